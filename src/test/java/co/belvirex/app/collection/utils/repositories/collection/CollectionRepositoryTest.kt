/*
 * Exercises CollectionRepository under Shopify, Algolia and Culture Kings settings. It covers
 * lookup by id and handle, paging a sort order to its end, the move to the filter source when a
 * query has filters, the rejection of a foreign sort option, and which sort source is chosen. init
 * runs after the settings load so that the repository picks its sources from them.
 */
package co.belvirex.app.collection.utils.repositories.collection

import co.belvirex.app.await
import co.belvirex.app.loadSettings
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaSortDataSource
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.standin.Catalog
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionRepositoryTest {

    private fun init(settings: String) {
        loadSettings(settings)
        CollectionRepository.init()
    }

    private fun collection(handle: String) = runBlocking { CollectionRepository.fetchCollectionByHandle(handle)!! }

    /**
     * Titles of one page; the optional filter query and next flag go straight to
     * fetchCollectionProducts.
     */
    private fun page(c: Storefront.Collection, option: BaseSortOption?, query: FilterQuery? = null, next: Boolean = false) =
        await { s, e -> CollectionRepository.fetchCollectionProducts(c, option, query, next, s, e) }.map { it.title }

    /**
     * Walks three pages of pageSize over collection all and compares each with its slice of
     * expected; with 6 per page, that is items 0 to 5, then 6 to 11, then 12 to 17.
     */
    private fun assertPagesToTheEnd(option: BaseSortOption, pageSize: Int, expected: List<String>) {
        val all = collection("all")
        assertEquals(expected.take(pageSize), page(all, option))
        // No filters: the sorted path
        assertEquals(expected.drop(pageSize).take(pageSize), page(all, option, FilterQuery(all, emptyList()), true))
        assertTrue(CollectionRepository.canFetchMore)
        assertEquals(expected.drop(2 * pageSize).take(pageSize), page(all, option, next = true))
        // The third page is the last one, so canFetchMore turns false here, and resetRequests
        // makes it true again.
        assertFalse(CollectionRepository.canFetchMore)
        CollectionRepository.resetRequests()
        assertTrue(CollectionRepository.canFetchMore)
    }

    @Test
    fun `Shopify finds collections by id and handle and pages a sort order to the end`() {
        init("shopify")
        assertEquals("Shirts", runBlocking { CollectionRepository.fetchCollectionById("gid://shopify/Collection/501") }?.title)
        val byPrice = CollectionRepository.getSortOptions().first { it.title == "Price: low to high" }
        assertPagesToTheEnd(byPrice, 6, Catalog.products.sortedBy { it.price.toDouble() }.map { it.title })
    }

    @Test
    fun `a query with filters fetches the filter source's products`() {
        init("shopify")
        val shirts = collection("shirts")
        // One category holding one filter, so only red shirts should come back, and as a single
        // page.
        val red = FilterQuery(shirts, listOf(FilterCategory("Color", listOf(Filter("Red", null, "red")))))
        assertEquals(listOf("Red Cotton Shirt"), page(shirts, null, red))
        assertFalse(CollectionRepository.canFetchMore)
    }

    @Test
    fun `Algolia sorts through the replica indices and rejects other sort options`() {
        init("algolia")
        val byPrice = CollectionRepository.getSortOptions().first { it.title == "Price: high to low" }
        // Algolia pages hold eight, and the order must match the catalog sorted by price, highest
        // first.
        assertPagesToTheEnd(byPrice, 8, Catalog.products.sortedByDescending { it.price.toDouble() }.map { it.title })
        // await rethrows the failure callback's error, and its message must name
        // AlgoliaSortOption.
        val failure = runCatching { page(collection("all"), BaseSortOption("other")) }.exceptionOrNull()
        assertTrue(failure!!.message!!.contains("AlgoliaSortOption"))
    }

    @Test
    fun `Culture Kings' sort source goes ahead of the default one`() {
        // Inline JSON for the Culture Kings store with Algolia enabled.
        init("""{"shopifyStore":"culturekings","settings":{"integrations":[{"name":"algolia","enabled":true}]}}""")
        // The chosen source is private, so reflection reads the sortDataSource field.
        val field = CollectionRepository::class.java.getDeclaredField("sortDataSource").apply { isAccessible = true }
        assertTrue(field.get(CollectionRepository) is CultureKingsAlgoliaSortDataSource)
    }
}
