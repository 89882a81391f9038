// Stand-in for the outside search services the app calls: Algolia's index search, Fast Simon,
// Searchanise and Spot. Every answer is computed from the stand-in Catalog; nothing leaves this
// machine. Plain HTTP on localhost:8089 serves the URLs settings give; HTTPS on 443 serves the hosts
// the code fixes (mapped to loopback by stubs/hosts, certificate in stubs/standin-keystore.p12).
package co.belvirex.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StandInServer {
    const val PORT = 8089
    private const val STARTED = "co.belvirex.standin.started"
    private val gson = Gson()

    /** Facets of Fast Simon's categories_navigation: title to the product's values. */
    private val facetSpecs = listOf<Pair<String, (CatalogProduct) -> List<String>>>(
        "Color" to { p -> listOfNotNull(p.options["Color"]) },
        "Size" to { p -> p.tags.filter { it.startsWith("size_") } }
    )

    /**
     * Starts both servers once per JVM (the flag is a system property, so it holds across class
     * loaders).
     */
    fun start(): Unit = synchronized(System.getProperties()) {
        if (System.getProperty(STARTED) != null) return
        HttpServer.create(InetSocketAddress("localhost", PORT), 0).serve()
        HttpsServer.create(InetSocketAddress("localhost", 443), 0).apply { httpsConfigurator = HttpsConfigurator(sslContext()) }.serve()
        System.setProperty(STARTED, "true")
    }

    private fun sslContext(): SSLContext {
        val keyStore = KeyStore.getInstance("PKCS12").apply { File("stubs/standin-keystore.p12").inputStream().use { load(it, "standin".toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "standin".toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    private fun HttpServer.serve() {
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange -> exchange.answer() }
        start()
    }

    private fun HttpExchange.answer() {
        val answer = runCatching { route(requestURI.path, params(requestURI.rawQuery), requestBody.readBytes().decodeToString()) }
        val code = answer.fold({ if (it == null) 404 else 200 }, { 500 })
        val bytes = gson.toJson(answer.getOrElse { mapOf("message" to it.toString()) } ?: mapOf("message" to "not found")).toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, p: Map<String, String>, body: String): Any? {
        if (path.startsWith("/1/indexes/")) {
            val params = params(JsonParser.parseString(body).asJsonObject["params"]?.asString)
            return algolia(URLDecoder.decode(path.split("/")[3], Charsets.UTF_8), params)
        }
        val q = p["q"].orEmpty()
        return when (path.substringAfterLast('/')) {
            "full_text_search" -> fastSimonItems(Catalog.search(q), p)
            "" -> if ("store_id" in p) fastSimonItems(Catalog.search(q), p)
            else mapOf("search_terms" to terms(q).take(8).map { mapOf("search_term" to it) })
            "ac" -> mapOf("items" to Catalog.search(q).sortedBy { it.bestSellingRank }.take(8).map(::item))
            "pop" -> mapOf("searches" to terms("").take(8), "products" to Catalog.products.sortedBy { it.bestSellingRank }.take(8).map(::item))
            "load" -> mapOf("cdn_cache_key" to Catalog.products.joinToString { it.id }.hashCode(), "avoid_tag_prefixes" to "size_")
            "categories_navigation" -> categoriesNavigation(p)
            "getresults" -> searchanise(q, p)
            "search" -> spot(JsonParser.parseString(body).asJsonObject)
            else -> null
        }
    }

    private fun params(query: String?): Map<String, String> = query.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) }

    private fun <T> List<T>.page(page: Int, size: Int) = drop(page * size).take(size)

    private fun pages(count: Int, size: Int) = if (size == 0) 0 else (count + size - 1) / size

    private fun item(p: CatalogProduct) = mapOf("id" to p.id)

    /** Search words (tags and title words) starting with the text, most products first. */
    private fun terms(text: String): List<String> = Catalog.products.flatMap { it.tags + it.title.lowercase().split(" ") }
        .filter { '_' !in it && it.startsWith(text.trim().lowercase()) }.distinct()
        .sortedWith(compareBy({ -Catalog.search(it).size }, { it }))

    private fun values(p: CatalogProduct, attribute: String): List<String> = when (attribute) {
        "tags" -> p.tags
        "collections" -> Catalog.collections.filter { p.id in it.products }.map { it.handle }
        "available" -> listOf(p.available.toString())
        "title" -> listOf(p.title)
        else -> listOfNotNull(p.options.entries.firstOrNull { it.key.equals(attribute.removePrefix("options."), true) }?.value)
    }

    /**
     * An index search: query, page, hitsPerPage, facets and facetFilters/filters (AND of OR
     * groups of "attribute:value"). Index names containing "popular" hold query suggestions; a
     * replica named <index>_<price|published_at|title>_<asc|desc> sorts its products.
     */
    private fun algolia(index: String, p: Map<String, String>): Map<String, Any?> {
        val page = p["page"]?.toInt() ?: 0
        val size = p["hitsPerPage"]?.toInt() ?: 20
        val query = p["query"].orEmpty()
        val paging = { count: Int -> mapOf("page" to page, "nbPages" to pages(count, size)) }
        if ("popular" in index) {
            val terms = terms(query)
            return paging(terms.size) + ("hits" to terms.page(page, size).map { mapOf("query" to it) })
        }
        // Algolia's filters syntax also accepts NOT and numeric comparisons such as price > 10.
        // This stub splits only on AND and OR and reads each part as attribute:value, so such a
        // filter matches no product here.
        val groups = p["facetFilters"]?.let { filters -> JsonParser.parseString(filters).asJsonArray.map { it.strings() } }.orEmpty() +
            p["filters"]?.split(" AND ")?.map { it.trim('(', ')', ' ').split(" OR ") }.orEmpty()
        // Algolia matches queries with typo tolerance and prefix matching and ranks hits by
        // relevance. Here every word must appear as a substring of the title or a tag, and catalog
        // order is kept unless the index name asks for a sort.
        val found = Catalog.search(query).filter { product ->
            groups.all { group -> group.any { filter -> values(product, filter.substringBefore(':').trim()).any { it.equals(filter.substringAfter(':').trim('"', ' '), true) } } }
        }.let { list ->
            val order = Regex("_(price|published_at|title)_(asc|desc)$").find(index)?.groupValues ?: return@let list
            val sorted = list.sortedWith(compareBy { p -> if (order[1] == "price") p.price.toDouble() else if (order[1] == "title") p.title else p.createdAt })
            if (order[2] == "desc") sorted.reversed() else sorted
        }
        // In Algolia, "*" asks for every attribute configured for faceting. Here it always means
        // these four.
        val facetNames = p["facets"]?.let { if (it.startsWith("[")) JsonParser.parseString(it).strings() else it.split(',') }.orEmpty()
            .flatMap { if (it == "*") listOf("tags", "collections", "options.Color", "options.Size") else listOf(it) }
        // Real Algolia responses also carry nbHits, and every hit carries objectID and the
        // record's attributes. These hits hold only id.
        return paging(found.size) + mapOf(
            "hits" to found.page(page, size).map(::item),
            "facets" to facetNames.associateWith { facet -> found.flatMap { values(it, facet) }.groupingBy { it }.eachCount() }
        )
    }

    private fun JsonElement.strings(): List<String> = if (isJsonArray) asJsonArray.map { it.asString } else listOf(asString)

    /** Fast Simon search results: page_num is one-based, products_per_page defaults to 8. */
    private fun fastSimonItems(found: List<CatalogProduct>, p: Map<String, String>): Map<String, Any> {
        val size = p["products_per_page"]?.toInt() ?: 8
        return mapOf("items" to found.page((p["page_num"]?.toInt() ?: 1) - 1, size).map(::item))
    }

    /**
     * A collection's products narrowed by [["Facet","tag"],...] (OR within a facet, AND across
     * facets), with its facets. Facets of collections over 4 products complete only when
     * facets_required is 2; before that only the first facet is sent.
     */
    private fun categoriesNavigation(p: Map<String, String>): Map<String, Any> {
        val collection = Catalog.collection(p["category_id"].orEmpty())
        val narrow = p["narrow"]?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonArray.map { pair -> pair.strings() } }.orEmpty()
        val found = collection?.let(Catalog::collectionProducts).orEmpty().filter { product ->
            narrow.groupBy { it[0] }.all { (title, pairs) -> facetSpecs.firstOrNull { it.first == title }?.second?.invoke(product).orEmpty().any { v -> pairs.any { it[1] == v } } }
        }
        val complete = (p["facets_required"]?.toInt() ?: 1) >= 2 || found.size <= 4
        val facets = facetSpecs.take(if (complete) facetSpecs.size else 1).map { (title, valuesOf) ->
            listOf(title, found.flatMap(valuesOf).groupingBy { it }.eachCount().map { listOf(it.key, it.value) })
        }
        return fastSimonItems(found, p) + mapOf("facets_completed" to complete, "facets" to facets)
    }

    private fun searchanise(q: String, p: Map<String, String>): Map<String, Any> {
        val found = Catalog.search(q)
        val items = found.drop(p["startIndex"]?.toInt() ?: 0).take(p["maxResults"]?.toInt() ?: 10)
        return mapOf("items" to items.map { mapOf("product_id" to it.id) })
    }

    /**
     * Spot conditions: available, tag (the catalog is all English, so language_en matches every
     * product), collection (a handle) and facets ("or" groups of {"option": {name: value}}).
     */
    private fun spot(request: com.google.gson.JsonObject): Map<String, Any> {
        val attributes = request["attributes"].asJsonObject
        val conditions = request["query"].asJsonArray.flatMap { it.asJsonObject.entrySet() }
        val found = (attributes["query"]?.asString?.let(Catalog::search) ?: Catalog.products).filter { product ->
            conditions.all { (key, value) ->
                when (key) {
                    "available" -> product.available == value.asBoolean
                    "tag" -> value.asString == "language_en" || value.asString in product.tags
                    "collection" -> Catalog.collection(value.asString)?.products.orEmpty().contains(product.id)
                    "facets" -> value.asJsonArray.all { group ->
                        val options = group.asJsonObject["or"].asJsonArray.flatMap { it.asJsonObject["option"].asJsonObject.entrySet() }
                        options.isEmpty() || options.any { (name, v) -> product.options[name].equals(v.asString, true) }
                    }
                    else -> true
                }
            }
        }
        val size = attributes["limit"]?.asInt ?: 12
        return mapOf("products" to found.page((attributes["page"]?.asInt ?: 1) - 1, size).map(::item))
    }
}
