/*
 * Hands out an Algolia client built from the integration's app id and key. The settings are read
 * on each access, and the client is rebuilt only when those credentials change.
 */
package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import com.algolia.search.saas.Client

object AlgoliaClientHelper {
    /**
     * The credential pair the current client was made with, next to that client; it stays null
     * until a client is first built.
     */
    private var cached: Pair<Pair<String, String>, Client>? = null

    /**
     * The client for the enabled Algolia integration's app id and key, reused while they stay the
     * same; null without them.
     */
    val client: Client?
        get() {
            val integration = AlgoliaSearchDataSource.integration
            val credentials = (integration?.appId ?: return null) to (integration.key ?: return null)
            if (cached?.first != credentials) cached = credentials to Client(credentials.first, credentials.second)
            return cached?.second
        }
}
