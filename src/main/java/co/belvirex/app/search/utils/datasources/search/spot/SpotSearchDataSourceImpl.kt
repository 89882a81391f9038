/*
 * Runs a paged product search against a remote search service, then loads the matching products
 * through the Shopify Storefront lookup. The integration settings supply the service endpoint and
 * domain. performSearch builds a request body from filter maps plus page attributes and sends it
 * through a Retrofit client. It converts the returned ids with asFullProductId and passes them to
 * a product lookup, whose result reaches the caller's success callback. The returned
 * CancellableRequestStrategy first holds the search call, and the success callback then assigns
 * the product lookup to it. The page counter is instance state, so next-page requests depend on
 * earlier calls on the same object.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.models.requests.SpotSearchAttributesRequest
import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.utils.apiservices.SpotService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.asFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.google.gson.Gson
import com.shopify.buy3.Storefront

open class SpotSearchDataSourceImpl : SpotSearchDataSourceInterface {

    /**
     * Current page, starting at 1: a fresh search resets it to 1, and each next-page request
     * advances it in buildAttributes.
     */
    private var pageNumber = 1
    /**
     * Number of results asked for per page, sent as the limit attribute.
     */
    private val pageSize = 12
    override val isAutoCompleteAvailable: Boolean
        get() = false
    
    /**
     * Returns the first enabled SpotIntegration found in the app settings. If there is none and
     * the store flag is set, it returns a built-in enabled configuration; otherwise it returns
     * null. Every caller runs this again, so each use reads the settings anew.
     */
    override fun getIntegration(): SpotIntegration? {
        val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is SpotIntegration && it.enabled } as? SpotIntegration

        if (integration != null) {
            return integration
        } else if (ShopifyStoreRepository.isCharlotteRusse) {
            // Built-in Spot configuration for a store without a configured integration
            return SpotIntegration(
                endpoint = "https://spot-cluster-ca-0.moddapps.com",
                domain = "https://demo-shop.example"
            ).apply {
                // Setting enabled here makes isEnabled report true for this fallback
                // configuration.
                enabled = true
                name = "spot"
            }
        } else {
            return null
        }
    }

    /**
     * Builds the filters sent as the request query. With displaySoldOut false the list is the
     * available=true filter followed by the language tag; with true it holds only the language
     * tag.
     */
    override fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>> {
        val query = ArrayList<Map<String, Any>>()

        if (!displaySoldOut) {
            query.add(mapOf("available" to true))
        }

        query.add(mapOf("tag" to "language_en"))

        return query
    }

    override fun performSearch(
        query: List<Map<String, Any>>,
        nextPage: Boolean,
        searchTerm: String?,
        success: (List<Storefront.Product>, Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {

        val endpoint = getIntegration()?.endpoint

        // A missing endpoint or domain is reported through error, and null is returned before any
        // request is built or sent.
        if (endpoint == null) {
            error.invoke(
                FeatureException.SearchFailedException("Failed to search products: endpoint cannot be empty")
            )
            return null
        }

        val domain = getIntegration()?.domain

        if (domain == null) {
            error.invoke(
                AsyncException.NullDataException("Failed to search products: domain cannot be empty")
            )
            return null
        }

        // Building the body also updates pageNumber as a side effect.
        val request = buildRequestBody(query, nextPage, searchTerm)

        val retrofit = RetrofitHelper.createClient(endpoint)
        val service = retrofit.create(SpotService::class.java)
        val call = service.searchProducts(domain, request)

        // Returned to the caller as one handle whose inner request changes as the search moves
        // from the search call to the product lookup.
        val cancellableRequest = CancellableRequestStrategy()
        runService(
            service = call,
            success = { searchSuccess ->
                val productIds = ArrayList<String>()

                searchSuccess.products.forEach { product ->
                    product.id?.asFullProductId?.let {
                        productIds.add(
                            it
                        )
                    }
                }

                cancellableRequest.cancellableRequest = fetchProductsById(
                    ids = productIds,
                    success = success,
                    error = error
                )
            },
            error = error
        )

        // Until the success callback assigns the product lookup, cancelling through the handle
        // targets the search call.
        cancellableRequest.cancellableRequest = CancellableCallAdapter(call)

        return cancellableRequest
    }

    override fun isEnabled(): Boolean {
        return getIntegration()?.enabled == true
    }

    private fun buildAttributes(nextPage: Boolean, searchTerm: String? = null): SpotSearchAttributesRequest {

        // Example: a fresh search sends page 1, two later next-page calls send pages 2 and 3, and
        // any call with nextPage false goes back to 1.
        pageNumber = if (nextPage) pageNumber + 1 else 1

        return SpotSearchAttributesRequest(
            query = searchTerm,
            page = pageNumber,
            limit = pageSize
        )
    }

    private fun buildRequestBody(query: List<Map<String, Any>>, nextPage: Boolean, searchTerm: String?): SpotSearchRequest {
        val attributes = buildAttributes(nextPage, searchTerm)

        return SpotSearchRequest(
            query = query,
            attributes = attributes
        )
    }

    /**
     * Wraps the Storefront lookup in a cancellable adapter; success always receives null as its
     * second argument.
     */
    private fun fetchProductsById(ids: List<String>, success: (List<Storefront.Product>, Boolean?) -> Unit, error: (Throwable) -> Unit): CancellableRequest {
        return CancellableQueryGraphCallAdapter(
            ShopifyProductsDataSource.findProductsById(ids, { response ->
                success(response, null)
            }, { graphError ->
                error(graphError)
            })
        )
    }

    /**
     * Returns null here with no search; SpotSearchSearchDataSource overrides it with a working
     * version.
     */
    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (List<Storefront.Product>, Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return null
    }
}
