package co.belvirex.app.search.utils.repositories.search

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.enums.SearchType.NEXT_PAGE
import co.belvirex.utilities.enums.SearchType.USER_REQUESTED_SEARCH
import com.belvirex.tracker.events.ProductViewSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private fun search(term: String, type: SearchType, success: () -> Unit = {}) =
        SearchRepository.searchProducts(term, type, ProductViewSource.search_text, { success() }, {})

    @Test
    fun repeatedSearchesAndNextPagesOfOtherTermsAreSkipped() {
        SearchRepository.init()
        assertTrue(search("shirt", NEXT_PAGE) is CancellableDummyRequestAdapter)
        var answered = false
        search("shirt", USER_REQUESTED_SEARCH) { answered = true }
        repeat(200) { if (!answered) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        assertTrue(answered)
        assertTrue(search("shirt", USER_REQUESTED_SEARCH) is CancellableDummyRequestAdapter)
        assertTrue(search("dress", NEXT_PAGE) is CancellableDummyRequestAdapter)
        assertFalse(search("shirt", NEXT_PAGE) is CancellableDummyRequestAdapter)
    }
}
