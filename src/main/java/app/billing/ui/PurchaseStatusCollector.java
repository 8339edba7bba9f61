/*
 * Handles two kinds of flow values for a LicenseManager, chosen by the kind given at construction.
 * Kind 0 takes a list of purchases and maps the first recognised product to a purchased licence
 * state in the manager's status flow. If no product is recognised, it falls back to the manager's
 * date-based status. Any other kind takes a StatusTrigger and re-runs the date-based status,
 * unless the trigger is LOCAL_STALE or a purchased licence is already shown.
 */
package app.billing.ui;

import android.content.Context;
import android.util.Log;

import app.billing.ProductsHelper;
import app.billing.TypedPurchase;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.dorvafen.screenshotflow.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStatusCollector implements FlowCollector {
    /**
     * 0 selects purchase-list handling, and every other value selects trigger handling.
     */
    public final int kind;
    public final LicenseManager owner;
    public PurchaseStatusCollector(LicenseManager accountStatusManager, int i) {
        this.kind = i;
        this.owner = accountStatusManager;
    }
    @Override
    public final Object emit(Object purchases, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                List purchases2 = (List) purchases;
                // More than one purchase is only reported; all of them are still scanned in order.
                if (purchases2.size() > 1) {
                    Log.w("AppLicenseManager", "Multiple purchases have been received. This should never be the case!");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("AppLicenseManager Multiple purchases have been received. This should never be the case!"));
                }
                for (TypedPurchase purchase : (List<TypedPurchase>) purchases2) {
                    // A purchase lists either several product ids or a single one
                    ArrayList<String> productIds = new ArrayList<>();
                    // {"productIds":["a","b"]} yields a and b, and {"productId":"a"} yields a. A
                    // JSON with neither key yields no ids, so that purchase contributes nothing.
                    JSONObject json = purchase.json;
                    if (json.has("productIds")) {
                        JSONArray array = json.optJSONArray("productIds");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                productIds.add(array.optString(i));
                            }
                        }
                    } else if (json.has("productId")) {
                        productIds.add(json.optString("productId"));
                    }
                    for (String productId : productIds) {
                        // An unset purchaseType throws UninitializedPropertyAccessException, which
                        // ends the emit.
                        if (purchase.purchaseType == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("purchaseType");
                            throw null;
                        }
                        // Ids missing from the product type map are reported and skipped, so the
                        // next id is tried.
                        if (ProductsHelper.Companion.getProductTypes().get(productId) == null) {
                            Log.w("AppLicenseManager", "Unknown product id found: " + productId + ". Ignoring it.");
                            FirebaseCrashlytics.getInstance().recordException(new Exception("AppLicenseManager Unknown product id found: " + productId + ". Ignoring it."));
                            continue;
                        }
                        String purchaseType = purchase.purchaseType;
                        if (purchaseType == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("purchaseType");
                            throw null;
                        }
                        // Only "subs" and "inapp" are accepted; any other type is reported and
                        // skipped.
                        boolean isSubscription = Intrinsics.areEqual(purchaseType, "subs");
                        Context context = this.owner.context;
                        MutableStateFlow<LicenseState> statusFlow = this.owner.statusFlow;
                        LicenseState licenseState;
                        if (isSubscription) {
                            Object companion = LicenseState.PROPERTIES;
                            // The subscription text takes the product id and the manager's package
                            // name as its arguments.
                            String string = context.getString(R.string.account_status_active_subscription, productId, this.owner.packageName);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            licenseState = new LicenseState(LicenseLevel.FULL_VERSION_PURCHASED, string);
                        } else {
                            if (!Intrinsics.areEqual(purchaseType, "inapp")) {
                                Log.w("AppLicenseManager", "Unrecognised product type: ".concat(purchaseType));
                                FirebaseCrashlytics.getInstance().recordException(new Exception("AppLicenseManager Unrecognised product type: ".concat(purchaseType)));
                                continue;
                            }
                            Object companion = LicenseState.PROPERTIES;
                            String string = context.getString(R.string.account_status_perpetual_license);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            licenseState = new LicenseState(LicenseLevel.FULL_VERSION_PURCHASED, string);
                        }
                        statusFlow.setValue(licenseState);
                        // The first accepted product decides the state and ends the emit, so later
                        // ids and purchases are not examined.
                        return Unit.INSTANCE;
                    }
                }
                // Reached for an empty list or when no product was accepted; for example, a list
                // holding one unknown id falls back to the trial or free status.
                this.owner.updateAccountStatus();
                return Unit.INSTANCE;
            }
            default:
                StatusTrigger statusTrigger = (StatusTrigger) purchases;
                if (statusTrigger != StatusTrigger.LOCAL_STALE) {
                    Objects.toString(this.owner.licenseStore.getLocalStatus().getValue());
                    // Skipping a purchased licence keeps updateAccountStatus from replacing it,
                    // since that method only ever sets granted, trial or free levels.
                    if (this.owner.licenseState.getValue().licenseType() != LicenseLevel.FULL_VERSION_PURCHASED) {
                        this.owner.updateAccountStatus();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
