package co.belvirex.app.models

import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * A tapped product with what the product details screen is opened with.
 */
class ProductWithIntentParams(
    val product: Storefront.Product,
    val source: ProductViewSource,
    val collectionId: String? = null,
    val collectionTitle: String? = null,
    val isPlusSize: Boolean = false
) {
    /**
     * The search kind for analytics: "text" or "barcode".
     */
    val searchTypeFromProductSource: String
        get() = source.name.removePrefix("search_")
}
