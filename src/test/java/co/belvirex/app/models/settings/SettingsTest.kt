/*
 * Checks that settings JSON loaded into BelvirexConfiguration yields integrations typed by their
 * name field, with each kind's own fields filled, and that IntegrationsValues finds integrations
 * by name.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.IntegrationsValues
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SettingsTest {
    @Test
    fun `integrations parse into the kind their name gives`() {
        BelvirexConfiguration.load(
            """{"settings": {"integrations": [
                {"name": "algolia", "enabled": true, "appId": "APP", "generalSearchIndexName": "products"},
                {"name": "fast_simon", "enabled": false, "storeId": "7", "key": "uuid"},
                {"name": "spot", "enabled": true, "endpoint": "http://localhost:8089/spot/"},
                {"name": "barcode_scanner", "enabled": true}]}}"""
        )
        // The list follows the order of the JSON array, which the index-based casts below rely on.
        val integrations = BelvirexConfiguration.getSettings()!!.getIntegrations(Gson())
        assertEquals("products", (integrations[0] as AlgoliaIntegration).generalSearchIndexName)
        val fastSimon = integrations[1] as FastSimonIntegration
        assertEquals("7" to "uuid", fastSimon.storeId to fastSimon.key)
        // A disabled integration still parses, with enabled false.
        assertFalse(fastSimon.enabled)
        assertEquals("http://localhost:8089/spot/", (integrations[2] as SpotIntegration).endpoint)
        // A name without its own subclass gives exactly the base Integration class.
        assertEquals(Integration::class.java, integrations[3].javaClass)
        assertEquals(integrations[3].name, IntegrationsValues.getIntegration(IntegrationsValues.BARCODE_SCANNER)?.name)
        // SEARCHANISE is absent from the loaded settings, so its lookup gives null.
        assertNull(IntegrationsValues.getIntegration(IntegrationsValues.SEARCHANISE))
    }
}
