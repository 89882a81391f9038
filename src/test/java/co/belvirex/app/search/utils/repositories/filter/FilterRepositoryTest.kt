/*
 * Exercises FilterRepository with each filter source the settings can select. It checks which
 * source is chosen, which filter categories that source offers for a collection and which products
 * a set of chosen filters returns. init loads a named or inline settings document and then
 * re-initialises the repository, so every test, and every loop case, calls it before querying.
 * categories and products wrap the callback API in await and reduce the results to titles. titles
 * builds the expected list straight from the Catalog. canFetchMoreProducts is repository state
 * left by the last product call.
 */
package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.await
import co.belvirex.app.loadSettings
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.SpotFilterDataSourceImpl
import co.belvirex.app.search.utils.datasources.filter.algolia.CultureKingsAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.FashionNovaAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.UrbanPlanetAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.fastSimon.FastSimonFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.standin.Catalog
import co.belvirex.standin.CatalogProduct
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
class FilterRepositoryTest {

    /**
     * The "all" collection is looked up once, on first use, and is shared by every query that
     * names no other collection.
     */
    private val all by lazy { runBlocking { ShopifyCollectionsDataSource.findCollectionByHandle("all")!! } }

    /**
     * Settings are loaded before init, because init reads them to pick the source.
     */
    private fun init(settings: String) = loadSettings(settings).also { FilterRepository.init() }

    /**
     * Maps each category title to the titles of its filters; the !! fails the test on a null
     * answer.
     */
    private fun categories() = await { s, e -> FilterRepository.getFilterCategories(all, s, e) }!!
        .associate { it.title to it.filters.map { f -> f.title } }

    private fun products(vararg selected: Pair<String, List<String>>, next: Boolean = false, collection: Storefront.Collection = all): List<String> {
        // Builds one FilterCategory per selected pair, with one Filter per selected string.
        val query = FilterQuery(collection, selected.map { (title, tags) -> FilterCategory(title, tags.map { Filter(it, null, it) }) })
        return await { s, e -> FilterRepository.getCollectionProducts(query, next, s, e) }.map { it.title }
    }

    /**
     * Expected titles keep Catalog order, so a source that returns the same products in another
     * order fails.
     */
    private fun titles(filter: (CatalogProduct) -> Boolean) = Catalog.products.filter(filter).map { it.title }

    @Test
    fun `the first enabled source in the order is selected`() {
        val algolia = """{"name":"algolia","enabled":true}"""
        val fastSimon = """{"name":"fast_simon","enabled":true,"key":"k","storeId":"1","domain":"d"}"""
        val spot = """{"name":"spot","enabled":true}"""
        // The same integrations give different classes for different stores. With no integration
        // at all, the plain Shopify source is used.
        listOf(
            Triple("fashionnova", "$algolia,$fastSimon", FashionNovaAlgoliaFilterDataSource::class),
            Triple("urbanplanet", "$algolia,$fastSimon", UrbanPlanetAlgoliaFilterDataSource::class),
            Triple("culturekings", "$algolia,$fastSimon", CultureKingsAlgoliaFilterDataSource::class),
            Triple("chubbies", "$algolia,$fastSimon", DefaultAlgoliaFilterDataSource::class),
            Triple("chubbies", "$fastSimon,$spot", FastSimonFilterDataSource::class),
            Triple("chubbies", spot, ChubbiesShopifyFilterDataSource::class),
            Triple("demo", spot, SpotFilterDataSourceImpl::class),
            Triple("demo", "", ShopifyFilterDataSource::class)
        ).forEach { (store, integrations, expected) ->
            init("""{"shopifyStore":"$store","settings":{"integrations":[$integrations]}}""")
            // The store name is the failure message.
            assertEquals(store, expected, FilterRepository.getEnabledDataSource()::class)
        }
    }

    @Test
    fun `Shopify takes the settings' categories and the collection title's tag`() {
        init("shopify")
        assertEquals(mapOf("Color" to listOf("Red", "Blue")), categories())
        // With the "all" collection, red alone matches nothing. The shirts collection matches
        // products tagged with its title and with either color.
        assertTrue(products("Color" to listOf("red")).isEmpty())
        val shirts = runBlocking { ShopifyCollectionsDataSource.findCollectionByHandle("shirts")!! }
        assertEquals(titles { "shirts" in it.tags && ("red" in it.tags || "blue" in it.tags) },
            products("Color" to listOf("red", "blue"), collection = shirts))
        // Chubbies has no tag for the title "All"
        init("""{"shopifyStore":"chubbies"}""")
        // For this store the same query returns every red product.
        assertEquals(titles { "red" in it.tags }, products("Color" to listOf("red")))
    }

    @Test
    fun `Algolia categories are option facets, and products page by facet filters`() {
        init("algolia")
        // Color facet values, in the order the source lists them.
        assertEquals(listOf("Red", "Blue", "White", "Black", "Green"), categories()["Color"])
        val colors = listOf("Red", "Blue", "Black")
        val expected = titles { it.options["Color"] in colors }
        // For example, if twelve Catalog products are red, blue or black, the first call returns
        // the first eight and the next call the other four.
        assertEquals(expected.take(8), products("Color" to colors))
        // More products remain after the first page, and none after the second.
        assertTrue(FilterRepository.canFetchMoreProducts)
        assertEquals(expected.drop(8), products("Color" to colors, next = true))
        assertFalse(FilterRepository.canFetchMoreProducts)
    }

    @Test
    fun `Fast Simon asks again for incomplete facets and narrows the collection's products`() {
        init("fastsimon")
        assertEquals(mapOf("Color" to listOf("Red", "Blue", "White", "Black", "Green"), "Size" to listOf("m", "l", "s")), categories())
        val expected = titles { it.options["Color"] == "Red" && "size_s" in it.tags }
        // Filters in two categories narrow together, so a product must be red and also tagged
        // size_s.
        assertEquals(expected, products("Color" to listOf("Red"), "Size" to listOf("size_s")))
        // All matches fit one page, so the next page is empty and canFetchMoreProducts becomes
        // false.
        assertTrue(products("Color" to listOf("Red"), next = true).isEmpty())
        assertFalse(FilterRepository.canFetchMoreProducts)
    }

    @Test
    fun `Spot offers its constant values and expands each to its options`() {
        init("spot")
        // Size offers the source's own constant names, not the S option value matched below.
        assertEquals(listOf("Small", "Medium", "Large"), categories()["Size"])
        val expected = titles { it.options["Color"] == "Red" && it.options["Size"] == "S" }
        // Choosing "Small" matches products whose Size option is S, so each constant is expanded
        // to option values.
        assertEquals(expected, products("Color" to listOf("Red"), "Size" to listOf("Small")))
    }

    @Test
    fun `sources report what they lack and send nothing`() {
        // Both integrations are enabled but carry no other fields.
        init("""{"settings":{"integrations":[{"name":"fast_simon","enabled":true},{"name":"algolia","enabled":true}]}}""")
        listOf(
            FastSimonFilterDataSource to FilterQuery(all, emptyList()),
            DefaultAlgoliaFilterDataSource to FilterQuery(null, emptyList()),
            DefaultAlgoliaFilterDataSource to FilterQuery(all, emptyList())
        ).forEach { (source, query) ->
            var failure: Throwable? = null
            // No request object comes back, and the error callback receives NullDataException.
            assertNull(source.fetchCollectionProducts(query, false, {}, { failure = it }))
            assertTrue(failure is AsyncException.NullDataException)
        }
    }
}
