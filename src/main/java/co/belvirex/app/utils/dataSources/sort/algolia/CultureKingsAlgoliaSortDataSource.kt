/*
 * Algolia sorting for one store, built fresh with its own paging.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

class CultureKingsAlgoliaSortDataSource : DefaultAlgoliaSortDataSource() {
    companion object {
        /**
         * This is a companion function, so it can be checked before an instance exists. The store
         * is checked only when Algolia is enabled.
         */
        fun isEnabled(): Boolean = DefaultAlgoliaSortDataSource.isEnabled() && ShopifyStoreRepository.isCultureKings()
    }
}
