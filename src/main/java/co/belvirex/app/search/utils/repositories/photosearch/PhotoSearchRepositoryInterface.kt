/*
 * The contract for asking whether photo search is available.
 */
package co.belvirex.app.search.utils.repositories.photosearch

interface PhotoSearchRepositoryInterface {
    fun isEnabled(): Boolean
}
