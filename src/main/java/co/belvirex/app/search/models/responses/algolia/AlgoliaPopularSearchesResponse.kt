/*
 * Gson model of an Algolia popular searches reply: the query text of each hit.
 */
package co.belvirex.app.search.models.responses.algolia

import com.google.gson.annotations.SerializedName

class AlgoliaPopularSearchesResponse(@SerializedName("hits") val hits: List<Hit>? = null) {
    class Hit(@SerializedName("query") val query: String? = null)
}
