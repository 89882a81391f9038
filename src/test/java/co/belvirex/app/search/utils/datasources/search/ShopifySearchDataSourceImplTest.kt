/*
 * Runs the default search path through SearchRepository with no outside integration and checks
 * product ids page by page. The search helper keeps only the part of each product ID after its
 * last slash. Each NEXT_PAGE call continues from where the previous call stopped, and a call past
 * the end gives an empty list.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.utilities.enums.SearchType
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopifySearchDataSourceImplTest {
    private val term = "cotton OR wool OR denim"

    /**
     * runBlocking waits for the suspend search, so its result can be compared directly.
     */
    private fun search(type: SearchType) = runBlocking {
        SearchRepository.searchProducts(term, type, ProductViewSource.search_text).map { "${it.id}".substringAfterLast('/') }
    }

    @Test
    fun `the default search finds products by text and pages through its cursor to the end`() {
        SearchRepository.init()
        assertEquals(listOf("1001", "1002", "1004", "1005", "1012", "1013", "1014", "1015"), search(SearchType.USER_REQUESTED_SEARCH))
        assertEquals(listOf("1016", "1017"), search(SearchType.NEXT_PAGE))
        assertEquals(listOf<String>(), search(SearchType.NEXT_PAGE))
    }

    @Test
    fun `sold-out products are left out when the theme hides them`() {
        BelvirexConfiguration.load("""{"themeOptions": {"displaySoldOutProducts": false}}""")
        SearchRepository.init()
        // With sold-out products hidden, 1014 drops out and 1016 fills its place on the first
        // page, which leaves only 1017 for the next page.
        assertEquals(listOf("1001", "1002", "1004", "1005", "1012", "1013", "1015", "1016"), search(SearchType.USER_REQUESTED_SEARCH))
        assertEquals(listOf("1017"), search(SearchType.NEXT_PAGE))
    }
}
