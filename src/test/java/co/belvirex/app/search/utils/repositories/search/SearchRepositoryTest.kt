/*
 * Tests how SearchRepository skips, replaces and ends searches. The callback search returns a
 * CancellableDummyRequestAdapter when it sends no request, and the first test uses this as its
 * signal. The second test runs the suspend search in main-thread coroutines. It checks that
 * skipped, replaced and cleared searches complete their callers rather than leaving them
 * suspended. A listening socket that never answers keeps searches in flight long enough to replace
 * or clear them.
 */
package co.belvirex.app.search.utils.repositories.search

import co.belvirex.app.await
import co.belvirex.app.loadSettings
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.waitUntil
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.enums.SearchType.NEXT_PAGE
import co.belvirex.utilities.enums.SearchType.USER_REQUESTED_SEARCH
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private fun search(term: String, type: SearchType, success: (List<Storefront.Product>) -> Unit = {}, error: (Throwable) -> Unit = {}) =
        SearchRepository.searchProducts(term, type, ProductViewSource.search_text, success, error)

    @Test
    fun repeatedSearchesAndNextPagesOfOtherTermsAreSkipped() {
        SearchRepository.init()
        // Right after init, a next page is skipped.
        assertTrue(search("shirt", NEXT_PAGE) is CancellableDummyRequestAdapter)
        await { s, e -> search("shirt", USER_REQUESTED_SEARCH, s, e) }
        // A repeat of the finished search with the same term and type is skipped, and so is a next
        // page for a different term.
        assertTrue(search("shirt", USER_REQUESTED_SEARCH) is CancellableDummyRequestAdapter)
        assertTrue(search("dress", NEXT_PAGE) is CancellableDummyRequestAdapter)
        var answered = false
        // A next page of the last searched term is sent, so a real request comes back.
        assertFalse(search("shirt", NEXT_PAGE, { answered = true }) is CancellableDummyRequestAdapter)
        // Its answer is awaited, so it is not published into a later test
        waitUntil { answered }
    }

    /** The suspend search, as the view model runs it. */
    private fun suspendSearch(term: String, type: SearchType) =
        CoroutineScope(Dispatchers.Main).async { SearchRepository.searchProducts(term, type, ProductViewSource.search_text) }

    @Test
    fun skippedReplacedAndClearedSearchesEndTheirCallers() {
        SearchRepository.init()
        await { s, e -> search("shirt", USER_REQUESTED_SEARCH, s, e) }
        val repeated = suspendSearch("shirt", USER_REQUESTED_SEARCH)
        waitUntil { repeated.isCompleted }
        // The skipped repeat does not hang but ends its coroutine with CallCanceledException.
        assertTrue(repeated.getCompletionExceptionOrNull() is AsyncException.CallCanceledException)
        // A server that never answers keeps each search in flight until it is cancelled
        ServerSocket(0).use { silent ->
            loadSettings("""{"settings":{"integrations":[{"name":"spot","enabled":true,"endpoint":"http://localhost:${silent.localPort}/","domain":"d"}]}}""")
            SearchRepository.init()
            val replaced = suspendSearch("dress", USER_REQUESTED_SEARCH)
            val cleared = suspendSearch("denim", USER_REQUESTED_SEARCH)
            // Starting the "denim" search replaces "dress", which completes, while "denim" keeps
            // the loading flag true.
            waitUntil { replaced.isCompleted && SearchRepository.isLoadingLiveData.value == true }
            SearchRepository.clearSearch()
            // clearSearch ends the pending "denim" search and sets loading to false.
            waitUntil { cleared.isCompleted && SearchRepository.isLoadingLiveData.value == false }
        }
    }
}
