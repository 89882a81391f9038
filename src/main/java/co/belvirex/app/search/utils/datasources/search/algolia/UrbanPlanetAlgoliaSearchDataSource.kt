package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

/**
 * An Algolia search object whose queries are built exactly like AlgoliaSearchDataSource's paged
 * query.
 */
object UrbanPlanetAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {
    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query = pagedQuery(searchTerm, nextPage)
}
