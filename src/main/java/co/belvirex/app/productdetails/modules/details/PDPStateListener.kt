/*
 * Callback contract through which the product details screen hands user actions and state changes
 * to its host. These cover cart and favourite actions, sharing, checkout and dialogs, and opening
 * related products, media, reviews, collections and web pages. Callers only invoke these methods,
 * and each implementation decides how to carry the request out.
 */
package co.belvirex.app.productdetails.modules.details

import android.widget.ImageView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

interface PDPStateListener {
    fun addToCartAttempt()
    fun notifyWhenAvailable()
    fun shareProduct(shareMessage: String)
    fun changeProductFavorite(value: Boolean)
    fun openFavoriteLoginDialog()
    /**
     * Kotlin forbids overrides from redeclaring this default, so every call that omits the variant
     * id passes null.
     */
    fun openProduct(
        shopifyProduct: Storefront.Product,
        selectedShopifyVariantId : String? = null,
        productViewSource: ProductViewSource
    )

    fun openProductFromUGC(productId: String)
    fun openInstallmentPaymentDialog()
    fun openShopPayCheckout()
    fun openSisterProduct(index: Int)
    fun openFullImageActivity(cachedImagePath: String)
    fun shopSimilar(url: String)
    fun openVideoPlayer(url: String)
    fun openColoredProduct(oldPosition: Int, newPosition: Int)
    fun openNonExternalProductVideoPlayer(cachedVideoPath: String)
    fun openExternalProductVideoPlayer(videoId: String)
    /**
     * When a caller omits fullScreen it is always false, whatever the implementation does.
     */
    fun openWebViewActivity(title: String, url: String, fullScreen : Boolean = false)
    fun openProductDescription(title: String, text: String)
    fun openCollectionActivity(collectionId: String)
    fun openReviews(productWithReview: ProductWithReview)
    fun openWriteReview(rating: Float, product: Storefront.Product)
    fun openFullImageSharedActivity(imageView: ImageView, url: String)
    fun openUGC(productId: String)
    fun onCountdownTimerFinished()
    fun onStateChanged(action: PDPAction)
}
