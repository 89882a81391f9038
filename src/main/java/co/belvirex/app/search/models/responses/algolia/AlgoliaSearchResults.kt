/*
 * Gson model of one page of Algolia results.
 */
package co.belvirex.app.search.models.responses.algolia

import com.google.gson.annotations.SerializedName

/**
 * One page of an Algolia index search; page is zero-based. facets counts each facet's values.
 */
class AlgoliaSearchResults(
    @SerializedName("hits") val hits: List<Hit>? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("nbPages") val nbPages: Int? = null,
    @SerializedName("facets") val facets: Map<String, Map<String, Int>>? = null
) {
    class Hit(@SerializedName("id") val id: String? = null)

    /**
     * Missing paging data counts as the last page. For example, page 2 with nbPages 3 gives 2 + 1
     * >= 3, so true, while page 1 gives false.
     */
    val isLastPage: Boolean
        get() = page == null || nbPages == null || page + 1 >= nbPages
}
