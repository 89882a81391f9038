/*
 * Gson model of a page of Fast Simon products, whose Item the filtered and trending replies reuse.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

/**
 * A page of Fast Simon products; ids are raw Shopify product ids.
 */
class FastSimonResult(@SerializedName("items") val items: List<Item> = emptyList()) {
    class Item(@SerializedName("id") val id: String? = null)
}
