/*
 * Checks that looking up products by Shopify global id keeps the order the ids were asked in and
 * drops an id the catalog lacks.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopifyProductsDataSourceTest {
    @Test
    fun `products come back in the asked order without unknown ids`() {
        val ids = listOf("1010", "1002", "9999", "1005").map { "gid://shopify/Product/$it" }
        val products = runBlocking { ShopifyProductsDataSource.findProductsById(ids) }
        // Four ids give three titles: the unknown 9999 leaves neither a gap nor a null.
        assertEquals(listOf("Black Leather Boots", "Blue Cotton Shirt", "Blue Denim Jeans"), products.map { it.title })
    }
}
