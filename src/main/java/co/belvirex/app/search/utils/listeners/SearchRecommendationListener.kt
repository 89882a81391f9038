/*
 * A callback for a tapped recommended search, which receives that recommendation's text.
 */
package co.belvirex.app.search.utils.listeners

interface SearchRecommendationListener {
    fun onSearchRecommendationClicked(recommendation: String)
}
