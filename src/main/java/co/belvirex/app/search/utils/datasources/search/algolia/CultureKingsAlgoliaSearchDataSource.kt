package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

class CultureKingsAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {
    companion object {
        fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()
    }

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query = Query(searchTerm)
        .setHitsPerPage(hitsPerPage)
        .setPage(if (nextPage) latestPageResults?.page?.plus(1) ?: 0 else 0)
}
