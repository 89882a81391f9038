package co.belvirex.app.search.modules.search

import androidx.lifecycle.MutableLiveData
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
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private val calls = mutableListOf<Triple<String, SearchType, ProductViewSource>>()

    /** Pages the repository answers in turn; once they run out a search never answers. */
    private val pages = mutableListOf<List<Storefront.Product>>()

    private val viewModel = SearchViewModel(searchRepository = object : SearchRepositoryInterface {
        override val productsLiveData = MutableLiveData<Pair<List<Storefront.Product>, ProductViewSource>>()
        override val isLoadingLiveData = MutableLiveData<Boolean>()
        override fun init() = Unit
        override fun clearSearch() = Unit
        override suspend fun searchProducts(searchTerm: String, searchType: SearchType, source: ProductViewSource): List<Storefront.Product> {
            calls += Triple(searchTerm, searchType, source)
            return pages.removeFirstOrNull() ?: awaitCancellation()
        }
        override fun searchProducts(
            searchTerm: String, searchType: SearchType, source: ProductViewSource,
            success: (List<Storefront.Product>) -> Unit, error: (Throwable) -> Unit
        ): CancellableRequest? = null
    })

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
        assertEquals(listOf(Triple("red", USER_REQUESTED_SEARCH, search_text), Triple("blue", NEW_AUTO_COMPLETE_SEARCH, search_text)), calls)
    }

    @Test
    fun emptyPageLoadsNextPageOfScannedBarcode() {
        pages += emptyList<Storefront.Product>()
        run { onSearchChange("red") }
        run { barcodeCaptured("0123") }
        assertEquals(listOf(Triple("0123", USER_REQUESTED_SEARCH, search_barcode), Triple("0123", NEXT_PAGE, search_barcode)), calls)
    }
}
