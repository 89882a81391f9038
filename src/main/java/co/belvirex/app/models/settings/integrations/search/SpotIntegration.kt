/*
 * Spot search settings: an endpoint and a shop domain, added to Integration's fields.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

class SpotIntegration(
    val endpoint: String? = null,
    val domain: String? = null
) : Integration()
