package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.search.shopify.ShopifySearchDataSourceInterface
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

const val PROVIDER_CLASS = "co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSourceImpl\$ShopifySearchDataSourceProvider"

abstract class BaseShopifyFilterDataSource : FilterDataSourceInterface {

    // The provider is an object looked up by its class name at construction time
    private val shopifySearchDataSourceProvider =
        Class.forName(PROVIDER_CLASS).kotlin.objectInstance as ShopifySearchDataSourceInterface.ShopifySearchDataSourceProvider

    /**
     * Obtained once per instance, so canFetchMoreProducts reflects this data source's paging
     * state.
     */
    private val shopifySearchDataSource = shopifySearchDataSourceProvider.get()

    override val canFetchMoreProducts: Boolean
        get() = shopifySearchDataSource.canFetchMoreProducts

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // Categories come from settings, not from the collection, and success runs synchronously.
        // failure is never called, and the dummy request has nothing to cancel.
        success?.invoke(BelvirexConfiguration.getSettings()?.filterCategories ?: emptyList())
        return CancellableDummyRequestAdapter()
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        val searchTerm = buildFinalSearchTerm(filterQuery)

        return shopifySearchDataSource.searchProducts(
            searchTerm,
            SoldOutRepository.displaySoldOutProducts,
            nextPage = nextPage,
            success = { result, _ -> success(result) },
            error = failure
        )
    }

    private fun buildFinalSearchTerm(filterQuery: FilterQuery): String {
        val tags = arrayListOf<String>()
        buildTitleTag(filterQuery)?.let { tags.add(it) }

        // For example, filters ["\"red\"", "blue"] with title tag "tag:Shirts" give "tag:Shirts
        // AND (tag:red OR tag:blue)". With no filters only the title tag is left.
        val filterSearchTerm = filterQuery.filterCategories
            .map { it.filters }
            .flatten()
            .takeIf { it.isNotEmpty() }
            ?.joinToString(separator = " OR ", prefix = "(", postfix = ")") { "tag:${it.tag.removeSurrounding("\"")}" }

        filterSearchTerm?.let { tags.add(it) }
        return tags.joinToString(separator = " AND ")
    }

    abstract fun buildTitleTag(filterQuery: FilterQuery): String?

}
