/*
 * Pairs a collection, which may be null, with the filter categories chosen for it.
 */
package co.belvirex.app.models.filter

import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * The filters selected for a collection's products.
 */
data class FilterQuery(
    val collection: Storefront.Collection?,
    val filterCategories: List<FilterCategory>
) {
    /**
     * True only when at least one category holds a filter, so an empty category list gives false.
     */
    val hasFilters: Boolean
        get() = filterCategories.any { it.filters.isNotEmpty() }
}
