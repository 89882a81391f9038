package co.belvirex.datamodel.models.sort

/**
 * A sort choice shown to the user; each sort source has its own kind.
 */
open class BaseSortOption(val title: String)
