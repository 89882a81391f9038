/*
 * A single-method callback that carries each submitted term out of the search bar row.
 */
package co.belvirex.app.search.utils.listeners

/**
 * Receives the search terms submitted in a search bar row.
 */
interface SearchBarListener {
    fun onSearch(searchTerm: String)
}
