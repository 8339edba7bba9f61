package app.billing.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.dorvafen.screenshotflow.R
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle
import kotlinx.coroutines.launch

/**
 * The "Go Premium" dialog: one price option per product for sale (ProductListCollector), the
 * chosen one kept in [selectedOption] (ProductSelectListener), bought with Buy and closed with
 * Close (BillingClickListener 0 / 1).
 */
class GoPremiumDialog : DialogFragment() {
    /**
     * This is set in onCreate, so reading it earlier throws.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle

    /** The chosen product and its offer token (null for a one-time product). */
    @JvmField
    var selectedOption: Pair<ProductDetails, String?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClientLifecycle = BillingClientLifecycle.getInstance(requireContext())
        // Refreshes the products for sale; deferred until the billing client is connected.
        billingClientLifecycle.queryPurchases()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.go_premium_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val productGroup = view.findViewById<RadioGroup>(R.id.productGroup)
        // The buy and close buttons are required: a layout without them throws here. The group and
        // text views may be null.
        val buyButton = view.findViewById<Button>(R.id.buyBtn)!!
        val titleView = view.findViewById<TextView>(R.id.premiumTitle)
        val subtitleView = view.findViewById<TextView>(R.id.premiumSubtitle)
        buyButton.setOnClickListener(BillingClickListener(this, 0))
        view.findViewById<Button>(R.id.closeBtn)!!.setOnClickListener(BillingClickListener(this, 1))
        val collector = ProductListCollector(productGroup, this, buyButton, titleView, subtitleView)
        // The collection is tied to the view lifecycle, so it stops in onDestroyView and a
        // recreated view starts a new one.
        viewLifecycleOwner.lifecycleScope.launch {
            billingClientLifecycle.productDetails.collect(collector)
        }
    }

    /**
     * Keys are ISO 8601 periods, e.g. "P1M" gives "per month". A period not listed gets null from
     * either map. "perpetual" tags the one-time product.
     */
    companion object {
        /** Label after a subscription price, by billing period (ISO 8601). */
        @JvmField
        val periodLabels: Map<String, String> = mapOf(
            "P1W" to "per week",
            "P1M" to "per month",
            "P3M" to "every 3 months",
            "P6M" to "every 6 months",
            "P1Y" to "per year",
        )

        /** Text under the options for the checked one, by its tag. */
        @JvmField
        val periodDescriptions: Map<String, String> = mapOf(
            "perpetual" to "One payment, full version for good.",
            "P1W" to "Full version, billed weekly. Cancel at any time.",
            "P1M" to "Full version, billed monthly. Cancel at any time.",
            "P3M" to "Full version, billed every 3 months. Cancel at any time.",
            "P6M" to "Full version, billed every 6 months. Cancel at any time.",
            "P1Y" to "Full version, billed yearly. Cancel at any time.",
        )

        /** Shows the dialog over [activity]. */
        @JvmStatic
        fun show(activity: FragmentActivity) {
            // Each call adds a new fragment under this tag, even if one is already showing.
            GoPremiumDialog().show(activity.supportFragmentManager, "GoPremiumDialog")
        }

        /** Adds one price option, tagged with its period key, that selects [productDetails] when tapped. */
        @JvmStatic
        fun addPriceOption(
            dialog: GoPremiumDialog,
            radioGroup: RadioGroup?,
            label: CharSequence,
            tag: String?,
            productDetails: ProductDetails,
            offerToken: String?,
        ) {
            // The new button has no id. RadioGroup assigns one when it is added, which keeps the
            // options mutually exclusive.
            val option = RadioButton(dialog.requireContext())
            option.text = label
            option.tag = tag
            // A tap stores this product and offer token as the selected option.
            option.setOnClickListener(ProductSelectListener(dialog, productDetails, offerToken))
            // With a null group, the button is made but never shown.
            radioGroup?.addView(option)
        }
    }
}
