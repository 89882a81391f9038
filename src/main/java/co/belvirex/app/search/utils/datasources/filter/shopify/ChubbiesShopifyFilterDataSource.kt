/*
 * Filters products for the "chubbies" store by mapping a collection title to a store-specific tag
 * through a constants table, instead of using the title itself.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.StoresConstants

object ChubbiesShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    override fun isEnabled(): Boolean =
        BelvirexConfiguration.app?.shopifyStore == "chubbies"

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // A missing title, or a title that is not in the table, gives null, so the search uses
        // only the filter tags.
        return StoresConstants.ChubbiesConstants.tags[filterQuery.collection?.title ?: ""]?.let { "tag:$it" }
    }

}
