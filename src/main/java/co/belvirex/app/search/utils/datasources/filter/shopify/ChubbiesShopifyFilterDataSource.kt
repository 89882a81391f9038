package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.StoresConstants

object ChubbiesShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    /**
     * Enabled only when the configured store name equals "chubbies".
     */
    override val isEnabled: Boolean
        get() = BelvirexConfiguration.getApp()?.shopifyStore == "chubbies"

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // A collection without a title looks up the empty key, and unmapped titles add no title
        // tag.
        return StoresConstants.ChubbiesConstants.tags[filterQuery.getCollection()?.title ?: ""]?.let { "tag:$it" }
    }

}
