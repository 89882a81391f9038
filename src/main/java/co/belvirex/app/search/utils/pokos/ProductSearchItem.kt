package co.belvirex.app.search.utils.pokos

import android.text.Spanned
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * A search result row: the product, its title with the query highlighted, and how it was found.
 */
class ProductSearchItem(
    val product: Storefront.Product,
    val title: Spanned,
    val source: ProductViewSource
)
