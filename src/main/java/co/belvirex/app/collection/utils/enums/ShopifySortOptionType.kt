/*
 * Lists the sort choices for Shopify collection queries. Each pairs a title string resource with a
 * Storefront sort key and a reverse flag.
 */
package co.belvirex.app.collection.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R
import com.shopify.buy3.Storefront.ProductCollectionSortKeys

enum class ShopifySortOptionType(@StringRes val title: Int, val sortKey: ProductCollectionSortKeys, val isReverse: Boolean) {
    BEST_SELLING(R.string.sort_best_selling, ProductCollectionSortKeys.BEST_SELLING, false),
    /**
     * Creation order reversed lists the newest products first.
     */
    NEWEST(R.string.sort_newest, ProductCollectionSortKeys.CREATED, true),
    PRICE_LOW_HIGH(R.string.sort_price_low_high, ProductCollectionSortKeys.PRICE, false),
    PRICE_HIGH_LOW(R.string.sort_price_high_low, ProductCollectionSortKeys.PRICE, true),
    TITLE_A_Z(R.string.sort_title_a_z, ProductCollectionSortKeys.TITLE, false)
}
