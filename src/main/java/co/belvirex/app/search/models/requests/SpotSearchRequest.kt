package co.belvirex.app.search.models.requests

/**
 * query holds the conditions, each a one-entry map such as {"available": true}.
 */
class SpotSearchRequest(
    val query: List<Map<String, Any>>,
    val attributes: SpotSearchAttributesRequest
)
