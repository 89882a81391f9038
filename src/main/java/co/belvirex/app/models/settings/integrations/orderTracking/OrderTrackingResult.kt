/*
 * Gson model of an order tracking reply.
 */
package co.belvirex.app.models.settings.integrations.orderTracking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The result of an order tracking response: where the order's tracking page is.
 */
data class OrderTrackingResult(
    @Expose
    @SerializedName(Schema.URL)
    val url: String? = null
) {
    /**
     * The key is a const so that the SerializedName annotation, which needs a compile-time
     * constant, can use it.
     */
    object Schema {
        const val URL = "url"
    }
}
