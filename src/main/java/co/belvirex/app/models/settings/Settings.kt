/*
 * Holds the settings section as parsed. Integrations stay raw JSON until getIntegrations maps each
 * one to a typed subclass chosen by its name field, while filter categories are read directly.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.enums.IntegrationsValues
import com.google.gson.Gson
import com.google.gson.JsonObject

class Settings(
    private val integrations: List<JsonObject>? = null,
    val filterCategories: List<FilterCategory>? = null
) {
    /**
     * Each integration is parsed into the kind its name gives; unknown names stay plain
     * integrations.
     */
    fun getIntegrations(gson: Gson): List<Integration> = integrations.orEmpty().map { json ->
        val kind = when (json.get("name")?.asString) {
            // For example, an object whose name matches ALGOLIA's key becomes an
            // AlgoliaIntegration carrying appId and the index names. An object with no name field
            // falls to the base class.
            IntegrationsValues.ALGOLIA.key -> AlgoliaIntegration::class.java
            IntegrationsValues.FAST_SIMON.key -> FastSimonIntegration::class.java
            IntegrationsValues.SPOT.key -> SpotIntegration::class.java
            else -> Integration::class.java
        }
        // Parses again on every call, so each call returns new objects.
        gson.fromJson(json, kind)
    }
}
