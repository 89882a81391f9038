/*
 * Gson model of Fast Simon trending data: trending search strings plus trending products.
 * toProductIds turns the products' raw ids into ids through the given RawIdHelperInterface,
 * keeping list order.
 */
package co.belvirex.app.search.models.responses.fastSimon

import co.belvirex.app.utils.helpers.RawIdHelperInterface
import com.google.gson.annotations.SerializedName

class FastSimonTrendingSearchTerms(
    @SerializedName("searches") val searches: List<String> = emptyList(),
    @SerializedName("products") val products: List<FastSimonResult.Item> = emptyList()
) {
    /**
     * Full Shopify ids of the trending products; products without an id are skipped.
     */
    fun toProductIds(rawIdHelper: RawIdHelperInterface): List<String> =
        products.mapNotNull { it.id?.let(rawIdHelper::toProductId) }
}
