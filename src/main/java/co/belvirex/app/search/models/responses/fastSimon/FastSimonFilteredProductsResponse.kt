/*
 * Gson model of filtered Fast Simon products, reusing FastSimonResult items.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

class FastSimonFilteredProductsResponse(@SerializedName("items") val items: List<FastSimonResult.Item> = emptyList())
