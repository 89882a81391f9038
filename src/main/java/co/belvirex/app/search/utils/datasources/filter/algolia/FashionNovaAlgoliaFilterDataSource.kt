/*
 * Algolia filtering limited to one production store.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

object FashionNovaAlgoliaFilterDataSource : BaseAlgoliaFilterDataSource() {
    /**
     * Both checks must pass, and the store is checked only after Algolia is found enabled.
     */
    override fun isEnabled(): Boolean = super.isEnabled() && ShopifyStoreRepository.isFashionNovaProd()
}
