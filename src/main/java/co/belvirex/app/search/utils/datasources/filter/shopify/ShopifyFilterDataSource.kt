/*
 * Always-enabled default that uses the collection title itself as the search tag.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery

object ShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    override fun isEnabled() = true

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // A collection with no title yields no title clause.
        return filterQuery.collection?.title?.let { "tag:$it" }
    }

}
