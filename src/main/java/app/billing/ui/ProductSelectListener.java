/*
 * Records which price option the user tapped by storing its product and offer token as the
 * dialog's selectedOption. The buy button's BillingClickListener reads this pair later. Each tap
 * replaces the previous choice, so the last tapped option is the one bought.
 */
package app.billing.ui;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ProductSelectListener implements View.OnClickListener {
    public final GoPremiumDialog dialog;
    public final ProductDetails productDetails;
    /**
     * null for one-time products, and the chosen offer's token for subscriptions.
     */
    public final String offerToken;

    public ProductSelectListener(GoPremiumDialog goPremiumDialog, ProductDetails productDetails, String offerToken) {
        this.dialog = goPremiumDialog;
        this.productDetails = productDetails;
        this.offerToken = offerToken;
    }

    @Override
    public final void onClick(View view) {
        Map map = GoPremiumDialog.periodLabels;
        GoPremiumDialog goPremiumDialog = this.dialog;
        Intrinsics.checkNotNullParameter(goPremiumDialog, "this$0");
        ProductDetails productDetails = this.productDetails;
        Intrinsics.checkNotNullParameter(productDetails, "$productDetails");
        // Only the selection changes here; the purchase starts when the buy button is clicked.
        goPremiumDialog.selectedOption = new Pair<>(productDetails, this.offerToken);
    }
}
