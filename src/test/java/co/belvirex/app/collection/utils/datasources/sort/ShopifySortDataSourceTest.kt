package co.belvirex.app.collection.utils.datasources.sort

import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopifySortDataSourceTest {
    /**
     * Makes the callback request a blocking call and reduces each product to the text after the
     * last slash of its id, so the lists compare plain numbers.
     */
    private fun fetch(collection: Storefront.Collection, option: BaseSortOption, nextPage: Boolean) = runBlocking {
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync<List<Storefront.Product>> { success, error ->
            ShopifySortDataSource.fetchSortedProducts(collection, nextPage, option, success, error)
        }.map { "${it.id}".substringAfterLast('/') }
    }

    @Test
    fun `each sort option orders the collection's products`() {
        // The lookup is a suspend call, so it runs in runBlocking, and a missing stub collection
        // fails through !!.
        val dresses = runBlocking { ShopifyCollectionsDataSource.findCollectionByHandle("dresses") }!!
        val expected = listOf(
            "Best selling" to listOf("1006", "1008", "1007"),
            "Newest" to listOf("1008", "1007", "1006"),
            "Price: low to high" to listOf("1007", "1006", "1008"),
            "Price: high to low" to listOf("1008", "1006", "1007"),
            "Name: A to Z" to listOf("1008", "1007", "1006")
        )
        // The pairs follow the order of getSortOptions, so adding or reordering an option also
        // fails this check.
        assertEquals(expected, ShopifySortDataSource.getSortOptions().map { it.title to fetch(dresses, it, false) })
    }

    @Test
    fun `pages of six continue by cursor and the last one ends fetching`() {
        val all = runBlocking { ShopifyCollectionsDataSource.findCollectionById("gid://shopify/Collection/504") }!!
        val bestSelling = ShopifySortDataSource.getSortOptions().first()
        // The flag is read right after each page, pairing every page with the state it left. The
        // 18 products fill exactly three pages of six.
        val pages = listOf(false, true, true).map { next ->
            fetch(all, bestSelling, next) to ShopifySortDataSource.canFetchMoreProducts
        }
        assertEquals(
            listOf(
                listOf("1006", "1002", "1004", "1009", "1001", "1011") to true,
                listOf("1005", "1012", "1008", "1015", "1010", "1017") to true,
                listOf("1013", "1003", "1016", "1007", "1014", "1018") to false
            ),
            pages
        )
    }

    @Test
    fun `a collection that fits on one page ends fetching after its first page`() {
        val dresses = runBlocking { ShopifyCollectionsDataSource.findCollectionByHandle("dresses") }!!
        // The last option is Name: A to Z, and the three dresses fit in one page.
        fetch(dresses, ShopifySortDataSource.getSortOptions().last(), false)
        assertFalse(ShopifySortDataSource.canFetchMoreProducts)
    }

    @Test
    fun `a sort option of another source fails at once`() {
        var failure: Throwable? = null
        // A plain BaseSortOption is not this source's kind, so nothing is sent: null comes back
        // and failure runs synchronously.
        val request = ShopifySortDataSource.fetchSortedProducts(Storefront.Collection(null), false, BaseSortOption("Relevance"), {}, { failure = it })
        assertNull(request)
        assertTrue(failure is Exception)
    }
}
