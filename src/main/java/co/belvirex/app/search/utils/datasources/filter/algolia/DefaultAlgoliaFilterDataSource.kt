package co.belvirex.app.search.utils.datasources.filter.algolia

/**
 * Enabled with an enabled Algolia integration.
 */
object DefaultAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource()
