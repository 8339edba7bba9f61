/*
 * Robolectric tests of how the licence level is set at start and changed by local data: a fresh
 * install is in free trial, an install date eight days back gives the limited free version, a
 * stored known purchase gives the full version, and a purchase whose signature fails verification
 * is dropped. Each test first waits for the trial level through awaitLevel, which polls
 * LicenseManager's licenseState while idling the main looper. The static BillingClientLifecycle
 * instance is cleared after every test.
 */
package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import app.billing.TypedPurchase;
import app.billing.PurchasesHelper;

import com.dorvafen.screenshotflow.App;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceStartTest {
    /**
     * Purchase JSON for the product go_premium_perpetual, in purchase state 1 and already
     * acknowledged; both purchase tests build their TypedPurchase from it.
     */
    private static final String PERPETUAL =
            "{\"orderId\":\"o1\",\"productId\":\"go_premium_perpetual\",\"purchaseToken\":\"t1\",\"purchaseState\":1,\"acknowledged\":true}";

    private final App app = (App) RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void startHost() throws Exception {
        Host.startProviders();
    }

    /**
     * Static fields outlive the application Robolectric builds for each test, so the billing
     * object is cleared to keep one test's object out of the next.
     */
    @After
    public void dropBillingSingleton() {
        BillingClientLifecycle.instance = null;
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then running pending main-looper tasks each round,
     * so about five seconds at most. It returns the state once its type matches and otherwise
     * fails the test through the assertion.
     */
    private static LicenseState awaitLevel(LicenseLevel level) throws InterruptedException {
        LicenseState state = LicenseManager.getInstance().licenseState.getValue();
        for (int i = 0; i < 100 && state.licenseType() != level; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            state = LicenseManager.getInstance().licenseState.getValue();
        }
        assertEquals(level, state.licenseType());
        return state;
    }

    @Test
    public void freshInstallStartsInTrialAndStaysThereWithoutStore() throws Exception {
        assertSame(app, App.instance);
        assertTrue(new File(app.getFilesDir(), "preload.txt").isFile());
        LicenseState state = awaitLevel(LicenseLevel.IN_FREE_TRIAL);
        assertEquals(app.getString(R.string.account_status_free_trial_until, 6), state.userFriendlyText());
        // The static status getter must agree with the awaited state's own text.
        assertEquals(state.userFriendlyText(), LicenseManager.getAccountStatusText());

        // What the launcher activity does: the lifecycle connects; there is no Play store here.
        BillingClientLifecycle billing = app.getBillingClientLifecycle();
        // LifecycleOwner has one abstract method, so a lambda serves; its lifecycle is null.
        LifecycleOwner owner = () -> null;
        billing.onCreate(owner);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep leaves time for work off the main thread before the test expects no ready
        // client, no purchases and an unchanged trial level.
        Thread.sleep(200);
        assertFalse(billing.billingClient.isReady());
        assertTrue(billing.purchases.getValue().isEmpty());
        assertEquals(LicenseLevel.IN_FREE_TRIAL, LicenseManager.getInstance().licenseState.getValue().licenseType());
    }

    @Test
    public void installDateOverSevenDaysBackGivesFreeVersion() throws Exception {
        awaitLevel(LicenseLevel.IN_FREE_TRIAL);
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms before now.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        // commit writes synchronously, so the new install date is stored before the local status
        // is changed below.
        app.getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE).edit()
                .putLong("installedOn", eightDaysAgo).commit();
        LicenseManager.getInstance().licenseStore.getLocalStatus().setValue(StatusTrigger.SERVER_STALE);
        LicenseState state = awaitLevel(LicenseLevel.FREE_WITH_LIMITED_FEATURES);
        assertEquals(app.getString(R.string.account_status_free_version), state.userFriendlyText());
    }

    @Test
    public void knownProductPurchaseGivesFullVersion() throws Exception {
        awaitLevel(LicenseLevel.IN_FREE_TRIAL);
        TypedPurchase purchase = new TypedPurchase(PERPETUAL, "c2lnbmF0dXJl");
        // parse is called here, unlike in the failing-signature test, which hands the unparsed
        // purchase to verifyPurchases.
        purchase.parse();
        purchase.purchaseType = "inapp";
        // Sets the list directly as the purchase store's value rather than going through
        // verifyPurchases.
        app.getBillingClientLifecycle().purchaseListener.getPurchaseStore().setValue(Collections.singletonList(purchase));
        LicenseState state = awaitLevel(LicenseLevel.FULL_VERSION_PURCHASED);
        assertEquals(app.getString(R.string.account_status_perpetual_license), state.userFriendlyText());
    }

    @Test
    public void purchaseWithFailingSignatureIsDropped() throws Exception {
        awaitLevel(LicenseLevel.IN_FREE_TRIAL);
        TypedPurchase purchase = new TypedPurchase(PERPETUAL, "c2lnbmF0dXJl");
        purchase.purchaseType = "inapp";
        ArrayList<TypedPurchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
        PurchasesHelper helper = app.getBillingClientLifecycle().purchaseListener;
        // verifyPurchases is a Kotlin suspend function, so from Java it takes the continuation c
        // as its last argument; runBlocking runs it to completion on this thread before the stored
        // list is read.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> helper.verifyPurchases(purchases, c));
        List<TypedPurchase> stored = app.getBillingClientLifecycle().purchases.getValue();
        assertTrue(stored.isEmpty());
        // Gives any level change from the rejected purchase time to show before the trial level is
        // checked.
        Thread.sleep(200);
        assertEquals(LicenseLevel.IN_FREE_TRIAL, LicenseManager.getInstance().licenseState.getValue().licenseType());
    }
}
