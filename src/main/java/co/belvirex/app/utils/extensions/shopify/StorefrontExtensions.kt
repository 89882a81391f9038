/*
 * Shortcuts for Storefront products and paged product connections.
 */
package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * A null title becomes an empty string, with surrounding spaces removed.
 */
fun Storefront.Product.getFormattedTitle(): String = title?.trim().orEmpty()

/**
 * The cursor to continue from, or null when there is no next page.
 */
fun Storefront.ProductConnection.getLastProductCursor(): String? =
    edges.lastOrNull()?.cursor?.takeIf { pageInfo.hasNextPage }

/**
 * Keeps the edges' order, and an empty page gives an empty list.
 */
fun Storefront.ProductConnection.getProductsItems(): List<Storefront.Product> = edges.map { it.node }
