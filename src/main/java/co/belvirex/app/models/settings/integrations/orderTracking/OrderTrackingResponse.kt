package co.belvirex.app.models.settings.integrations.orderTracking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is the root model for the order tracking response
 */
data class OrderTrackingResponse(
    @Expose
    @SerializedName(Schema.RESULT)
    val result: OrderTrackingResult? = null
)  {
    /**
     * RESULT is the JSON key read into result; renaming it changes parsing.
     */
    object Schema {
        const val RESULT = "result"
    }
}
