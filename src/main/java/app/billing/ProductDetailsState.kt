package app.billing

import com.android.billingclient.api.ProductDetails

/** The product list offered for sale, or the message telling why there is none. */
data class ProductDetailsState(
    val title: String? = null,
    val productDetailsById: HashMap<String, ProductDetails> = HashMap(),
)
