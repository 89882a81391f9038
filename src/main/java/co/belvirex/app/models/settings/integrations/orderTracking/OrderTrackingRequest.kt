/*
 * Gson model of the order tracking request body. It holds an app id, a version and a free-form
 * action map, each serialized under the key named in Schema.
 */
package co.belvirex.app.models.settings.integrations.orderTracking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is the root model for the order tracking request payload
 */
data class OrderTrackingRequest(
    @Expose
    @SerializedName(Schema.APP_ID)
    val appId: String? = null,
    @Expose
    @SerializedName(Schema.VERSION)
    val version: String? = Schema.SUPPORTED_VERSION,
    @Expose
    @SerializedName(Schema.ACTION)
    val action: Map<String, Any?>? = null
) {
    object Schema {
        const val APP_ID = "appId"
        const val VERSION = "version"
        const val ACTION = "action"

        /**
         * This is the default for version, so a request built without a version still carries this
         * value.
         */
        const val SUPPORTED_VERSION = "1.0.0"
    }
}
