/*
 * Sets up app-wide state at process start, in this order: ResourceRepository gets the application,
 * BelvirexConfiguration parses the settings text, and then ShopifyHelper.setup runs.
 */
package co.belvirex.app

import android.app.Application
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import java.io.File

/**
 * Loads the app's settings: the file named by the belvirex.settings system property when set,
 * else the settings shipped in res/raw.
 */
class BelvirexApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ResourceRepository.init(this)
        val settingsFile = System.getProperty("belvirex.settings").orEmpty()
        // A property naming a file that cannot be read makes readText throw, which stops app
        // start. The bundled settings are not used as a fallback in that case.
        BelvirexConfiguration.load(
            if (settingsFile.isNotBlank()) File(settingsFile).readText()
            else resources.openRawResource(R.raw.settings).bufferedReader().use { it.readText() }
        )
        ShopifyHelper.setup()
    }
}
