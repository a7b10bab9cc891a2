/*
 * Walks the trade-in checkout end to end inside Robolectric. offer() records a finished run of two
 * tests on a fixed build model and syncs the results until the offer screen shows.
 * customerInformation() and paymentDetails() each build on the step before, so a test can start at
 * any later step. Most taps go through click(), which idles the main looper so posted fragment
 * changes and toasts are in place before the asserts. The later tests compare the payment amount,
 * shipping choice and receipt with the order the server stored, and the last two call the shipping
 * adapter and the validators directly.
 */
package com.valbedor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valbedor.StandInTest;
import com.valbedor.fragments.HeaderFragment;
import com.valbedor.fragments.SummaryFragment;
import com.valbedor.fragments.PaymentDetailFragment;
import com.valbedor.fragments.ShippingMethodFragment;
import com.valbedor.fragments.TradeInEstimateFragment;
import com.valbedor.models.LogisticChoicePojo;
import com.valbedor.testing_profiles.ui.fragment.CustomerInformationFragment;
import com.valbedor.testing_profiles.ui.fragment.DeclarationFragment;
import com.valbedor.testing_profiles.ui.fragment.RecieptInformationScreenFragment;
import com.valbedor.testing_profiles.ui.fragment.TestCompleteFragment;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

import app.adapters.ShippingAdapter;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import static com.valbedor.activities.DeviceCheckTest.shown;
import static com.valbedor.activities.MainActivityTest.clickLink;
import static com.valbedor.activities.MainActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the end of the tests to the receipt: the results sync and the offer, the declarations,
 * the customer information, the payment details, the shipping choice and the order.
 */
public class CheckoutTest extends StandInTest {

    @Before
    public void currentApplication() {
        // TestHubTest keeps its application in a static field. Robolectric gives each test a new
        // application, so it is set again before every test here, ahead of the TestHubTest helpers
        // used below.
        TestHubTest.app = RuntimeEnvironment.getApplication();
    }

    /**
     * A Pixel 4 64GB (base price 120.00) whose Bluetooth (32) and Wi-Fi (33) tests ran, the one
     * given failed; the header syncs the results as the test hub's Next does.
     */
    static MainActivity offer(int failedTest) {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        MainActivity activity = MainActivityTest.startMain();
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // The capacity under MMR_6 picks the 64GB variant whose base price is 120.00; the terms
        // URL is the one proceedNeedsEveryDeclarationTicked expects to open.
        prefs.putString(activity, ParamKey.MMR_6.name(), "64GB");
        prefs.putString(activity, "TermsConditionUrl", "https://shop.valbedor.example/terms");
        StringResolver tests = new StringResolver();
        tests.reset();
        // Results are keyed by test id. offer(33) records Wi-Fi as 0 and Bluetooth as 1, while
        // offer(0) matches neither id and records both as passed.
        for (int id : new int[]{32, 33}) {
            // As TestController.recordResult stores a result.
            int result = id == failedTest ? 0 : 1;
            prefs.putInt(activity, "MMR_" + id, result);
            tests.updateResult(id, result);
            tests.update(id, id == 32 ? "Bluetooth" : "Wi-Fi");
        }
        // The header is synced only once the price screen is up; the wait after it expects the
        // sync to move on to the offer.
        waitFor("the price screen", () -> shown(activity) instanceof TradeInEstimateFragment);
        ((HeaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.headerContainer)).syncResults();
        waitFor("the offer", () -> shown(activity) instanceof TestCompleteFragment);
        // Runs what the offer screen posted, so its price text is set before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(MainActivity activity, int id) {
        // The looper is idled after the tap so work the click posted, such as a fragment change or
        // a toast, has run before the caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Offer → declarations, all ticked and the terms accepted → customer information.
     */
    static MainActivity customerInformation() {
        MainActivity activity = offer(0);
        click(activity, R.id.sell_button);
        RecyclerView list = activity.findViewById(R.id.declaration_list);
        // The list is laid out before each lookup so findViewHolderForAdapterPosition finds a
        // bound row, and again after every tick so the clicked row is rebound before the next one
        // is fetched.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            layout(list);
        }
        // The terms box is ticked after every declaration, and Proceed must then reach
        // CustomerInformationFragment.
        click(activity, R.id.terms_check);
        click(activity, R.id.proceed);
        assertTrue(shown(activity) instanceof CustomerInformationFragment);
        return activity;
    }

    /**
     * Jane Doe's details by her secret code, a passport and its photo → payment details.
     */
    static MainActivity paymentDetails() {
        MainActivity activity = customerInformation();
        // The email plus the right secret code let Verify fill the form with the stored customer's
        // details.
        type(activity, R.id.txt_email, "jane.doe@example.com");
        type(activity, R.id.txt_secret_code, "482913");
        click(activity, R.id.btn_verify);
        waitFor("Jane's details", () -> "Jane".equals(text(activity, R.id.txt_first_name)));
        Spinner documents = activity.findViewById(R.id.spinner_document);
        // Waits for more than one document type so that index 1 exists before it is selected.
        waitFor("the document types", () -> documents.getCount() > 1);
        documents.setSelection(1);
        click(activity, R.id.img_camera);
        // The camera is started for a result; after its request code is checked, an 8×8 bitmap
        // comes back under the data extra as the document photo.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, camera.requestCode);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(activity, R.id.btn_next);
        // The wait needs the amount text as well as the fragment, so callers can read the order
        // amount at once.
        waitFor("the payment types", () -> shown(activity) instanceof PaymentDetailFragment
                && !text(activity, R.id.order_amount).isEmpty());
        return activity;
    }

    @Test
    public void offerIsTheQuoteLessEachFailedTest() {
        // offer(33) fails only Wi-Fi: 120.00 × 0.08 = 9.60, and 120.00 − 9.60 = 110.40.
        MainActivity activity = offer(33);
        // 120.00 less the 8% deduction of the failed Wi-Fi test.
        assertEquals("£ 110.40", text(activity, R.id.offer_price));
    }

    @Test
    public void manualSummaryNextSendsTheResultsForTheOffer() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        // Opens the hub with test 17 on a 64GB model and runs the first manual row. The action
        // button then leads to the manual summary, whose Next must reach the offer as offer() does
        // through the header.
        MainActivity activity = TestHubTest.openHub(false, 17);
        AppPrefs.getInstance(activity).putString(activity, ParamKey.MMR_6.name(), "64GB");
        TestHubTest.tapRow(activity, R.id.manualTestRv, 0);
        waitFor("the earphone test", () -> TestHubTest.testOnScreen(activity, 17) != null);
        activity.actionButton.performClick();
        waitFor("the manual summary", () -> shown(activity) instanceof SummaryFragment);
        activity.findViewById(R.id.nextBT).performClick();
        waitFor("the offer", () -> shown(activity) instanceof TestCompleteFragment);
    }

    @Test
    public void proceedNeedsEveryDeclarationTicked() {
        MainActivity activity = offer(0);
        click(activity, R.id.sell_button);
        assertTrue(shown(activity) instanceof DeclarationFragment);
        // Tapping the link inside the terms text starts a view intent for the TermsConditionUrl
        // that offer() stored.
        clickLink(activity.findViewById(R.id.terms_check));
        assertEquals("https://shop.valbedor.example/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.terms_check);
        RecyclerView list = activity.findViewById(R.id.declaration_list);
        layout(list);
        View ticked = list.findViewHolderForAdapterPosition(0).itemView;
        // Only row 0 is ticked at first, and a ticked row must show its heading in the iconcolor
        // colour.
        ticked.performClick();
        // A ticked declaration is shown in the full colours, as its bind shows it.
        assertEquals(ContextCompat.getColor(activity, R.color.iconcolor), ((TextView) ticked.findViewById(R.id.txt_heading)).getCurrentTextColor());
        layout(list);
        // With a single declaration ticked, Proceed must show the declarationsRequired toast and
        // stay on the declarations.
        click(activity, R.id.proceed);
        assertEquals(activity.getString(R.string.declarationsRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof DeclarationFragment);
        // The loop starts at 1 because row 0 is already ticked.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            layout(list);
        }
        click(activity, R.id.proceed);
        assertTrue(shown(activity) instanceof CustomerInformationFragment);
    }

    @Test
    public void customerLookupNeedsTheRightCodeAndTheFormItsFields() {
        MainActivity activity = customerInformation();
        type(activity, R.id.txt_email, "jane.doe@example.com");
        type(activity, R.id.txt_secret_code, "000000");
        // A wrong code must be refused with the resolved tagincorrectSecretCode toast and leave
        // the first name empty.
        click(activity, R.id.btn_verify);
        String incorrect = new StringResolver().resolve(activity.getString(R.string.tagincorrectSecretCode), activity);
        waitFor("the refusal", () -> incorrect.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.txt_first_name));

        type(activity, R.id.txt_secret_code, "482913");
        // The right code fills the form, including the city and a confirm email equal to the one
        // typed.
        click(activity, R.id.btn_verify);
        waitFor("Jane's details", () -> "Jane".equals(text(activity, R.id.txt_first_name)));
        assertEquals("Leeds", text(activity, R.id.txt_city));
        assertEquals("jane.doe@example.com", text(activity, R.id.txt_confirm_email));

        // Emptying a required field makes Next set an error on it and stay on the form.
        type(activity, R.id.txt_city, "");
        click(activity, R.id.btn_next);
        assertNotNull(((EditText) activity.findViewById(R.id.txt_city)).getError());
        assertTrue(shown(activity) instanceof CustomerInformationFragment);
    }

    @Test
    public void paymentAmountFollowsTheTypeAndBadEmailIsRefused() {
        MainActivity activity = paymentDetails();
        // The first payment type pays the quote as it is, 120.00.
        assertEquals("£ 120.00", text(activity, R.id.order_amount));
        // The gift voucher pays an extra 10.00.
        ((ViewPager) activity.findViewById(R.id.paymentVP)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("£ 130.00", text(activity, R.id.order_amount));
        // The payment form's email field is found by its tag and starts with the customer's email.
        EditText payEmail = activity.findViewById(R.id.fieldsLyt).findViewWithTag("pay_EmailAddressedtxt");
        assertEquals("jane.doe@example.com", payEmail.getText().toString());
        // An address with no dot after the @ must get an error and keep the payment screen; a full
        // address lets Submit reach shipping.
        payEmail.setText("jane.doe@example");
        click(activity, R.id.submit);
        assertNotNull(payEmail.getError());
        assertTrue(shown(activity) instanceof PaymentDetailFragment);
        payEmail.setText("jane@example.com");
        click(activity, R.id.submit);
        assertTrue(shown(activity) instanceof ShippingMethodFragment);
    }

    @Test
    public void shippingChoicesAreFetchedWhenNoneWereHandedOn() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 4");
        MainActivity activity = MainActivityTest.startMain();
        waitFor("the price screen", () -> shown(activity) instanceof TradeInEstimateFragment);
        ShippingMethodFragment shipping = new ShippingMethodFragment();
        // An empty Bundle hands on no shipping choices, so the fragment must fetch them; two are
        // expected back.
        shipping.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, shipping).commitNow();
        RecyclerView choices = activity.findViewById(R.id.shippingRv);
        waitFor("the shipping choices", () -> choices.getAdapter() != null);
        assertEquals(2, choices.getAdapter().getItemCount());
    }

    @Test
    public void orderReceiptShowsWhatTheServerStored() {
        MainActivity activity = paymentDetails();
        ((ViewPager) activity.findViewById(R.id.paymentVP)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Submit on the gift voucher page leads to the shipping list.
        click(activity, R.id.submit);
        RecyclerView choices = activity.findViewById(R.id.shippingRv);
        layout(choices);
        assertEquals(2, choices.getAdapter().getItemCount());
        // Next with no choice made gives the selctShipping toast; picking row 1 then lets the
        // order through to the receipt.
        click(activity, R.id.nextBT);
        assertEquals(activity.getString(R.string.selctShipping), ShadowToast.getTextOfLatestToast());
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(activity, R.id.nextBT);
        waitFor("the receipt", () -> shown(activity) instanceof RecieptInformationScreenFragment);
        shadowOf(Looper.getMainLooper()).idle();

        // The receipt fragment gets the order id in its arguments. The order the server stored
        // under that id is read back and compared field by field with what the receipt shows.
        String orderId = shown(activity).getArguments().getString("ORDER_ID");
        JsonObject order = server.order(orderId);
        assertEquals(activity.getString(R.string.receiptTitle, orderId), text(activity, R.id.titletxt));
        assertEquals(order.get("CreatedDate").getAsString(), text(activity, R.id.order_date_valueTV));
        assertEquals(order.get("EmailID").getAsString(), text(activity, R.id.email_address_valueTV));
        assertEquals("£ " + order.get("QuotedPrice").getAsString(), text(activity, R.id.offer_valueTV));
        // The stored Price is trimmed before comparing and must be the voucher's 130.00.
        assertEquals("£ " + order.get("Price").getAsString().trim(), text(activity, R.id.txt_transection_value));
        assertEquals("130.00", order.get("Price").getAsString().trim());
        // Row 1 is the courier pickup choice, and the one document photo gives an ImageCount of 1.
        assertEquals("Courier_Pickup", order.get("LogisticChoiceKey").getAsString());
        assertEquals(1, order.get("ImageCount").getAsInt());
        // After the order the stored UDI is expected to be empty.
        assertEquals("", AppPrefs.getInstance(activity).getString(activity, ParamKey.UDI.name(), ""));
    }

    /**
     * A shipping logo is found by its key's lower case in any locale (Turkish lower-cases I to a
     * dotless i), and a key without a logo shows none.
     */
    @Test
    public void shippingLogoIsFoundInAnyLocaleOrLeftOut() {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so finally puts the old one back or later tests would
        // run in Turkish.
        Locale.setDefault(new Locale("tr"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            ArrayList<LogisticChoicePojo> choices = new ArrayList<>();
            for (String key : new String[]{"COURIER_PICKUP", "Drop_Box"}) {
                // Gson's lenient reading turns this JSON into a choice with only LogisticChoiceKey
                // set.
                choices.add(new Gson().fromJson("{LogisticChoiceKey: '" + key + "'}", LogisticChoicePojo.class));
            }
            ShippingAdapter adapter = new ShippingAdapter(choices, context, null);
            ShippingAdapter.ShippingViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            ImageView logo = row.itemView.findViewById(R.id.dhhippingImgv);
            // One row is bound twice, so Drop_Box must clear the logo that the first bind set
            // rather than keep it.
            adapter.onBindViewHolder(row, 0);
            assertEquals(R.drawable.courier_pickup, shadowOf(logo.getDrawable()).getCreatedFromResId());
            adapter.onBindViewHolder(row, 1);
            assertNull(logo.getDrawable());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void validatorsRefuseMistypedIbanAndEmail() {
        Context context = RuntimeEnvironment.getApplication();
        EditText field = new EditText(context);
        // The spaced form must be accepted. The second value has its last two digits swapped, so
        // the check digits no longer match, and the field gets the given error.
        field.setText("GB82 WEST 1234 5698 7654 32");
        assertTrue(AppPrefs.validateIban(field, "bad"));
        field.setText("GB82WEST12345698765423");
        assertFalse(AppPrefs.validateIban(field, "bad"));
        assertEquals("bad", field.getError().toString());
        field.setText("jane.doe@example");
        assertFalse(AppPrefs.validateEmail(field, "bad"));
    }
}
