package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

/**
 * A separate instance each time, with its own paging, building the same paged query as
 * AlgoliaSearchDataSource.
 */
class CultureKingsAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {
    companion object {
        /**
         * It adds no store condition of its own and simply defers to the general Algolia switch.
         */
        fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()
    }

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query = pagedQuery(searchTerm, nextPage)
}
