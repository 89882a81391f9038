package co.belvirex.app.models.settings

/**
 * One selectable filter value; tag is what a search source filters by.
 */
data class Filter(
    val title: String,
    val value: String?,
    val tag: String,
    val count: Int? = null
)
