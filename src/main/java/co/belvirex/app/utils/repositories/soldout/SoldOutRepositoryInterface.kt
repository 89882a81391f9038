/*
 * Source of whether sold-out products appear in product lists.
 */
package co.belvirex.app.utils.repositories.soldout

interface SoldOutRepositoryInterface {
    val displaySoldOutProducts: Boolean
}
