/*
 * The general Algolia search. Filter and sort sources reuse its isEnabled and integration.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import com.algolia.search.saas.Query

object AlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {
    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query = pagedQuery(searchTerm, nextPage)
}
