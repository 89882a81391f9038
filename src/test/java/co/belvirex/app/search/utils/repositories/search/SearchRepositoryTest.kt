package co.belvirex.app.search.utils.repositories.search

import co.belvirex.app.await
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.enums.SearchType.NEXT_PAGE
import co.belvirex.utilities.enums.SearchType.USER_REQUESTED_SEARCH
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private fun search(term: String, type: SearchType, success: (List<Storefront.Product>) -> Unit = {}, error: (Throwable) -> Unit = {}) =
        SearchRepository.searchProducts(term, type, ProductViewSource.search_text, success, error)

    @Test
    fun repeatedSearchesAndNextPagesOfOtherTermsAreSkipped() {
        SearchRepository.init()
        assertTrue(search("shirt", NEXT_PAGE) is CancellableDummyRequestAdapter)
        await { s, e -> search("shirt", USER_REQUESTED_SEARCH, s, e) }
        assertTrue(search("shirt", USER_REQUESTED_SEARCH) is CancellableDummyRequestAdapter)
        assertTrue(search("dress", NEXT_PAGE) is CancellableDummyRequestAdapter)
        assertFalse(search("shirt", NEXT_PAGE) is CancellableDummyRequestAdapter)
    }
}
