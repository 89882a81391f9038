package co.belvirex.app.search.models.requests

/**
 * page is one-based; a null query searches no text.
 */
class SpotSearchAttributesRequest(
    val query: String?,
    val page: Int,
    val limit: Int
)
