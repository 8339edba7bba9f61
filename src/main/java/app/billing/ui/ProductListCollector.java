/*
 * Rebuilds the premium dialog's price choices each time a ProductDetailsState is collected. Old
 * radio buttons are removed and a fresh ProductRadioListener is attached. Then each product adds
 * options through GoPremiumDialog.addPriceOption. An "inapp" product adds one option with the key
 * "perpetual" and no offer token. A "subs" product adds one option per subscription offer, keyed
 * by the first pricing phase's billing period and carrying the offer's token. Other types are
 * logged and reported to Crashlytics. Finally, the purchase button is enabled only if products
 * exist, and the title is set.
 */
package app.billing.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.PricingPhases;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import app.billing.ProductDetailsState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ProductListCollector implements FlowCollector {
    public final GoPremiumDialog fragment;
    public final RadioGroup productGroup;
    public final Button purchaseButton;
    public final TextView subtitleView;
    public final TextView titleView;

    public ProductListCollector(RadioGroup productGroup, GoPremiumDialog fragment, Button purchaseButton, TextView titleView, TextView subtitleView) {
        this.productGroup = productGroup;
        this.fragment = fragment;
        this.purchaseButton = purchaseButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ProductDetailsState productsState2 = (ProductDetailsState) obj;
        productsState2.getProductDetailsById().size();
        RadioGroup radioGroup = this.productGroup;
        if (radioGroup != null) {
            // Clearing first keeps repeated emissions from stacking duplicate options in the
            // group.
            radioGroup.removeAllViews();
        }
        if (radioGroup != null) {
            // Kind 0 shows the description for the checked option's period key in the subtitle.
            radioGroup.setOnCheckedChangeListener(new ProductRadioListener(this.subtitleView, 0));
        }
        HashMap hashMap = productsState2.getProductDetailsById();
        // Values come in HashMap order, so the order of options is not tied to the order in which
        // products were added.
        for (ProductDetails productDetails : (Collection<ProductDetails>) hashMap.values()) {
            String str = productDetails.getProductType();
            int hashCode = str.hashCode();
            String formattedPrice = null;
            // 3541555 is the hash of "subs", 100343516 the hash of "inapp"
            if (hashCode != 3541555) {
                // The equals check guards against another string that shares the hash.
                if (hashCode == 100343516 && str.equals("inapp")) {
                    GoPremiumDialog goPremiumDialog = this.fragment;
                    RadioGroup radioGroup2 = this.productGroup;
                    StringBuilder sb = new StringBuilder();
                    OneTimePurchaseOfferDetails oneTimePurchaseOffer = productDetails.getOneTimePurchaseOfferDetails();
                    if (oneTimePurchaseOffer != null) {
                        formattedPrice = oneTimePurchaseOffer.getFormattedPrice();
                    }
                    // For a formatted price of "$4.99" the label reads "$4.99 own it forever". The
                    // null token makes the purchase use the product's one-time offer.
                    GoPremiumDialog.addPriceOption(goPremiumDialog, radioGroup2, sb.append(formattedPrice).append(" own it forever").toString(), "perpetual", productDetails, null);
                    continue;
                }
            } else if (str.equals("subs")) {
                List list = productDetails.getSubscriptionOfferDetails();
                // A subscription without offer details adds no option and is not reported as
                // unknown.
                if (list == null) {
                    continue;
                }
                for (SubscriptionOfferDetails subscriptionOffer : (List<SubscriptionOfferDetails>) list) {
                    GoPremiumDialog goPremiumDialog = this.fragment;
                    RadioGroup radioGroup2 = this.productGroup;
                    StringBuilder sb2 = new StringBuilder();
                    PricingPhases pricingPhases;
                    List arrayList;
                    PricingPhase pricingPhase;
                    String str3;
                    // Only the first pricing phase is used, so the label shows the price of the
                    // offer's first phase. An empty phase list makes get(0) throw instead of
                    // giving null.
                    if (subscriptionOffer != null && (pricingPhases = subscriptionOffer.getPricingPhases()) != null && (arrayList = pricingPhases.getPricingPhaseList()) != null && (pricingPhase = (PricingPhase) arrayList.get(0)) != null) {
                        str3 = pricingPhase.getFormattedPrice();
                    } else {
                        str3 = null;
                    }
                    StringBuilder append = sb2.append(str3).append(' ');
                    Map map = GoPremiumDialog.periodLabels;
                    PricingPhases pricingPhases2;
                    List arrayList2;
                    PricingPhase pricingPhase2;
                    String str2;
                    if (subscriptionOffer != null && (pricingPhases2 = subscriptionOffer.getPricingPhases()) != null && (arrayList2 = pricingPhases2.getPricingPhaseList()) != null && (pricingPhase2 = (PricingPhase) arrayList2.get(0)) != null) {
                        str2 = pricingPhase2.getBillingPeriod();
                    } else {
                        str2 = null;
                    }
                    // The label is the price, a space, and the periodLabels entry for the billing
                    // period. For example, "$1.99" with period "P1M" gives "$1.99 " followed by
                    // whatever periodLabels holds for "P1M".
                    String sb3 = append.append((String) map.get(str2)).toString();
                    PricingPhases pricingPhases3;
                    List arrayList3;
                    PricingPhase pricingPhase3;
                    String billingPeriod;
                    if (subscriptionOffer != null && (pricingPhases3 = subscriptionOffer.getPricingPhases()) != null && (arrayList3 = pricingPhases3.getPricingPhaseList()) != null && (pricingPhase3 = (PricingPhase) arrayList3.get(0)) != null) {
                        // This repeats the lookup above, so the option's key is the same billing
                        // period used for the label.
                        billingPeriod = pricingPhase3.getBillingPeriod();
                    } else {
                        billingPeriod = null;
                    }
                    GoPremiumDialog.addPriceOption(goPremiumDialog, radioGroup2, sb3, billingPeriod, productDetails, subscriptionOffer.getOfferToken());
                }
                // Skips the unknown-type report below, which is reached only by types other than
                // "subs" and "inapp".
                continue;
            }
            Fragment goPremiumDialog2 = this.fragment;
            String tag = goPremiumDialog2.getTag();
            String productType = productDetails.getProductType();
            Log.w(tag, "The product type of productDetails is unknown: " + productType);
            // The report goes to Crashlytics as a non-fatal exception tagged with the fragment's
            // tag; the product adds no option.
            FirebaseCrashlytics.getInstance().recordException(new Exception(goPremiumDialog2.getTag() + " The product type of productDetails is unknown: " + productType));
        }
        View button = this.purchaseButton;
        Intrinsics.checkNotNull(button);
        // checkNotNull throws if the button is missing. With an empty product map the button stays
        // disabled, so nothing can be bought.
        button.setEnabled(!hashMap.isEmpty());
        TextView textView = this.titleView;
        if (textView != null) {
            String str4 = productsState2.getTitle();
            // A null title clears the text instead of leaving an old title in place.
            textView.setText(str4 == null ? "" : str4);
        }
        // Each emission is handled fully before returning, with no suspension.
        return Unit.INSTANCE;
    }
}
