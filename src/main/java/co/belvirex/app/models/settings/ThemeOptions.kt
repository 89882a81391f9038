/*
 * Theme choices from the settings file; each one is null when absent.
 */
package co.belvirex.app.models.settings

class ThemeOptions(
    val displaySoldOutProducts: Boolean? = null,
    val merchantThemeAccent: String? = null
)
