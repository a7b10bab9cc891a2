package com.valbedor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

/**
 * Scans QR codes one after another: each code is shown until the scanner opens again two seconds
 * later; closing the scanner closes the screen. Without a connection a dialog leads to the Wi-Fi
 * settings (request 89) first. The battery level is stored while the screen is open.
 */
public class ScanActivity extends AppCompatActivity {
    AppPrefs appPrefs;
    Context context;
    /**
     * The code just scanned; while it is set, no new scan starts.
     */
    String pendingScan;
    private final BroadcastReceiver batteryReceiver = new ScanBatteryReceiver(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        appPrefs = AppPrefs.getInstance(this);
        context = this;
        resultText = findViewById(R.id.scanResult);
        // Battery broadcasts are sticky, so the current level arrives as soon as the receiver is
        // registered.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        resetScan();
    }

    void resetScan() {
        // Returns while a code is still shown, so neither onCreate nor the return from Wi-Fi
        // settings opens a second scanner over it.
        if (pendingScan != null) {
            return;
        }
        if (AppPrefs.isNetworkAvailable(this)) {
            appPrefs.startScanner(this);
        } else {
            // The Wi-Fi settings come back as request 89.
            AppPrefs.showDialog(this, new WifiSettingsOpener(this), getString(R.string.gowifi),
                    getString(R.string.Noconnection), getString(R.string.txtOk), "", "wifi");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 89) {
            // Coming back from Wi-Fi settings checks the network again, then either scans or shows
            // the dialog again.
            resetScan();
            return;
        }
        // Null for results that did not come from the scanner; those are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            return;
        }
        // No contents means the scan was cancelled, which closes the screen.
        if (result.getContents() == null) {
            finish();
            return;
        }
        pendingScan = result.getContents();
        resultText.setText(pendingScan);
        // The code stays visible for 2000 ms before the next scan opens.
        handler.postDelayed(new ScanActivityResetTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending reset so it cannot open a scanner after the activity is gone. The
        // receiver is unregistered so it does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
