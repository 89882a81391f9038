/*
 * Gson model of a Spot search reply: the ids of the found products.
 */
package co.belvirex.app.search.models.responses.spot

import com.google.gson.annotations.SerializedName

class SpotSearchResponse(@SerializedName("products") val products: List<Product> = emptyList()) {
    class Product(@SerializedName("id") val id: String? = null)
}
