/*
 * Reads the theme option again on each access, so a reloaded configuration takes effect at once.
 */
package co.belvirex.app.utils.repositories.soldout

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orTrue

/**
 * Sold-out products are shown unless the theme turns them off.
 */
object SoldOutRepository : SoldOutRepositoryInterface {
    override val displaySoldOutProducts: Boolean
        get() = BelvirexConfiguration.themeOptions?.displaySoldOutProducts.orTrue()
}
