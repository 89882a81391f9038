package co.belvirex.app.search.utils.datasources.filter.fastSimon

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.responses.fastSimon.FastSimonFilterCategoryResponse
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.utilities.extensions.orFalse
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import com.google.gson.Gson
import com.shopify.buy3.Storefront

import java.net.URLEncoder
import java.util.Locale

import retrofit2.Call

/**
 * Singleton, so cacheKey, tag prefixes, pageNum and canFetchMoreResults are shared by every
 * caller; interleaved product requests advance the same page counter.
 */
object FastSimonFilterDataSource : FilterDataSourceInterface {

    const val SIZING_FILTER_TITLE = "sizing"

    private val storeId: String?
    private var tagPrefixesToAvoid: List<String>? = null
    init {
        // Read once when the object is created; later integration changes do not update storeId,
        // while isEnabled and the client key are re-read on each call.
        storeId = getIntegration()?.storeId
    }

    private var cacheKey: Int? = null
    /**
     * Set after the initial info request whether it succeeds or fails, so that request runs at
     * most once; after a failure every later request is sent with a null cacheKey and no tag
     * prefixes.
     */
    private var alreadyFetchedCacheKey = false
    private var canFetchMoreResults = false
    private var pageNum: Int = 1

    override fun isEnabled(): Boolean {
        return getIntegration()?.let {
            // Enabled only when the flag is on and key, storeId and domain are all present.
            it.enabled && getIntegration()?.key != null && it.storeId != null && it.domain != null
        }.orFalse()
    }

    override val canFetchMoreProducts: Boolean
        get() = canFetchMoreResults

    fun getIntegration(): FastSimonIntegration? {
        // Returns the first enabled FastSimon integration, or null when the app, its settings or
        // such an integration is missing.
        BelvirexConfiguration.app?.let { app ->
            app.settings?.getIntegrations(Gson())?.find { it is FastSimonIntegration && it.enabled }
        }.let { return it as? FastSimonIntegration }
    }

    private fun getBaseCategoriesUrl(): String? {
        return getIntegration()?.baseUrl
    }

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        return getFilterCategoriesWithFacets(collection, success = success, error = failure)
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit,
    ): CancellableRequest? {
        val baseUrl = getBaseCategoriesUrl()
        if (baseUrl != null) {
            val cancellableRequestStrategy = CancellableRequestStrategy()
            val action = buildActionFetchProducts(baseUrl, filterQuery, nextPage, cancellableRequestStrategy, success, failure)

            if (cacheKey == null && !alreadyFetchedCacheKey) {
                // Both the success and error paths run the action, so a failed initial fetch still
                // lets the products request go out. The action later replaces cancellableRequest,
                // so cancelling follows whichever call is current.
                cancellableRequestStrategy.cancellableRequest = CancellableRequestStrategy(fetchInitialInfo({ action() }, { action() }))
            } else {
                action.invoke()
            }
            return cancellableRequestStrategy
        } else {
            // Failure is reported synchronously and no request is returned.
            failure.invoke(AsyncException.NullDataException("Failed to get collection products: baseUrl cannot be null"))
            return null
        }
    }

    /**
     * First request made to fetch the `cacheKey` required for the subsequent requests and the tag prefixes to avoid in the filter titles
     * @param callback: Closure that is called when the request is successful
     * @param error: Closure that is called when the request fails. Sends the `Throwable` that was thrown during the request
     */
    private fun fetchInitialInfo(callback: () -> Unit, error: (Throwable) -> Unit): CancellableRequest {
        val client = RetrofitHelper.createClient(IntegrationsValues.FAST_SIMON.url)
        val service = client.create(FastSimonService::class.java)
        val call = service.getInitialInfo(
            "instantsearchplus.myshopify.com",
            storeId.orEmpty(),
            getIntegration()?.key.orEmpty(),
            "json"
        )
        call.runService(success = {
            alreadyFetchedCacheKey = true
            cacheKey = it.cacheKey
            // Longest prefixes first so the most specific one is removed
            tagPrefixesToAvoid = it.avoidTagPrefixes?.split(",")?.filter { it.isNotEmpty() }
                ?.sortedByDescending { it.length }

            callback()
        }, error = {
            alreadyFetchedCacheKey = true
            error(it)
        })
        return CancellableCallAdapter(call)
    }

    private fun buildActionFetchCategories(
        baseUrl: String,
        collection: Storefront.Collection,
        cancellableRequestStrategy: CancellableRequestStrategy?,
        facetsRequiredNum: Int = 1,
        callback: ((List<FilterCategory>?) -> Unit)?,
        error: (Throwable) -> Unit
    ): () -> Call<FastSimonFilterCategoryResponse> {
        return {
            val clientId = getIntegration()?.key.orEmpty()
            val client = RetrofitHelper.createClient(baseUrl)
            val service = client.create(FastSimonService::class.java)
            val call = service.getFilterCategories(
                facetsRequiredNum,
                storeId = storeId.orEmpty(),
                key = clientId,
                collectionId = RawIdHelper.rawId(collection),
                categoryUrl = URLEncoder.encode("/collections/${collection.handle}", "utf-8"),
                cacheKey = cacheKey
            )
            // Lets the caller cancel this call through the strategy it already holds.
            cancellableRequestStrategy?.apply { this.cancellableRequest = CancellableCallAdapter(call) }

            call.runService(success = {
                if (it.facetsCompleted.orFalse()) {
                    callback?.invoke(facetsToFilters(it.facets))
                } else {
                    // Only one retry: an incomplete response to the facets_required=2 request is
                    // reported as a failure instead of retrying again.
                    if (facetsRequiredNum == 2) {
                        error(AsyncException.FetchFailedException("Failed to fetch filter categories"))
                    } else {
                        cancellableRequestStrategy?.apply {
                            // Points the outer strategy at the retry's own strategy, so cancelling
                            // the first request also cancels the retry.
                            this.cancellableRequest = getFilterCategoriesWithFacets(collection, 2, callback, error)
                        }
                    }
                }
            }, error = {
                error(it)
            })

            call
        }
    }

    /**
     * Generate an action to fetch the `Storefront.Product`s of a collection for a given `FilterQuery`.
     * @param baseUrl: Base url for the request
     * @param filterQuery: Contains the info needed to apply the filters to the request
     * @param loadMore: `true` to fetch the next page, increasing `pageNum`; `false` resets `pageNum` to 1
     * @param cancellableRequestStrategy
     * @param callback: Closure that is called when the request is successful
     * @param error: Closure that is called when the request fails. Sends the `Throwable` that was thrown during the request
     * @return The action to fetch the products of a collection with filters available
     */
    private fun buildActionFetchProducts(
        baseUrl: String,
        filterQuery: FilterQuery,
        loadMore: Boolean,
        cancellableRequestStrategy: CancellableRequestStrategy?,
        callback: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): () -> Unit {
        return {
            val clientId = getIntegration()?.key.orEmpty()
            // Runs when the action executes, not when it is built, so a request delayed by the
            // initial info fetch still advances the page once. Example: start, then two loadMore
            // calls, gives pages 1, 2, 3.
            updatePageNum(loadMore)
            val client = RetrofitHelper.createClient(baseUrl)
            val service = client.create(FastSimonService::class.java)
            val call = service.getFilteredProductsIds(
                1,
                storeId = storeId.orEmpty(),
                key = clientId,
                collectionId = filterQuery.collection?.let { RawIdHelper.rawId(it) }.orEmpty(),
                pageNum = pageNum,
                narrow = buildNarrow(filterQuery),
                productsPerPage = 18
            )

            cancellableRequestStrategy?.apply {
                this.cancellableRequest = CancellableRequestStrategy(CancellableCallAdapter(call))
            }

            call.runService(success = {
                val productIds = it.items.mapNotNull { it.id?.let { id -> RawIdHelper.toProductId(id) } }

                cancellableRequestStrategy?.apply {
                    // Swaps cancellation over to the Shopify lookup, which is now the step in
                    // progress.
                    this.cancellableRequest = CancellableQueryGraphCallAdapter(
                        ShopifyProductsDataSource.findProductsById(
                            productIds = productIds,
                            success = {
                                canFetchMoreResults = it.isNotEmpty()
                                callback(it)
                            },
                            failure = {
                                error(it)
                            }
                        )
                    )
                }
            }, error = {
                canFetchMoreResults = false
                error(it)
            })
        }
    }


    /**
     * Fetch the filter categories for a given collection
     * As first step it search in the response if the **field** `facets_completed` is set to `true`
     * If so the filter categories are created from the response and the callback is called with the filter categories
     * If not, another request is made with a different **parameter** `facets_required` set to `2`. Only after this second request the filter categories are created
     * After a successful fetch of the filter categories, it will try to apply some customizations to the filters (depending on the client) that are retrieved from the tags of the products
     * @param collection: Collection to be used as filter
     * @param facetsRequired: filter categories (facets) required; changes the response; the available values are [1, 2]
     * @param success: Closure that is called when the request is successful
     * @param error: Closure that is called when the request fails. Sends the `AsyncException` that were thrown during the request
     * @return A Request object.
     */
    fun getFilterCategoriesWithFacets(
        collection: Storefront.Collection,
        facetsRequired: Int = 1,
        success: ((List<FilterCategory>?) -> Unit)?,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        val baseUrl = getBaseCategoriesUrl()
        if (baseUrl != null) {
            val cancellableRequestStrategy = CancellableRequestStrategy()
            val action = buildActionFetchCategories(baseUrl, collection, cancellableRequestStrategy, facetsRequired, success, error)

            if (cacheKey == null && !alreadyFetchedCacheKey) {
                cancellableRequestStrategy.cancellableRequest = CancellableRequestStrategy(fetchInitialInfo({ action() }, { action() }))
            } else {
                action.invoke()
            }
            return cancellableRequestStrategy
        } else {
            error.invoke(AsyncException.NullDataException("Failed to get filter categories: baseUrl cannot be null"))
            return null
        }
    }

    fun facetsToFilters(facets: List<List<Any?>?>?): List<FilterCategory> {
        val filterCategories = mutableListOf<FilterCategory>()

        facets?.forEach { facet ->
            val filters = mutableListOf<Filter>()
            // The category title is the last string seen in the facet; with no string it stays "".
            var label = ""

            facet?.forEach { element ->
                if (element is String) {
                    label = element
                } else {
                    (element as? List<*>)?.forEach {
                        if (it is List<*> && it.size >= 2) {
                            // Each option is a list whose first entry is the tag, and it needs at
                            // least two entries. A missing or non-string tag becomes "".
                            val tag = it.firstOrNull() as? String ?: ""
                            val title = tag.formatFilterTitle()
                            filters.add(Filter(title, "", tag))
                        }
                    }
                }
            }

            // Added even when no options were parsed, so a category can have an empty filter list.
            filterCategories.add(FilterCategory(label, filters))
        }

        filtersCategoriesCustomizations(filterCategories)

        return filterCategories
    }

    private fun filtersCategoriesCustomizations(filtersCategories: MutableList<FilterCategory>) {
        if (ShopifyStoreRepository.isPetalAndPup) {
            filtersCategories.removeAll { it.title.lowercase(Locale.getDefault()) == SIZING_FILTER_TITLE }
        }
    }

    private fun String.formatFilterTitle(): String {
        // Remove the tag prefix to avoid in the filter title
        tagPrefixesToAvoid?.firstOrNull {
            this.startsWith(it, ignoreCase = true)
        }?.let {
            // Example: with prefixes ["Color:", "Col"], "Color: Red" becomes "Red", because the
            // longer prefix is checked first and the leftover space is trimmed. Before the initial
            // info arrives, titles are left unchanged.
            return removeRange(0, it.length).trimStart()
        }
        return this
    }

    /**
     * Converts the whole filter query into JSON string narrow representation for the fast simon api narrow param
     * @return JSON string containing the values as arrays of String
     */
    fun buildNarrow(query: FilterQuery): String {
        val filterCategories = query.filterCategories
        if (filterCategories.isEmpty()) {
            // No filters sends an empty string rather than "[]".
            return ""
        }

        val strJson = mutableListOf<String>()
        filterCategories.forEach {
            val title = it.title
            it.filters.forEach {
                strJson.add(Gson().toJson(listOf(title, it.tag)))
            }
        }

        // Example: Color with Red and Blue gives [["Color","Red"], ["Color","Blue"]]. There is one
        // pair per selected filter, joined with ", ".
        return "[${strJson.joinToString()}]"
    }

    /**
     * Updates values for [FastSimonFilterDataSource.pageNum]
     * @param nextPage: If `false` sets page's number to 1; else increments page's number
     */
    fun updatePageNum(nextPage: Boolean) {
        pageNum = if (nextPage) pageNum.inc() else 1
    }
}
