package co.belvirex.app.utils.dataSources.shopify.products

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Only builds query roots and sends nothing. With sold-out products hidden, the term shirt OR hat
 * becomes available_for_sale:true AND (shirt OR hat). The parentheses keep the OR inside the
 * condition.
 */
object ProductQueries {
    /**
     * A page of products matching the search term; sold-out products are left out unless displaySoldOut.
     */
    fun searchProductsQuery(searchTerm: String, displaySoldOut: Boolean, pageSize: Int, cursor: String?): Storefront.QueryRootQuery =
        Storefront.query().products(
            if (displaySoldOut) searchTerm else "available_for_sale:true AND ($searchTerm)",
            pageSize,
            cursor
        )

    /**
     * A page of the collection's products in the sort key's order.
     */
    fun queryForProducts(
        collectionId: ID,
        perPage: Int,
        cursor: String?,
        sortBy: Storefront.ProductCollectionSortKeys,
        reverse: Boolean
    ): Storefront.QueryRootQuery = Storefront.query().node(collectionId).collectionProducts(perPage, cursor, sortBy, reverse)

    fun productsByIdsQuery(productIds: List<String>): Storefront.QueryRootQuery = Storefront.query().nodes(productIds.map { ID(it) })

    /**
     * The node comes back untyped, and the caller casts it to a collection.
     */
    fun collectionByIdQuery(collectionId: String): Storefront.QueryRootQuery = Storefront.query().node(ID(collectionId))

    /**
     * Looks the collection up by its handle.
     */
    fun collectionByHandleQuery(handle: String): Storefront.QueryRootQuery = Storefront.query().collectionByHandle(handle)
}
