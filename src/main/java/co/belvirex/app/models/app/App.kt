package co.belvirex.app.models.app

import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.ThemeOptions

/**
 * The app's settings file, as loaded into BelvirexConfiguration.
 */
class App(
    val shopifyStore: String? = null,
    val shopDomain: String? = null,
    val storefrontAccessToken: String? = null,
    val themeOptions: ThemeOptions? = null,
    val settings: Settings? = null
)
