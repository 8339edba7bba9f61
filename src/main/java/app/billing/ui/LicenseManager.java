/*
 * Keeps the app's licence state in a state flow and works out its level and display text. The
 * constructor publishes itself as the static instance, exposes a read-only view of the mutable
 * flow, and starts two collectors on the IO dispatcher. updateAccountStatus decides from dates in
 * the licence store. An unexpired free-access date wins, then a seven-day trial counted from the
 * install date, and otherwise the limited free version. PurchaseStatusCollector writes the same
 * flow directly and falls back to updateAccountStatus when no purchase applies.
 */
package app.billing.ui;

import android.content.Context;
import android.util.Log;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.dorvafen.screenshotflow.App;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LicenseManager {
    /**
     * Set only by the constructor, so it stays null until a manager is built; volatile so other
     * threads see the assignment.
     */
    private static volatile LicenseManager instance;
    public final Context context;
    public final LicenseStore licenseStore;
    public final String packageName;
    /**
     * Written by updateAccountStatus and by PurchaseStatusCollector; licenseState is the read-only
     * view of this same flow that readers observe.
     */
    public final MutableStateFlow<LicenseState> statusFlow;
    public final StateFlow<LicenseState> licenseState;
    public final BillingClientLifecycle billingLifecycle;
    public LicenseManager(Context context, LicenseStore stateHolder) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.licenseStore = stateHolder;
        String packageName = context.getPackageName();
        // Falls back to a fixed package name if the context reports none; the value is later put
        // into the subscription status text.
        this.packageName = packageName == null ? "com.dorvafen.screenshotflow" : packageName;
        this.statusFlow = StateFlowKt.MutableStateFlow(new LicenseState());
        this.licenseState = FlowKt.asStateFlow(this.statusFlow);
        // Published before the billing lifecycle is read and the collectors start, so code running
        // from them can already reach the instance.
        instance = this;
        // The context must be the App object itself; any other Context fails this cast with a
        // ClassCastException.
        this.billingLifecycle = ((App) context).getBillingClientLifecycle();
        // Each collector gets its own new scope on the IO dispatcher, and neither scope is kept in
        // a field.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountStateCollector(this, null));
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseStateCollector(this, null));
    }

    /** The manager App.onCreate built; every screen reads the licence through it. */
    public static LicenseManager getInstance() {
        return instance;
    }

    /** The current licence text, e.g. for the feedback form. */
    public static String getAccountStatusText() {
        // Throws a NullPointerException if called before any manager has been constructed.
        return instance.licenseState.getValue().userFriendlyText();
    }
    /**
     * Recomputes the level and text from the store's dates and publishes them. A null date counts
     * as not active, because a null comparison result is never equal to true.
     */
    public final void updateAccountStatus() {
        String str2;
        Integer num = null;
        Long l = this.licenseStore.getFreeAccessUntilDate2();
        if (l != null) {
            new SimpleDateFormat("yyyy MMM dd HH:mm z").format(new Date(l.longValue()));
        }
        Long freeAccessUntil = this.licenseStore.getFreeAccessUntilDate2();
        Boolean bool = null;
        if (freeAccessUntil != null) {
            long longValue = freeAccessUntil.longValue();
            bool = Boolean.valueOf(System.currentTimeMillis() < longValue);
        }
        // Free access is checked first, so a future free-access date overrides both the trial and
        // the free version.
        if (Intrinsics.areEqual(bool, (Object) true)) {
            Object companion = LicenseState.PROPERTIES;
            LicenseLevel licenseLevel = LicenseLevel.FULL_VERSION_GRANTED;
            Object[] objArr = new Object[1];
            Long l2 = this.licenseStore.getFreeAccessUntilDate2();
            if (l2 != null) {
                String formatted = new SimpleDateFormat("yyyy MMM dd HH:mm z").format(new Date(l2.longValue()));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                str2 = formatted.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(str2, "toUpperCase(...)");
            } else {
                str2 = null;
            }
            // The date is read from the store a second time, so a null on that read puts an empty
            // date into the text instead of failing.
            if (str2 == null) {
                str2 = "";
            }
            objArr[0] = str2;
            String string = this.context.getString(R.string.account_status_full_access_until, objArr);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.statusFlow.setValue(new LicenseState(licenseLevel, string));
            return;
        }
        // The free trial lasts seven days from installation
        Long installedOn = this.licenseStore.getInstalledOnDate2();
        Boolean bool2 = null;
        if (installedOn != null) {
            // 604800000 ms is 7 × 24 × 3600 × 1000. Installed at time t, the trial is active while
            // now < t + 604800000.
            long j = installedOn.longValue() + 604800000;
            bool2 = Boolean.valueOf(System.currentTimeMillis() < j);
        }
        // With no install date, or once the trial has elapsed, the limited free version is
        // published.
        if (!Intrinsics.areEqual(bool2, (Object) true)) {
            Object companion2 = LicenseState.PROPERTIES;
            LicenseLevel licenseLevel2 = LicenseLevel.FREE_WITH_LIMITED_FEATURES;
            String string2 = this.context.getString(R.string.account_status_free_version);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            this.statusFlow.setValue(new LicenseState(licenseLevel2, string2));
            return;
        }
        Long l3 = this.licenseStore.getInstalledOnDate2();
        if (l3 != null) {
            new SimpleDateFormat("yyyy MMM dd HH:mm z").format(new Date(l3.longValue()));
        }
        Long installedOn2 = this.licenseStore.getInstalledOnDate2();
        if (installedOn2 != null) {
            // Whole days left, truncated by integer division: 2.5 days remaining gives 2, 1.9
            // gives 1, and 0.4 gives 0.
            num = Integer.valueOf((int) ((((installedOn2.longValue() + 604800000) - System.currentTimeMillis()) / 1000) / 86400));
        }
        // If the install date reads as null on this later read, the method returns and leaves the
        // previous state in place.
        if (num == null) {
            return;
        }
        int intValue = num.intValue();
        String string2;
        // More than one day shows the count, while exactly one day and zero days each have their
        // own text.
        if (intValue > 1) {
            string2 = this.context.getString(R.string.account_status_free_trial_until, Integer.valueOf(intValue));
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        } else if (intValue == 1) {
            String string3 = this.context.getString(R.string.account_status_free_trial_one_day_left);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            String string4 = string3;
            string2 = string4;
        } else if (intValue != 0) {
            // A negative count is logged and reported to Crashlytics, then shown with the expired
            // text while keeping the trial level.
            Log.w("AppLicenseManager", "Illegal value for daysLeftFromTrial " + intValue);
            FirebaseCrashlytics.getInstance().recordException(new Exception("AppLicenseManager Illegal value for daysLeftFromTrial " + intValue));
            String string5 = this.context.getString(R.string.account_status_free_trial_expired);
            Intrinsics.checkNotNull(string5);
            String string6 = string5;
            string2 = string6;
        } else {
            String string7 = this.context.getString(R.string.account_status_free_trial_last_day);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            String string8 = string7;
            string2 = string8;
        }
        Object companion3 = LicenseState.PROPERTIES;
        LicenseLevel licenseLevel3 = LicenseLevel.IN_FREE_TRIAL;
        this.statusFlow.setValue(new LicenseState(licenseLevel3, string2));
    }
}
