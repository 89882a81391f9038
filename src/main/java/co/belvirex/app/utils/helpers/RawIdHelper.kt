/*
 * Converts between full Shopify ids and the raw numeric ids.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.extensions.getAsFullProductId
import com.shopify.buy3.Storefront

/**
 * Lets code depend on the id conversions without using the RawIdHelper object directly.
 */
interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
    fun rawId(collection: Storefront.Collection): String
    fun toProductId(productId: String): String
}

/**
 * Shopify ids are "gid://shopify/<Type>/<raw id>"; outside services know only the raw id.
 */
object RawIdHelper : RawIdHelperInterface {
    override fun rawId(product: Storefront.Product): String = product.id.toString().substringAfterLast('/')

    /**
     * Works the same way as for products.
     */
    override fun rawId(collection: Storefront.Collection): String = collection.id.toString().substringAfterLast('/')

    override fun toProductId(productId: String): String = productId.getAsFullProductId()
}
