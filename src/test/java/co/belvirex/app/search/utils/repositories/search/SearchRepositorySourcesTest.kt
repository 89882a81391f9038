/*
 * Checks each outside search source that SearchRepository can be set to use, through the callback
 * search API. assertPages loads a named settings document, re-initialises the repository, and
 * expects the first page and the following NEXT_PAGE to match consecutive slices of the Catalog's
 * own results for "e". The remaining tests cover autocomplete, an Algolia source built before its
 * index is configured, and which source class the repository picks for a store and a set of
 * integrations.
 */
package co.belvirex.app.search.utils.repositories.search

import co.belvirex.app.await
import co.belvirex.app.loadSettings
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSourceImpl
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchSearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.standin.Catalog
import co.belvirex.utilities.enums.SearchType
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRepositorySourcesTest {

    /**
     * await turns the success and error callbacks into a return value, and errors reach the caller
     * as exceptions, which runCatching relies on below.
     */
    private fun search(term: String, type: SearchType): List<String> =
        await<List<Storefront.Product>> { s, e -> SearchRepository.searchProducts(term, type, ProductViewSource.search_text, s, e) }.map { it.title }

    /** The first page, then the next, of a search through the source that the settings enable. */
    private fun assertPages(settings: String, pageSize: Int) {
        loadSettings(settings)
        SearchRepository.init()
        // Expected order comes from the Catalog. With pageSize 8, the first call must give items 0
        // to 7 and the next call items 8 to 15.
        val expected = Catalog.search("e").map { it.title }
        assertEquals(expected.take(pageSize), search("e", SearchType.USER_REQUESTED_SEARCH))
        assertEquals(expected.drop(pageSize).take(pageSize), search("e", SearchType.NEXT_PAGE))
    }

    @Test
    fun `Algolia pages through the index`() = assertPages("algolia", 8)

    @Test
    fun `Fast Simon pages through its full search`() = assertPages("fastsimon", 8)

    @Test
    fun `Searchanise pages by start index`() = assertPages("searchanise", 10)

    @Test
    fun `Spot pages through its search`() = assertPages("spot", 12)

    @Test
    fun `Fast Simon's autocomplete runs for an autocomplete search`() {
        loadSettings("fastsimon")
        SearchRepository.init()
        // An autocomplete search returns every Catalog match for "dress".
        assertEquals(Catalog.search("dress").map { it.title }, search("dress", SearchType.NEW_AUTO_COMPLETE_SEARCH))
    }

    @Test
    fun `an Algolia source fails without an index, and searches once the settings give one`() {
        // The source is created before any settings name an index. The same instance fails first
        // and then succeeds, so it reads the settings at search time.
        val source = CultureKingsAlgoliaSearchDataSource()
        BelvirexConfiguration.load("""{"settings":{"integrations":[{"name":"algolia","enabled":true}]}}""")
        // The wrapper drops the second argument of the source's success callback.
        assertTrue(runCatching { await<List<Storefront.Product>> { s, e -> source.searchProducts("e", true, false, { r, _ -> s(r) }, e) } }
            .exceptionOrNull() is AsyncException.NullDataException)
        loadSettings("algolia")
        assertEquals(Catalog.search("e").take(8).map { it.title },
            await<List<Storefront.Product>> { s, e -> source.searchProducts("e", true, false, { r, _ -> s(r) }, e) }.map { it.title })
    }

    @Test
    fun `the first enabled source in SearchRepository's order is selected`() {
        // JSON added to each integration entry; only fast_simon gets fields beyond name and
        // enabled.
        val integrations = mapOf(
            "algolia" to "", "searchanise" to "", "spot" to "",
            "fast_simon" to ""","key":"k","storeId":"1","domain":"d""""
        )
        // Read by reflection as in the other repository test; get(null) reads the object's static
        // backing field.
        val field = SearchRepository::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // One store with no integrations still gets the Spot source, and the plain Shopify source
        // is the last fallback.
        listOf(
            Triple("fashionnova", "algolia fast_simon", AlgoliaSearchDataSource::class),
            Triple("demo", "algolia fast_simon", FastSimonDataSource::class),
            Triple("urbanplanet", "algolia searchanise", UrbanPlanetAlgoliaSearchDataSource::class),
            Triple("culturekings", "algolia searchanise", CultureKingsAlgoliaSearchDataSource::class),
            Triple("demo", "algolia searchanise spot", AlgoliaSearchDataSource::class),
            Triple("demo", "searchanise spot", SearchaniseDataSource::class),
            Triple("demo", "spot", SpotSearchSearchDataSource::class),
            Triple("charlotterusse", "", SpotSearchSearchDataSource::class),
            Triple("demo", "", ShopifySearchDataSourceImpl::class)
        ).forEach { (store, names, expected) ->
            val json = names.split(" ").filter { it.isNotEmpty() }.joinToString { """{"name":"$it","enabled":true${integrations[it]}}""" }
            BelvirexConfiguration.load("""{"shopifyStore":"$store","settings":{"integrations":[$json]}}""")
            SearchRepository.init()
            // The failure message names the store and its integrations.
            assertEquals("$store $names", expected, field.get(null)::class)
        }
    }
}
