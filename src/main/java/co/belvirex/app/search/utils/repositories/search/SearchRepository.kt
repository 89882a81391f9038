package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSourceImpl
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchSearchDataSource
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.extensions.orFalse
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

/**
 * Runs product searches against the configured search data source and publishes the results.
 */
object SearchRepository : SearchRepositoryInterface {

    private var searchRequest: CancellableRequest? = null
    private var currentSearchTerm: String? = null
    private var canLoadMoreItems: Boolean = true
    private val soldOutRepository: SoldOutRepositoryInterface = SoldOutRepository

    override val productsLiveData =
        MutableLiveData<Pair<List<Storefront.Product>, ProductViewSource>>()

    override val isLoadingLiveData = MutableLiveData<Boolean>()

    private lateinit var dataSource: SearchDataSourceInterface
    private var isUsingAutoComplete: Boolean? = null

    override fun init() {
        // This must run before any search, because dataSource is lateinit and reading it earlier
        // throws.
        dataSource = selectedDataSource()
        clearSearch()
    }

    override suspend fun searchProducts(
        searchTerm: String,
        searchType: SearchType,
        source: ProductViewSource
    ): List<Storefront.Product> {

        val initialPaginatedFunction: (success: (List<Storefront.Product>) -> Unit, error: (errors: Throwable) -> Unit) -> CancellableRequest =
            { success, error ->
                searchProducts(
                    searchTerm,
                    searchType,
                    source,
                    success,
                    error
                ) ?: throw FeatureException.SearchFailedException(
                    message = "Failed to search products. Check for null input."
                )
            }

        return try {
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync(
                initialPaginatedFunction
            )
        } catch (e: AsyncException.CallCanceledException) {
            // A skipped, replaced or cleared search ends its caller without a page, so the caller
            // does not take it for an empty one.
            throw e
        } catch (e: Exception) {
            // Any other failure, including the SearchFailedException below, is turned into an
            // empty list rather than thrown.
            emptyList()
        }
    }

    override fun searchProducts(
        searchTerm: String,
        searchType: SearchType,
        source: ProductViewSource,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        // A repeated search, or a next-page request for a term other than the last successful one,
        // gets a no-op request, and its caller a CallCanceledException. The in-flight request and
        // the loading flag are left untouched.
        if (
            isRepeatingPreviousSearch(searchType, searchTerm) ||
            isFetchingInvalidNextPage(searchTerm, searchType)
        ) {
            error(AsyncException.CallCanceledException())
            return CancellableDummyRequestAdapter()
        }

        val shouldBeNewSearch = searchType != SearchType.NEXT_PAGE

        if (shouldBeNewSearch) {
            // This must run before performSearch, which reads isUsingAutoComplete to choose
            // between auto-complete and full search.
            attemptToSwitchSearchMode(
                toFullSearch = searchType == SearchType.USER_REQUESTED_SEARCH
            )
            canLoadMoreItems = true
        }

        // Only a next-page request can reach this with the flag false, after an earlier page
        // reported no more items.
        if (!canLoadMoreItems) {
            error(AsyncException.CallCanceledException())
            return CancellableDummyRequestAdapter()
        }

        val isNextPage = searchType == SearchType.NEXT_PAGE

        isLoadingLiveData.postValue(true)

        // The replaced request is cancelled so stale results cannot overwrite newer ones. Its
        // CallCanceledException is ignored in onSearchFailure, so the loading flag set above stays
        // true.
        searchRequest?.cancel()

        searchRequest = performSearch(searchTerm, isNextPage, { products, canLoadMore ->
            onSearchSuccess(searchTerm, products, canLoadMore, isNextPage, source, success)
        }, { throwable ->
            onSearchFailure(throwable, error)
        })?.let { request ->
            // Cancelling also ends the caller's wait, since a cancelled source may never call back.
            object : CancellableRequest {
                override fun cancel() {
                    request.cancel()
                    error(AsyncException.CallCanceledException())
                }
            }
        }

        return searchRequest
    }

    override fun clearSearch() {
        searchRequest?.cancel()
        isLoadingLiveData.postValue(false)
        // Observers receive null here and must treat it as no results.
        productsLiveData.postValue(null)
        currentSearchTerm = null
        canLoadMoreItems = true
        // With no mode set, the next new search always chooses a mode afresh.
        isUsingAutoComplete = null
    }

    private fun selectedDataSource(): SearchDataSourceInterface =
        when {

            // Branches are checked top to bottom and the first match wins. The store-specific
            // checks must stay above the general enabled checks, or those stores would fall
            // through to the general source.
            AlgoliaSearchDataSource.isEnabled() &&
                    ShopifyStoreRepository.isFashionNovaProd() -> AlgoliaSearchDataSource

            FastSimonDataSource.isEnabled() -> FastSimonDataSource

            UrbanPlanetAlgoliaSearchDataSource.isEnabled() &&
                    ShopifyStoreRepository.isUrbanPlanet() -> UrbanPlanetAlgoliaSearchDataSource

            CultureKingsAlgoliaSearchDataSource.isEnabled() &&
                    ShopifyStoreRepository.isCultureKings() -> CultureKingsAlgoliaSearchDataSource()

            AlgoliaSearchDataSource.isEnabled() -> AlgoliaSearchDataSource

            SearchaniseDataSource.isEnabled() -> SearchaniseDataSource

            SpotSearchSearchDataSource.isEnabled() -> SpotSearchSearchDataSource

            else -> ShopifySearchDataSourceImpl.ShopifySearchDataSourceProvider.get()

        }

    private fun isRepeatingPreviousSearch(searchType: SearchType, searchTerm: String?): Boolean {
        // Before any successful search currentSearchTerm is null, so no non-null term counts as a
        // repeat.
        val isSameSearchTerm = searchTerm == currentSearchTerm

        val isRepeatingAutoCompleteSearch =
            isUsingAutoComplete == true &&
                    searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH &&
                    isSameSearchTerm

        val isRepeatingFullSearch =
            isUsingAutoComplete == false &&
                    searchType == SearchType.USER_REQUESTED_SEARCH &&
                    isSameSearchTerm

        return isRepeatingAutoCompleteSearch || isRepeatingFullSearch
    }

    private fun isFetchingInvalidNextPage(searchTerm: String?, searchType: SearchType): Boolean {
        return searchType == SearchType.NEXT_PAGE &&
                    (currentSearchTerm == null || searchTerm != currentSearchTerm)
    }

    /**
     * @param toFullSearch: User request type of search. If false, attempt to do auto complete search.
     * @return true if search mode was switched.
     */
    private fun attemptToSwitchSearchMode(toFullSearch: Boolean): Boolean {
        // Worked cases: from null, an auto-complete request with auto-complete available switches
        // to true. A user-requested search from null or true switches to false. Already false with
        // a full search, nothing changes and false is returned.
        val shouldSwitchToFullSearch = toFullSearch ||
                !dataSource.isAutoCompleteAvailable

        val shouldSwitchToAutoCompleteSearch = !shouldSwitchToFullSearch &&
                dataSource.isAutoCompleteAvailable &&
                !isUsingAutoComplete.orFalse()

        val shouldSwitchToDefaultSearch = shouldSwitchToFullSearch &&
                isUsingAutoComplete != false

        val shouldSwitchSearchMode =
            shouldSwitchToAutoCompleteSearch || shouldSwitchToDefaultSearch

        if (shouldSwitchSearchMode) {
            isUsingAutoComplete = !shouldSwitchToFullSearch
        }

        return shouldSwitchSearchMode
    }

    private fun performSearch(
        searchTerm: String,
        isNextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        return if (isUsingAutoComplete.orFalse()) {
            dataSource.searchProductsWithAutoComplete(
                searchTerm,
                isNextPage,
                success,
                error
            )
        } else {
            dataSource.searchProducts(
                searchTerm,
                soldOutRepository.displaySoldOutProducts,
                isNextPage,
                success,
                error
            )
        }
    }

    /**
     * Publishes the response from paginated search request.
     * @param searchTerm The term which applied on the search.
     * @param result The paginated search result.
     * @param canLoadMoreItems Whether more items from paginated search can be loaded;
     *                         when null, more items are loadable if the result is not empty.
     * @param isLoadingMoreItems Decides on whether the paginated search result should append the productsLiveData or not.
     */
    fun onSearchSuccess(
        searchTerm: String?,
        result: List<Storefront.Product>,
        canLoadMoreItems: Boolean?,
        isLoadingMoreItems: Boolean,
        source: ProductViewSource,
        success: (newItems:  List<Storefront.Product>) -> Unit
    ) {

        // The term is stored only on success, so next-page requests are accepted only for the term
        // of the last delivered result.
        currentSearchTerm = searchTerm
        // When the source gives no answer, an empty page ends pagination. For example, a next page
        // returning 0 products sets the flag to false.
        this.canLoadMoreItems = canLoadMoreItems ?: result.isNotEmpty()

        // When loading more, the new page is appended to what is already published. For example,
        // 20 shown plus 20 fetched posts 40 products.
        val productsList = if (isLoadingMoreItems) {
            val prevProducts = productsLiveData.value?.first
            prevProducts.orEmpty() + result
        } else {
            result
        }

        productsLiveData.postValue(
            Pair(
                productsList,
                source
            )
        )
        isLoadingLiveData.postValue(false)

        success(result)
    }

    /**
     * Handles paginated search failed response.
     */
    fun onSearchFailure(throwable: Throwable, error: (Throwable) -> Unit) {
        // Cancellation happens whenever a newer search replaces this request. The caller was told
        // when the request was cancelled, and the loading flag is left alone.
        if (throwable is AsyncException.CallCanceledException) {
            return
        }
        isLoadingLiveData.postValue(false)
        error(throwable)
    }
}
