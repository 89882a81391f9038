/*
 * Gson model of Fast Simon popular search terms; absent fields default to empty.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

class FastSimonPopularSearchTerms(@SerializedName("search_terms") val searchTerms: List<Term> = emptyList()) {
    class Term(@SerializedName("search_term") val searchTerm: String = "")
}
