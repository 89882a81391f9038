package co.belvirex.app.collection.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * Sorts by searching the replica index that holds the records in this order.
 */
class AlgoliaSortOption(title: String, val indexName: String) : BaseSortOption(title)
