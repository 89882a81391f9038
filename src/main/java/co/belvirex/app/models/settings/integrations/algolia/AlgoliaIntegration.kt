package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration

/**
 * key is the search-only API key.
 */
class AlgoliaIntegration(
    val appId: String? = null,
    val generalSearchIndexName: String? = null,
    val popularIndexName: String? = null
) : Integration()
