/*
 * Tells which store the app is configured for by comparing the configured store name with fixed
 * names; every check reads the configuration again.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Store-specific behaviour is keyed on the settings' shopifyStore name.
 */
object ShopifyStoreRepository {
    /**
     * Null when no app configuration is loaded, which makes every check false.
     */
    private val store: String?
        get() = BelvirexConfiguration.app?.shopifyStore

    val isCharlotteRusse: Boolean
        get() = store == "charlotterusse"

    val isPetalAndPup: Boolean
        get() = store == "petalandpup"

    fun isFashionNovaProd(): Boolean = store == "fashionnova"

    fun isUrbanPlanet(): Boolean = store == "urbanplanet"

    fun isCultureKings(): Boolean = store == "culturekings"
}
