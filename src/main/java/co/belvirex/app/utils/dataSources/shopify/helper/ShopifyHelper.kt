/*
 * Builds the GraphQL client once and sends queries through it with callbacks.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import co.belvirex.app.utils.BelvirexConfiguration
import com.shopify.buy3.GraphClient
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

/**
 * Holds the Storefront client built from the app's settings. Callbacks arrive on the client's thread.
 */
object ShopifyHelper {
    /**
     * Calling observableCall before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var graphClient: GraphClient

    /**
     * Must run after BelvirexConfiguration.load, since it reads the domain and token from the
     * loaded app.
     */
    fun setup() {
        val app = BelvirexConfiguration.app
        // Missing settings give an empty domain and token, so the failure shows up only when a
        // call is made.
        graphClient = GraphClient(app?.shopDomain.orEmpty(), app?.storefrontAccessToken.orEmpty())
    }

    /**
     * The returned call is already enqueued, so the caller can only cancel it.
     */
    fun observableCall(
        query: Storefront.QueryRootQuery,
        success: (Storefront.QueryRoot) -> Unit,
        failure: (Throwable) -> Unit
    ): QueryGraphCall = graphClient.queryGraph(query).apply {
        enqueue(object : QueryGraphCall.Callback {
            override fun onResponse(data: Storefront.QueryRoot) = success(data)
            override fun onFailure(error: Exception) = failure(error)
        })
    }
}
