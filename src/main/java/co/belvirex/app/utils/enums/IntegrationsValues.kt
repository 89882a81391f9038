/*
 * Maps each integration to the name it has in the settings, plus a base URL for the two REST
 * services. getIntegration finds an entry by comparing its name with key.
 */
package co.belvirex.app.utils.enums

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson

/**
 * Integration names as the settings file gives them, with each service's fixed address where it
 * has one.
 */
enum class IntegrationsValues(val key: String, val url: String = "") {
    /**
     * The settings name must match key exactly.
     */
    ALGOLIA("algolia"),
    /**
     * The URLs end in a slash, as Retrofit base URLs with a path need.
     */
    FAST_SIMON("fast_simon", "https://api.fastsimon.com/"),
    SEARCHANISE("searchanise", "https://searchserverapi.com/"),
    SPOT("spot"),
    BARCODE_SCANNER("barcode_scanner"),
    PHOTO_SEARCH("photo_search");

    /**
     * Parses the integrations with a new Gson on each call. It gives null when settings are not
     * loaded or no name matches.
     */
    companion object {
        /**
         * The first integration of that name in the settings, enabled or not.
         */
        fun getIntegration(value: IntegrationsValues): Integration? =
            BelvirexConfiguration.getSettings()?.getIntegrations(Gson())?.firstOrNull { it.name == value.key }
    }
}
