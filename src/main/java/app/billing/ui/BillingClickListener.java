/*
 * Handles the two buttons of the premium dialog. Kind 0 buys the product in the dialog's
 * selectedOption, a Pair of ProductDetails and offer token that ProductSelectListener writes. It
 * builds one ProductDetailsParams, wraps it in a one-element BillingFlowParams and passes that to
 * launchBillingFlow on the PurchasesHelper's client. Any other kind only closes the dialog. Kind 0
 * also closes the dialog on every path, even when nothing was selected.
 */
package app.billing.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;

import app.billing.PurchasesHelper;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class BillingClickListener implements View.OnClickListener {
    /**
     * 0 means buy and close; any other value means close only.
     */
    public final int kind;
    public final GoPremiumDialog dialog;

    public BillingClickListener(GoPremiumDialog goPremiumDialog, int kind) {
        this.kind = kind;
        this.dialog = goPremiumDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    final GoPremiumDialog goPremiumDialog = this.dialog;
                    Map map = GoPremiumDialog.periodLabels;
                    Intrinsics.checkNotNullParameter(goPremiumDialog, "this$0");
                    Pair selectedOption = goPremiumDialog.selectedOption;
                    DialogFragment fragment;
                    // With no option selected yet, no purchase starts and the dialog just closes.
                    if (selectedOption != null) {
                        ProductDetails productDetails = (ProductDetails) selectedOption.getFirst();
                        if (productDetails != null) {
                            BillingClientLifecycle billingClientLifecycle = goPremiumDialog.billingClientLifecycle;
                            if (billingClientLifecycle == null) {
                                // This call always throws, so the line after it is never reached
                                // and the click fails if the dialog has not set
                                // billingClientLifecycle first.
                                Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                                throw null;
                            }
                            // requireActivity throws IllegalStateException if the fragment is no
                            // longer attached, so the click must happen while the dialog is
                            // showing.
                            Activity requireActivity = goPremiumDialog.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                            // The token comes from the same selected pair as the product: null for
                            // a one-time product, the offer's token for a subscription.
                            Pair currentSelection = goPremiumDialog.selectedOption;
                            String offerToken;
                            if (currentSelection != null) {
                                offerToken = (String) currentSelection.getSecond();
                            } else {
                                offerToken = null;
                            }
                            PurchasesHelper purchasesHelper = billingClientLifecycle.purchaseListener;
                            // Calling getClass makes a null purchaseListener fail here with a
                            // NullPointerException, before any billing work starts.
                            purchasesHelper.getClass();
                            BillingFlowParams.ProductDetailsParams.Builder newBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            // The one-time offer supplies a default token, which a non-null
                            // selected token then overrides. A subscription with no selected token
                            // leaves the token null, and build() throws.
                            newBuilder.setProductDetails(productDetails);
                            if (offerToken != null) {
                                newBuilder.setOfferToken(offerToken);
                            }
                            // Only one product goes into each purchase flow.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(CollectionsKt.listOf(newBuilder.build())).build();
                            // This only logs. The launch below still runs and reports the
                            // failure in its BillingResult itself.
                            if (!purchasesHelper.getBillingClient().billingClient.isReady()) {
                                Log.e("PurchasesHelper", "launchBillingFlow: BillingClient is not ready");
                            }
                            // The billing client shows the purchase screen over requireActivity;
                            // the outcome of the purchase arrives through the client's purchase
                            // callback, not here.
                            BillingResult billingResult = purchasesHelper.getBillingClient().billingClient.launchBillingFlow(requireActivity, billingFlowParams);
                            Intrinsics.checkNotNullExpressionValue(billingResult, "launchBillingFlow(...)");
                            // The result and its debug message are only null-checked, so a failed
                            // launch leaves no trace in this method.
                            Intrinsics.checkNotNullExpressionValue(billingResult.getDebugMessage(), "getDebugMessage(...)");
                            fragment = goPremiumDialog;
                        } else {
                            fragment = goPremiumDialog;
                        }
                    } else {
                        fragment = goPremiumDialog;
                    }
                    // The dialog is dismissed right after the launch; the purchase screen is a
                    // separate activity and does not need it.
                    fragment.dismiss();
                    return;
                }
            default:
                {
                    // Close-only branch, used for every kind other than 0.
                    Map map2 = GoPremiumDialog.periodLabels;
                    DialogFragment goPremiumDialog2 = this.dialog;
                    Intrinsics.checkNotNullParameter(goPremiumDialog2, "this$0");
                    goPremiumDialog2.dismiss();
                    return;
                }
        }
    }
}
