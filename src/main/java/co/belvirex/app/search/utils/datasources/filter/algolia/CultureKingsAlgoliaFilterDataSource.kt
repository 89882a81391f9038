/*
 * Algolia filtering for one store, built fresh for each use.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

/**
 * A new instance, with its own paging, each time the Filter Repository picks it.
 */
class CultureKingsAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource() {
    companion object {
        /**
         * This is a companion function, so it can be asked before any instance exists. The store
         * check runs only when Algolia is enabled.
         */
        fun isEnabled(): Boolean = DefaultAlgoliaFilterDataSource.isEnabled() && ShopifyStoreRepository.isCultureKings()
    }
}
