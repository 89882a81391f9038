/*
 * Keeps the parsed app model in memory. Every getter reads through app, so each one gives null
 * until load has run.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.ThemeOptions
import com.google.gson.Gson

/**
 * The app's settings, loaded by the Application at start.
 */
object BelvirexConfiguration {

    var app: App? = null

    val themeOptions: ThemeOptions?
        get() = app?.themeOptions

    val merchantThemeAccent: String?
        get() = themeOptions?.merchantThemeAccent

    fun getSettings(): Settings? = app?.settings

    fun load(settingsJson: String) {
        // Each call replaces the whole model. Malformed JSON makes Gson throw, which leaves the
        // previous value in place.
        app = Gson().fromJson(settingsJson, App::class.java)
    }
}
