/*
 * Drives SearchViewModel against an in-memory search repository that records every suspend search
 * it is asked for, then checks the term, type and source of each one. Each action goes through
 * run, which idles the Robolectric main looper afterwards so that work the view model posted to
 * the main thread finishes before the next action. The repository answers from pages in order.
 * Once pages is used up, a search suspends until it is cancelled, so it stays in flight. The last
 * test builds its own view model whose preview source awaits deferred results that the test
 * completes out of order.
 */
package co.belvirex.app.search.modules.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.enums.SearchType.NEW_AUTO_COMPLETE_SEARCH
import co.belvirex.utilities.enums.SearchType.NEXT_PAGE
import co.belvirex.utilities.enums.SearchType.USER_REQUESTED_SEARCH
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.ProductViewSource.search_barcode
import com.belvirex.tracker.events.ProductViewSource.search_text
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    /**
     * Every suspend search the view model made, in call order, as term, type and source; the tests
     * compare it with an exact expected sequence.
     */
    private val calls = mutableListOf<Triple<String, SearchType, ProductViewSource>>()

    /** Pages the repository answers in turn; once they run out a search never answers. */
    private val pages = mutableListOf<List<Storefront.Product>>()

    private val repository = object : SearchRepositoryInterface {
        override val productsLiveData = MutableLiveData<Pair<List<Storefront.Product>, ProductViewSource>>()
        override val isLoadingLiveData = MutableLiveData<Boolean>()
        override fun init() = Unit
        override fun clearSearch() = Unit
        override suspend fun searchProducts(searchTerm: String, searchType: SearchType, source: ProductViewSource): List<Storefront.Product> {
            calls += Triple(searchTerm, searchType, source)
            // removeFirstOrNull gives null on an empty list, and awaitCancellation then suspends
            // until the caller's coroutine is cancelled, so such a search never returns a value.
            return pages.removeFirstOrNull() ?: awaitCancellation()
        }
        // No test reaches the callback form, and it always answers null.
        override fun searchProducts(
            searchTerm: String, searchType: SearchType, source: ProductViewSource,
            success: (List<Storefront.Product>) -> Unit, error: (Throwable) -> Unit
        ): CancellableRequest? = null
    }

    private val viewModel = SearchViewModel(searchRepository = repository)

    /**
     * Runs one view-model action and then drains the main looper, so anything the action posted
     * there has run before the test continues.
     */
    private fun run(action: SearchViewModel.() -> Unit) {
        viewModel.action()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun typingAutoCompletesOnlyAfterUserRequestUntilCleared() {
        run { onSearchChange("red") }
        run { onKeyboardSearchButtonClicked() }
        run { onSearchChange("blue") }
        run { onClearSearchClicked() }
        run { onSearchChange("green") }
        // Expected trace: typing "red" records nothing until the keyboard button asks for it as a
        // user request. "blue" then autocompletes, and after the clear "green" adds nothing.
        assertEquals(listOf(Triple("red", USER_REQUESTED_SEARCH, search_text), Triple("blue", NEW_AUTO_COMPLETE_SEARCH, search_text)), calls)
    }

    @Test
    fun emptyPageLoadsNextPageOfScannedBarcode() {
        // A single empty page answers the scan's search. The next-page search that follows finds
        // pages empty and stays suspended.
        pages += emptyList<Storefront.Product>()
        run { onSearchChange("red") }
        run { barcodeCaptured("0123") }
        // The typed "red" is absent, so the scan's search is the first call. Its empty answer
        // leads to a NEXT_PAGE call for the same code, still with the barcode source.
        assertEquals(listOf(Triple("0123", USER_REQUESTED_SEARCH, search_barcode), Triple("0123", NEXT_PAGE, search_barcode)), calls)
    }

    @Test
    fun anEarlierKeystrokesPreviewDoesNotReplaceALaterOne() {
        // One deferred per typed prefix, so the test decides when each preview answers.
        val previews = mapOf("r" to CompletableDeferred<List<Storefront.Product>>(), "re" to CompletableDeferred())
        val typing = SearchViewModel(searchRepository = repository, recommendedSearchesRepository = object : RecommendedSearchesRepositoryInterface {
            override fun isEnabled() = false
            override suspend fun fetchPopularSearches(searchTerm: String?) = emptyList<String>()
            override suspend fun fetchTrendingSearches() = emptyList<String>()
            override suspend fun fetchTrendingProducts() = emptyList<Storefront.Product>()
            // Suspends until the test completes the deferred for this term.
            override suspend fun fetchPopularProducts(searchTerm: String?) = previews.getValue(searchTerm!!).await()
        })
        typing.onSearchChange("r")
        typing.onSearchChange("re")
        // The later keystroke's preview completes first and the earlier one after it, and the
        // assertion expects the later keystroke's result to stay.
        previews.getValue("re").complete(listOf(Storefront.Product(ID("1")).setTitle("Red Dress")))
        previews.getValue("r").complete(listOf(Storefront.Product(ID("2")).setTitle("Rain Coat")))
        // Neither typing call idled the looper, so both completions are delivered in this one
        // drain.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Red Dress"), typing.productsLiveData.value?.map { it.product.title })
    }
}
