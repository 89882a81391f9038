// Stand-in data: the product catalog that the Shopify stand-in client and the stand-in search
// server both answer from (stubs/resources/standin/catalog.json). Not a real shop.
package co.belvirex.standin

import com.google.gson.Gson

class CatalogProduct(
    val id: String,
    val title: String,
    val handle: String,
    val tags: List<String>,
    val price: String,
    val currency: String,
    val available: Boolean,
    val image: String,
    val createdAt: String,
    val bestSellingRank: Int,
    val options: Map<String, String>
) {
    val gid: String get() = "gid://shopify/Product/$id"
}

class CatalogCollection(val id: String, val handle: String, val title: String, val products: List<String>) {
    val gid: String get() = "gid://shopify/Collection/$id"
}

class CatalogData(val products: List<CatalogProduct>, val collections: List<CatalogCollection>)

object Catalog {
    private val data: CatalogData by lazy {
        Catalog::class.java.getResourceAsStream("/standin/catalog.json")!!.bufferedReader().use {
            Gson().fromJson(it, CatalogData::class.java)
        }
    }
    val products: List<CatalogProduct> get() = data.products
    val collections: List<CatalogCollection> get() = data.collections

    fun product(id: String): CatalogProduct? = products.firstOrNull { it.id == id || it.gid == id }

    fun collection(id: String): CatalogCollection? = collections.firstOrNull { it.id == id || it.gid == id || it.handle == id }

    fun collectionProducts(collection: CatalogCollection): List<CatalogProduct> = collection.products.mapNotNull { product(it) }

    /**
     * Products whose title or tags contain every word of the text, case-insensitively, in catalog
     * order.
     */
    fun search(text: String): List<CatalogProduct> {
        val words = text.lowercase().split(" ").filter { it.isNotBlank() }
        return products.filter { p -> words.all { w -> p.title.lowercase().contains(w) || p.tags.any { it.lowercase().contains(w) } } }
    }
}
