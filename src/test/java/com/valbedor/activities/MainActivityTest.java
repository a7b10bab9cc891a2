/*
 * Drives MainActivity through Robolectric from the state the device check leaves behind, then
 * follows its screens through clicks, links, drop-down picks and drawer items. startMain stores
 * the welcome-flow and currency settings before the activity is built, so every test starts from
 * the same stored state. Tests that set a Google Pixel 4 through ShadowBuild wait for the price
 * screen; the others wait for the no-price screen. The static helpers layout, clickLink, pick and
 * pickRow deliver touches that Robolectric does not produce by itself, and other test classes in
 * the package can call them. Outcomes are read back through the shown fragment, toasts and
 * AppPrefs.
 */
package com.valbedor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.StandInTest;
import com.valbedor.customViews.InstantAutoComplete;
import com.valbedor.fragments.DashboardFragment;
import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.fragments.NoPriceFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.fragments.WrongScreenFragment;
import com.valbedor.testing_profiles.ui.fragment.DeviceTestingFragment;
import com.valbedor.testing_profiles.ui.fragment.WhoMadeItFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.config.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.DeviceCheckTest.welcomeFlowPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StandInTest {

    /**
     * MainActivity as the device check starts it, after the check stored the store's settings.
     */
    static MainActivity startMain() {
        // The settings must be stored before buildActivity, because setup() drives the activity
        // through create, start and resume in one call, and anything stored afterwards would come
        // after its start-up code has run.
        welcomeFlowPrefs("9", "6");
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(RuntimeEnvironment.getApplication(), Constants.currencySymbolKey, "£");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(Constants.qrCodeResultKey, "9");
        intent.putExtra("permision_intent", false);
        intent.putExtra("jsonArray", new ArrayList<>());
        // setup() returns once the activity is resumed and visible. Screens that appear later
        // still have to be awaited with waitFor in each test.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Measuring and laying the view out with exact 1080 by 1920 specs lets a RecyclerView create
     * and bind the rows that fit in that box. pickRow needs this, because
     * findViewHolderForAdapterPosition gives null for a row with no bound holder.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Clicks the first ClickableSpan in the text, as a tap on the link would. The text must be a
     * Spanned holding at least one such span; otherwise the cast or spans[0] throws.
     */
    static void clickLink(TextView text) {
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        spans[0].onClick(text);
    }

    /**
     * A row of the field's drop-down list as the list hands it to the field's item listener.
     */
    static void pick(InstantAutoComplete field, int position) {
        // The listener's first argument is an AdapterView. A throwaway ListView holding the
        // field's own adapter means that any code reading the row from that parent gets the
        // field's real item.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter((ListAdapter) field.getAdapter());
        // The position also serves as the row id, and the view is null because no row view exists.
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    @Test
    public void valueButtonWithPermissionsOpensTheTests() {
        // Granting every permission listed in AppPrefs.permission first lets the value button go
        // straight to the manual tests. permissionsScreenReturnsOkToTheTests covers the path
        // without that grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPrefs.getInstance(RuntimeEnvironment.getApplication()).permission);
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        MainActivity activity = startMain();
        waitFor("the price screen", () -> shown(activity) instanceof TradeInEstimateFragment);
        activity.findViewById(R.id.valueBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ManualTestFragment);
        assertEquals(0, shown(activity).getArguments().getInt("Position"));
    }

    @Test
    public void permissionsScreenReturnsOkToTheTests() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        MainActivity main = startMain();
        waitFor("the price screen", () -> shown(main) instanceof TradeInEstimateFragment);
        main.findViewById(R.id.valueBT).performClick();
        // Without granted permissions, the click starts an activity for result instead of
        // switching fragments. That intent is taken from the shadow and used to build
        // RequestAllPermissionsActivity, so the same intent can later be answered through
        // receiveResult.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        RequestAllPermissionsActivity activity = Robolectric.buildActivity(RequestAllPermissionsActivity.class, request).setup().get();
        View grant = activity.findViewById(R.id.rqstBtn);
        Rect onScreen = new Rect();
        // The visible rect's height equals the button's height only when no part of the button is
        // cut off by the screen or a parent, so the grant button must be wholly on screen.
        assertTrue(grant.getGlobalVisibleRect(onScreen) && onScreen.height() == grant.getHeight());
        grant.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED. Setting only the camera
        // entry to denied therefore makes a single refusal among all the permissions asked.
        results[Arrays.asList(asked).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(111, asked, results);
        // While the camera is refused, a dialog stays up and the activity keeps running.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The grants also go into the shadow application, so any check of the held permissions
        // after the callback sees them, not only the all-granted results array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(111, asked, new int[asked.length]);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // RESULT_OK is handed back to MainActivity with the original request intent. After the
        // looper runs, it opens the manual tests just as the already-granted path does.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ManualTestFragment);
    }

    @Test
    public void wrongDeviceReportGetsReference() {
        // The reference key starts empty so that the later wait can tell a newly stored reference
        // apart from none.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(RuntimeEnvironment.getApplication(), Constants.wrongRefCodeKey, "");
        MainActivity activity = startMain();
        // No make or model is set here, so the start screen is the no-price one; its mismatch link
        // leads to the report screen.
        waitFor("the no-price screen", () -> shown(activity) instanceof NoPriceFragment);
        clickLink(activity.findViewById(R.id.txtmismatch));
        waitFor("the report screen", () -> shown(activity) instanceof WrongScreenFragment);
        InstantAutoComplete make = activity.findViewById(R.id.make_actv);
        InstantAutoComplete model = activity.findViewById(R.id.model_actv);
        InstantAutoComplete storage = activity.findViewById(R.id.storage_actv);
        // Row 1 of the makes is Google. Choosing a make enables the model field once its list has
        // loaded, and choosing a model does the same for the storage field.
        pick(make, 1);
        assertEquals("Google", make.getText().toString());
        waitFor("the models", () -> model.isEnabled());
        pick(model, 0);
        waitFor("the capacities", () -> storage.isEnabled());

        // Submitting before a capacity is picked only raises the capacity toast; no reference gets
        // stored.
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals(activity.getString(R.string.tagvalidcapacity), ShadowToast.getTextOfLatestToast());

        pick(storage, 1);
        activity.findViewById(R.id.submit_btn).performClick();
        // The report counts as sent once a non-empty reference is stored. The model and capacity
        // stored alongside it come from model row 0 and storage row 1.
        waitFor("the reference", () -> !AppPrefs.getInstance(activity).getString(activity, Constants.wrongRefCodeKey, "").isEmpty());
        assertEquals("Pixel 4", AppPrefs.getInstance(activity).getString(activity, Constants.userWrongModelKey, ""));
        assertEquals("128GB", AppPrefs.getInstance(activity).getString(activity, Constants.userWrongCapacityKey, ""));
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void pickerReturnsMakeAndModel() {
        MainActivity activity = startMain();
        // The device testing screen is shown directly through showFragment, and the looper is
        // idled so its selectors exist before the make selector is clicked.
        DeviceTestingFragment host = new DeviceTestingFragment();
        activity.showFragment(R.id.container, host, "DeviceTesting", false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.select_make).performClick();
        pickRow(activity, 1);
        // Picking a row closes the list, shows the host fragment again and writes the pick into
        // the selector: row 1 gives Google for the make, and later Pixel 6 for the model.
        waitFor("the make", () -> shown(activity) == host && "Google".equals(((TextView) activity.findViewById(R.id.select_make)).getText().toString()));
        activity.findViewById(R.id.select_model).performClick();
        pickRow(activity, 1);
        waitFor("the model", () -> shown(activity) == host && "Pixel 6".equals(((TextView) activity.findViewById(R.id.select_model)).getText().toString()));
    }

    static void pickRow(MainActivity activity, int position) {
        // Waits until the list screen is shown and its adapter holds more than position rows; for
        // example, position 1 needs at least two rows.
        waitFor("the list", () -> shown(activity) instanceof WhoMadeItFragment
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() > position);
        RecyclerView list = activity.findViewById(R.id.recycler);
        layout(list);
        // The click goes to the txty view inside the row, not to the row itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txty).performClick();
    }

    @Test
    public void drawerOpensTestsAndDataResetShowsDashboard() {
        MainActivity activity = startMain();
        waitFor("the first screen", () -> shown(activity) instanceof NoPriceFragment);
        ListView drawer = activity.findViewById(R.id.list);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Opening the drawer without animation lets item clicks follow at once; item 1 opens the
        // manual tests.
        drawerLayout.openDrawer(GravityCompat.START, false);
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ManualTestFragment);
        // The drawer slides shut as the screen is drawn.
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view gives draw() a target. Each draw inside the wait
        // moves the drawer's closing slide on until it reports closed.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor("the drawer to close", () -> {
            screen.draw(canvas);
            return !drawerLayout.isDrawerOpen(GravityCompat.START);
        });

        // A value of 1 stored under MMR_32 lets the reset be observed. Drawer item 4 clears the
        // data and shows the dashboard, and afterwards getInt returns the -5 default instead of 1.
        AppPrefs.getInstance(activity).putInt(activity, "MMR_32", 1);
        drawer.performItemClick(null, 4, 4);
        waitFor("the dashboard", () -> shown(activity) instanceof DashboardFragment);
        assertEquals(activity.getString(R.string.dataCleared), ShadowToast.getTextOfLatestToast());
        assertEquals(-5, AppPrefs.getInstance(activity).getInt(activity, "MMR_32", -5));
    }
}
