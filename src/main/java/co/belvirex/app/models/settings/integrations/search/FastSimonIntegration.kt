package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

/**
 * key is the store's UUID.
 */
class FastSimonIntegration(
    val storeId: String? = null,
    val domain: String? = null,
    val baseUrl: String? = null
) : Integration()
