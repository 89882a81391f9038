/*
 * Reads the photo search entry from the loaded settings and reports whether it is switched on.
 */
package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * The photo search feature, on when the settings enable its integration.
 */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {
    /**
     * Missing settings or a missing entry count as off.
     */
    override fun isEnabled() = IntegrationsValues.getIntegration(IntegrationsValues.PHOTO_SEARCH)?.enabled == true
}
