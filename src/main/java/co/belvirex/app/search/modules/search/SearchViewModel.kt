/*
 * Drives a product search screen by turning text edits, keyboard searches, barcode scans and
 * end-of-list events into repository calls, then publishing the results through LiveData. Results
 * of full searches come from searchRepository.productsLiveData through a mediator. Typing previews
 * are posted straight into the same productsLiveData, while trending products for an empty query
 * go to their own LiveData. The mutable fields currentSearchQuery, isSearchingBarcode,
 * scannedBarcode and isLoadingNextPage, together with userSearchRequestLiveData, decide which kind
 * of search each event runs. onSearchChange must store the query before searching, because
 * loadMore and title highlighting both read currentSearchQuery.
 */
package co.belvirex.app.search.modules.search

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.fromHtml
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.extensions.isNotNull
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every dependency defaults to a shared object, so a caller can pass substitutes. The barcode and
 * photo sources are only read once in init, so they are not kept as fields.
 */
class SearchViewModel(
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val logger: LogInterface = Logger,
    private val recommendedSearchesRepository: RecommendedSearchesRepositoryInterface = RecommendedSearchesRepository,
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
) : ViewModel() {
    /**
     * Two writers feed this value: the repository source added in setupProductsLiveData and the
     * direct posts from getPreviewProducts. Whichever posts last is what the screen shows.
     */
    val productsLiveData = MediatorLiveData<List<ProductSearchItem>?>()
    val progressLiveData: LiveData<Boolean> = searchRepository.isLoadingLiveData
    val recommendedSearchProductsLiveData = MutableLiveData<List<ProductSearchItem>?>()
    val showBarcodeScannerLiveData = MutableLiveData<Boolean>()
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val searchRecommendationsTypeLiveData = MutableLiveData<SearchRecommendationType?>()
    val searchRecommendationsLiveData = MutableLiveData<List<String>?>()
    val showPhotoSearchLiveData = MutableLiveData<Boolean>()
    /**
     * When true, the next text change runs NEW_AUTO_COMPLETE_SEARCH instead of a preview.
     * User-requested searches and loadMore set it to true; previews, trending loads, blank paging
     * and onCleared set it to false.
     */
    val userSearchRequestLiveData = MutableLiveData<Boolean>()
    val clearSearchLiveData = MutableLiveData<Boolean>()

    /**
     * Guards against starting overlapping page loads. onEndOfListReached sets it, and every search
     * coroutine clears it when it finishes or fails.
     */
    private var isLoadingNextPage: Boolean = false
    /**
     * When set, loadMore pages through scannedBarcode instead of the typed text. Any text or
     * keyboard search clears it.
     */
    private var isSearchingBarcode: Boolean = false
    private var scannedBarcode: String = ""
    private var currentSearchQuery = ""
    private var previewJob: Job? = null

    /**
     * postValue delivers these flags later on the main thread, so observers do not see them
     * synchronously during construction.
     */
    init {
        setupProductsLiveData()
        setupSearchRecommendations()
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled())
        showPhotoSearchLiveData.postValue(photoSearchRepository.isEnabled())
        searchRepository.init()
    }

    /**
     * Clears the repository results so a new screen does not start with stale products.
     */
    override fun onCleared() {
        searchRepository.clearSearch()
        setToUserRequest(false)
        super.onCleared()
    }

    fun onSearchChange(productQuery: String) {
        currentSearchQuery = productQuery
        isSearchingBarcode = false
        setRecommendedSearchType(productQuery)
        // With the flag true and "shoe", this is NEW_AUTO_COMPLETE_SEARCH. With the flag false and
        // "", it is EMPTY_SEARCH. With the flag false and "shoe", it is PRODUCT_PREVIEW.
        searchProducts(
            productQuery,
            searchType =
                when {
                    userSearchRequestLiveData.value == true -> SearchType.NEW_AUTO_COMPLETE_SEARCH
                    productQuery.isBlank() -> SearchType.EMPTY_SEARCH
                    else -> SearchType.PRODUCT_PREVIEW
                },
            source = ProductViewSource.search_text,
        )
        // The clear control is shown only while the query has non-blank text.
        clearSearchLiveData.postValue(!productQuery.isBlank())
    }

    /**
     * Searches the last query stored by onSearchChange, because this call receives no text.
     */
    fun onKeyboardSearchButtonClicked() {
        isSearchingBarcode = false
        setToUserRequest(true)
        searchProducts(
            currentSearchQuery,
            searchType = SearchType.USER_REQUESTED_SEARCH,
            source = ProductViewSource.search_text,
        )
    }

    fun onClearSearchClicked() {
        onSearchChange("")
        searchRepository.clearSearch()
    }

    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        setToUserRequest(true)
        scannedBarcode = scannedCode
        searchProducts(
            scannedBarcode,
            searchType = SearchType.USER_REQUESTED_SEARCH,
            source = ProductViewSource.search_barcode,
        )
    }

    fun onEndOfListReached() {
        if (!isLoadingNextPage) {
            isLoadingNextPage = true
            loadMore(currentSearchQuery)
        }
    }

    fun setToUserRequest(isUserRequest: Boolean) = userSearchRequestLiveData.setValue(isUserRequest)

    private fun setupProductsLiveData() {
        // A null product list from the repository is forwarded as null rather than as an empty
        // list.
        productsLiveData.addSource(searchRepository.productsLiveData) { productsAndSource ->
            productsLiveData.postValue(productsAndSource?.let { productsToProductSearchItems(it) })
        }

        // At construction no value has been set yet, so null != false is true and the empty search
        // always runs here.
        if (productsLiveData.value?.isEmpty() != false) {
            searchProducts("", searchType = SearchType.EMPTY_SEARCH, source = ProductViewSource.search_text)
            setToUserRequest(false)
        }
    }

    private fun setupSearchRecommendations() {
        if (recommendedSearchesRepository.isEnabled()) {
            showSearchRecommendationsLiveData.postValue(true)
            setRecommendedSearchType("")
        }
    }

    private fun setRecommendedSearchType(productQuery: String) {
        // Fills the recommendation chips: popular searches matching a non-blank query, or trending
        // searches when the query is blank.
        viewModelScope.launch {
            val recommendedSearches = if (productQuery.isNotBlank()) {
                searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.POPULAR)
                recommendedSearchesRepository.fetchPopularSearches(productQuery)
            } else {
                searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.TRENDING)
                setToUserRequest(false)
                recommendedSearchesRepository.fetchTrendingSearches()
            }
            showSearchRecommendationsLiveData.postValue(true)
            // Don't show sections with no data.
            if (searchRecommendationsTypeLiveData.value == SearchRecommendationType.POPULAR && recommendedSearches.isEmpty()) {
                return@launch
            }
            searchRecommendationsLiveData.postValue(recommendedSearches)
        }
    }

    private fun searchProducts(
        productQuery: String,
        searchType: SearchType,
        source: ProductViewSource,
    ) {
        // Search types not listed here do nothing.
        when (searchType) {
            SearchType.NEXT_PAGE,
            SearchType.NEW_AUTO_COMPLETE_SEARCH,
            SearchType.USER_REQUESTED_SEARCH,
            ->
                performUserRequestedSearch(productQuery, searchType, source)
            SearchType.EMPTY_SEARCH -> performEmptySearchForPreviewProducts()
            SearchType.PRODUCT_PREVIEW -> getPreviewProducts(productQuery)
            else -> {
                // no-op
            }
        }
    }

    /**
     * After a barcode scan of "123", paging requests the next page for "123" from search_barcode,
     * whatever text is in the field.
     */
    private fun loadMore(productQuery: String) {
        val isScanningBarcode = isSearchingBarcode
        val searchQuery = if (isScanningBarcode) scannedBarcode else productQuery
        val productViewSource = if (isScanningBarcode) ProductViewSource.search_barcode else ProductViewSource.search_text
        // A blank query cannot be paged. The flag is reset to false so that onSearchChange falls
        // back to the empty-search recommendations.
        if (searchQuery.isBlank()) {
            setToUserRequest(false)
            onSearchChange(searchQuery)
            return
        }
        setToUserRequest(true)
        searchProducts(
            searchQuery,
            searchType = SearchType.NEXT_PAGE,
            source = productViewSource,
        )
    }

    /**
     * Loads products to show as a preview with the search.
     */
    private fun getPreviewProducts(searchQuery: String) {
        // Previews are not user requests, so the next keystroke also produces a preview.
        setToUserRequest(false)
        // An earlier keystroke's preview still loading is cancelled, so it cannot replace this one.
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            try {
                val previewProducts = recommendedSearchesRepository.fetchPopularProducts(searchQuery)
                val productSearchItems = productsToProductSearchItems(previewProducts to ProductViewSource.search_text)
                // The flag is reset on both the success and error paths, so one failure does not
                // block further paging.
                isLoadingNextPage = false
                productsLiveData.postValue(productSearchItems)
            } catch (e: Exception) {
                isLoadingNextPage = false
                logger.logError(this@SearchViewModel.TAG, e.message, e)
            }
        }
    }

    /**
     * Loads products to show below search recommendations in an empty search.
     */
    private fun performEmptySearchForPreviewProducts() {
        setToUserRequest(false)
        // Trending products go to a separate LiveData and are not cancelled by later calls, unlike
        // previews.
        viewModelScope.launch {
            try {
                val previewProducts = recommendedSearchesRepository.fetchTrendingProducts()
                val productSearchItems = productsToProductSearchItems(previewProducts to ProductViewSource.search_text)
                isLoadingNextPage = false
                recommendedSearchProductsLiveData.postValue(productSearchItems)
            } catch (e: Exception) {
                isLoadingNextPage = false
                logger.logError(this@SearchViewModel.TAG, e.message, e)
            }
        }
    }

    private fun performUserRequestedSearch(
        productQuery: String,
        searchType: SearchType,
        source: ProductViewSource,
    ) {
        setToUserRequest(true)
        viewModelScope.launch {
            try {
                // The repository returns this page's products, and also delivers results through
                // its productsLiveData, which the mediator forwards.
                val newProducts = searchRepository.searchProducts(productQuery, searchType, source)
                isLoadingNextPage = false
                // For a next page the analytics count covers every product listed so far plus this
                // page. For example, 20 already shown and 10 new gives productsShown 30. A new
                // search counts only its own products.
                val oldProducts = if (searchType == SearchType.NEXT_PAGE) productsLiveData.value?.map { it.product }.orEmpty() else emptyList()
                val productsShown = oldProducts + newProducts

                analyticsHelper.logProductSearch(
                    productQuery = productQuery,
                    productsShown = productsShown.size,
                    productIds = productsShown.map { rawIdHelper.rawId(it) },
                )

                // An empty but non-null page starts another loadMore for the current query. That
                // call can repeat here for as long as pages keep coming back empty.
                if (newProducts.isNotNull() && newProducts.isEmpty()) {
                    // try fetching more products if we have an empty page
                    loadMore(currentSearchQuery)
                }
            } catch (e: Exception) {
                isLoadingNextPage = false
                logger.logError(this@SearchViewModel.TAG, e.message, e)
            }
        }
    }

    /**
     * The ViewProductSource in the pair is copied onto every item, and each title is highlighted
     * against currentSearchQuery at the time of mapping.
     */
    private fun productsToProductSearchItems(productsAndSource: Pair<List<Storefront.Product>, ProductViewSource>) =
        productsAndSource.first.map { product ->
            ProductSearchItem(
                product,
                highlightSearchQuery(product.getFormattedTitle(), currentSearchQuery),
                productsAndSource.second,
            )
        }

    /**
     * For the title "Red Shoe" and the query "shoe", the result is "Red <b><font
     * color="#000000">Shoe</font></b>", rendered as bold black text by fromHtml. Regex.escape
     * makes a query such as "a+b" match literally, and IGNORE_CASE keeps the title's own casing. A
     * blank query leaves the title unchanged.
     */
    private fun highlightSearchQuery(
        productTitle: String,
        searchQuery: String,
    ): Spanned = (
        when {
            searchQuery.isBlank() -> productTitle
            else -> productTitle.replace(Regex(Regex.escape(searchQuery), RegexOption.IGNORE_CASE)) {
                "<b><font color=\"#000000\">${it.value}</font></b>"
            }
        }
    ).fromHtml()
}
