package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import com.algolia.search.saas.Client
import com.google.gson.Gson

object AlgoliaClientHelper {
    private var cached: Pair<Pair<String, String>, Client>? = null

    /**
     * The client for the enabled Algolia integration's app id and key, reused while they stay the
     * same; null without them.
     */
    val client: Client?
        get() {
            val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            val credentials = (integration?.appId ?: return null) to (integration.key ?: return null)
            if (cached?.first != credentials) cached = credentials to Client(credentials.first, credentials.second)
            return cached?.second
        }
}
