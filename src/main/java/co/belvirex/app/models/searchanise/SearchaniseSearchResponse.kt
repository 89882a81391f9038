/*
 * Gson model of a Searchanise search reply, reduced to the product ids of its items.
 */
package co.belvirex.app.models.searchanise

import com.google.gson.annotations.SerializedName

class SearchaniseSearchResponse(@SerializedName("items") val items: List<Item> = emptyList()) {
    class Item(@SerializedName("product_id") val productId: String? = null)
}
