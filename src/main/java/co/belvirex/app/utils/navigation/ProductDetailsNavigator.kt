/*
 * Opens the product details screen for a result, so the calling activity gets the outcome through
 * its activity-result callback. The intent carries the product's title under
 * ProductDetailsActivity's PRODUCT_TITLE key, and the details screen identifies the product by
 * that string.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Intent
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

object ProductDetailsNavigator {
    /**
     * Opens product details for the product; the screen's result comes back with [requestCode].
     */
    @Suppress("UNUSED_PARAMETER")
    fun openProductDetailsForResult(
        activityContext: Activity,
        source: ProductViewSource,
        requestCode: Int,
        product: Storefront.Product,
        collectionId: String?,
        collectionTitle: String?,
        isPlusSize: Boolean
    ) = activityContext.startActivityForResult(
        Intent(activityContext, ProductDetailsActivity::class.java)
            .putExtra(ProductDetailsActivity.PRODUCT_TITLE, product.title),
        requestCode
    )
}
