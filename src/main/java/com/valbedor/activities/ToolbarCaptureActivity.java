/*
 * Hosts a barcode scanning screen with a custom toolbar, using the journeyapps scanner library.
 * onCreate builds the toolbar, then creates a CaptureManager bound to the DecoratedBarcodeView,
 * reads scan options from the launching intent and saved state, and starts decoding. After that,
 * the lifecycle callbacks (pause, resume, destroy, save state) are passed on to that manager and
 * key presses to the barcode view. The system font scale is capped at 1 when the base context is
 * attached.
 */
package com.valbedor.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valbedor_demo_v3.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ToolbarCaptureActivity extends AppCompatActivity {
    DecoratedBarcodeView barcodeView;
    CaptureManager capture;

    @Override
    protected void attachBaseContext(Context base) {
        // Font scales above 1 are reset to 1, so 1.3 becomes 1 while 0.85 is kept. Any exception
        // is printed and ignored so super.attachBaseContext still runs.
        try {
            Configuration overrideConfiguration = new Configuration(base.getResources().getConfiguration());
            if (overrideConfiguration.fontScale > 1) {
                overrideConfiguration.fontScale = 1;
                applyOverrideConfiguration(overrideConfiguration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_appcompat);

        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        TextView txtTitle = findViewById(R.id.txtTitle);
        // The toolbar's own title is blanked so the heading shows only in the separate txtTitle
        // view.
        myToolbar.setTitle("");
        txtTitle.setText(getResources().getString(R.string.scan_qr_code));
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));  // make title white
        setSupportActionBar(myToolbar);


        // getSupportActionBar returns the toolbar set just above, which is why it must follow
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button

        myToolbar.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        // capture must be assigned here before the lifecycle methods below use it; decode() starts
        // scanning.
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key event first; the default handling runs only if it does not
        // consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    protected void onPause() {
        super.onPause();
        // Forwarded after super so the scanner pauses and resumes along with the activity.
        capture.onPause();
    }


    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the CaptureManager add its own state to the bundle it reads back in onCreate.
        capture.onSaveInstanceState(outState);
    }
}
