// Stands in for the Shopify Mobile Buy SDK's GraphClient (com.shopify.buy3.GraphClient): answers the app's
// queries in process from the stand-in catalog (co.belvirex.standin.Catalog) on a background thread.
package com.shopify.buy3

import co.belvirex.standin.Catalog
import co.belvirex.standin.CatalogCollection
import co.belvirex.standin.CatalogProduct
import com.shopify.buy3.Storefront.ProductCollectionSortKeys
import com.shopify.graphql.support.ID
import java.util.concurrent.Executors

class GraphClient(val shopDomain: String, val accessToken: String) {
    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "GraphClient").apply { isDaemon = true } }
    }

    fun queryGraph(query: Storefront.QueryRootQuery) = QueryGraphCall({ answer(query) }, executor)

    private fun answer(q: Storefront.QueryRootQuery): Storefront.QueryRoot {
        check(accessToken.isNotBlank()) { "401 Unauthorized: no storefront access token for $shopDomain" }
        val root = Storefront.QueryRoot()
        q.node?.let { id -> root.setNode(Catalog.product("$id")?.let(::product) ?: Catalog.collection("$id")?.let { collection(it, q) }) }
        q.nodes?.let { ids -> root.setNodes(ids.map { Catalog.product("$it")?.let(::product) }) }
        q.collectionByHandle?.let { h -> root.setCollectionByHandle(Catalog.collections.find { it.handle == h }?.let { collection(it, q) }) }
        q.productsQuery?.let { root.setProducts(connection(Catalog.products.filter(Matcher(it)::matches), q)) }
        return root
    }

    private fun collection(c: CatalogCollection, q: Storefront.QueryRootQuery): Storefront.Collection {
        val collection = Storefront.Collection(ID(c.gid)).setTitle(c.title).setHandle(c.handle)
        if (q.first == 0) return collection
        val products = Catalog.collectionProducts(c).let { ps ->
            when (q.sortKey) {
                ProductCollectionSortKeys.TITLE -> ps.sortedBy { it.title }
                ProductCollectionSortKeys.PRICE -> ps.sortedBy { it.price.toBigDecimal() }
                ProductCollectionSortKeys.BEST_SELLING -> ps.sortedBy { it.bestSellingRank }
                ProductCollectionSortKeys.CREATED -> ps.sortedBy { it.createdAt }
                null -> ps
            }
        }
        return collection.setProducts(connection(if (q.reverse) products.reversed() else products, q))
    }

    /** Cursors are product ids: a page is the first `first` products after the cursor's product. */
    private fun connection(list: List<CatalogProduct>, q: Storefront.QueryRootQuery): Storefront.ProductConnection {
        // The Storefront API refuses first above 250, but no such limit applies here.
        val start = q.after?.let { after -> list.indexOfFirst { it.id == after } + 1 } ?: 0
        val page = list.drop(start).take(q.first)
        return Storefront.ProductConnection()
            .setEdges(page.map { Storefront.ProductEdge().setCursor(it.id).setNode(product(it)) })
            .setPageInfo(Storefront.PageInfo().setHasNextPage(start + page.size < list.size))
    }

    private fun product(p: CatalogProduct) = Storefront.Product(ID(p.gid)).setTitle(p.title)
        .setFeaturedImage(Storefront.Image().setUrl(p.image))
        .setPriceRange(Storefront.ProductPriceRange().setMinVariantPrice(Storefront.MoneyV2().setAmount(p.price).setCurrencyCode(p.currency)))

    /**
     * Storefront search syntax: words (in title or tags), tag:x, available_for_sale:true|false, AND (also
     * implied between terms) binding tighter than OR, and parentheses.
     */
    private class Matcher(query: String) {
        private val tokens = Regex("""[()]|[^\s()]+""").findAll(query).map { it.value }.toList()
        private var i = 0
        private lateinit var p: CatalogProduct

        fun matches(product: CatalogProduct): Boolean {
            p = product
            i = 0
            return or()
        }

        private fun or(): Boolean {
            var r = and()
            while (tokens.getOrNull(i) == "OR") { i++; r = and() || r }
            return r
        }

        private fun and(): Boolean {
            var r = term()
            while (i < tokens.size && tokens[i] != "OR" && tokens[i] != ")") {
                if (tokens[i] == "AND") i++
                r = term() && r
            }
            return r
        }

        private fun term(): Boolean {
            val t = tokens.getOrNull(i)?.takeIf { it != ")" } ?: return true
            i++
            if (t == "(") return or().also { i++ }
            val value = t.substringAfter(':')
            // Shopify's search syntax also negates with NOT or a leading minus. Here NOT is just
            // another word, so it matches products with "not" in their title or tags.
            return when (t.substringBefore(':', "").lowercase()) {
                "tag" -> p.tags.any { it.equals(value, true) }
                "available_for_sale" -> p.available.toString() == value
                else -> p in Catalog.search(t)
            }
        }
    }
}
