/*
 * Robolectric tests of GoPremiumDialog against three billing setups: the default client with no
 * store, a TestStore that reports billing unavailable, and a TestStore offering a one-time and a
 * yearly product. Each test gets its own host activity, starts the manifest's providers first and
 * clears the billing singleton afterwards. The product query answers off the main looper, so open
 * and the title check poll by sleeping and then draining the main looper until the expected views
 * appear.
 */
package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoPremiumDialogTest {
    /**
     * Product details as JSON for TestStore.product; the formatted prices and offer tokens here
     * are the values the last test expects in the option labels and in the launched purchase.
     */
    private static final String PERPETUAL = "{\"productId\":\"go_premium_perpetual\",\"type\":\"inapp\","
            + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"EUR 19.99\",\"offerIdToken\":\"tok-perpetual\"}}";
    private static final String YEARLY = "{\"productId\":\"go_premium_subscription\",\"type\":\"subs\","
            + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"yearly\",\"offerIdToken\":\"tok-yearly\",\"offerTags\":[],\"pricingPhases\":[{"
            + "\"formattedPrice\":\"EUR 4.99\",\"billingPeriod\":\"P1Y\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}";

    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly set-up
     * activity.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
    }

    @After
    public void dropBillingSingleton() {
        // Without this, a billingClient swapped in by one test would still be on the shared
        // instance in the next.
        BillingClientLifecycle.instance = null;
    }

    /** Opens the dialog and waits until the product query has reached it (at most 5 s). */
    private GoPremiumDialog open(int expectedOptions) throws InterruptedException {
        GoPremiumDialog.show(host);
        shadowOf(Looper.getMainLooper()).idle();
        GoPremiumDialog dialog = (GoPremiumDialog) host.getSupportFragmentManager().findFragmentByTag("GoPremiumDialog");
        // Polls at most 100 times, 50 ms apart. With 0 expected options it returns after the first
        // idle, which is why the first test waits a further 200 ms before counting.
        for (int i = 0; i < 100 && options(dialog).getChildCount() < expectedOptions; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    private static RadioGroup options(GoPremiumDialog dialog) {
        return dialog.requireView().findViewById(R.id.productGroup);
    }

    /**
     * Read before and after a test to show that opening the dialog or starting a purchase leaves
     * the licence level unchanged.
     */
    private static LicenseLevel licence() {
        return LicenseManager.getInstance().licenseState.getValue().licenseType();
    }

    @Test
    public void withoutStoreNoOptionsAndBuyCannotStart() throws Exception {
        LicenseLevel before = licence();
        GoPremiumDialog dialog = open(0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, options(dialog).getChildCount());
        Button buy = dialog.requireView().findViewById(R.id.buyBtn);
        assertFalse(buy.isEnabled());
        // performClick runs the listener even on a disabled button, so this checks what a tap
        // would do: the dialog goes away and no purchase is recorded.
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("GoPremiumDialog"));
        assertTrue(BillingClientLifecycle.getInstance(host).purchases.getValue().isEmpty());
        assertEquals(before, licence());
    }

    @Test
    public void unavailableStoreSaysSo() throws Exception {
        BillingClientLifecycle.getInstance(host).billingClient = new TestStore(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        GoPremiumDialog dialog = open(0);
        TextView title = dialog.requireView().findViewById(R.id.premiumTitle);
        // The title is filled once the unavailable response arrives, so it is polled like the
        // options.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(title.getText().toString().startsWith("Billing is not available on your device."));
        assertEquals(0, options(dialog).getChildCount());
        assertFalse(dialog.requireView().findViewById(R.id.buyBtn).isEnabled());
    }

    @Test
    public void listsBothProductsAndBuysTheChosenOne() throws Exception {
        LicenseLevel before = licence();
        TestStore store = new TestStore(BillingClient.BillingResponseCode.OK);
        store.products.add(TestStore.product(PERPETUAL));
        store.products.add(TestStore.product(YEARLY));
        BillingClientLifecycle.getInstance(host).billingClient = store;
        GoPremiumDialog dialog = open(2);

        RadioGroup group = options(dialog);
        Set<String> labels = new HashSet<>();
        RadioButton yearly = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            labels.add(option.getText().toString());
            // The yearly plan's option is found by its P1Y billing-period tag.
            if ("P1Y".equals(option.getTag())) {
                yearly = option;
            }
        }
        // Compared as a set, so the order of the two options is not checked.
        assertEquals(Set.of("EUR 19.99 own it forever", "EUR 4.99 per year"), labels);
        Button buy = dialog.requireView().findViewById(R.id.buyBtn);
        assertTrue(buy.isEnabled());

        yearly.performClick();
        TextView subtitle = dialog.requireView().findViewById(R.id.premiumSubtitle);
        // Choosing an option shows that period's text from periodDescriptions in the subtitle.
        assertEquals(GoPremiumDialog.periodDescriptions.get("P1Y"), subtitle.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The TestStore records the launch: it must come from the host activity with the yearly
        // plan's product id and offer token, and the dialog must be closed.
        assertSame(host, store.launchedFrom);
        assertEquals("go_premium_subscription", store.launchedProductId());
        assertEquals("tok-yearly", store.launchedOfferToken());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("GoPremiumDialog"));
        assertEquals(before, licence());
    }
}
