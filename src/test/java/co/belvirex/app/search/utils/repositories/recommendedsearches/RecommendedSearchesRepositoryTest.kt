/*
 * Checks which recommended-searches source RecommendedSearchesRepository picks from the settings,
 * and what each source returns. use loads settings and clears the chosen source so that the next
 * call selects again. await runs a suspend call on another thread through CompletableFuture and
 * polls with waitUntil. This leaves the test's main looper free to deliver answers posted to it.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.loadSettings
import co.belvirex.app.search.utils.datasources.recommendedsearches.AlgoliaRecommendedSearchesDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.FastSimonRecommendedSearchesDataSource
import co.belvirex.app.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class RecommendedSearchesRepositoryTest {
    private val repository = RecommendedSearchesRepository

    private fun use(settings: String) {
        loadSettings(settings)
        // Without this step, the source picked under the previous settings would be kept.
        repository.clearDataSource()
    }

    /** Runs the call off the main thread while the main looper delivers Algolia's answers. */
    private fun <T> await(call: suspend () -> T): T {
        // runBlocking inside the async task waits for the suspend call on that task's thread.
        val result = CompletableFuture.supplyAsync { runBlocking { call() } }
        waitUntil { result.isDone }
        // A failure of the call is rethrown by get, wrapped in an ExecutionException.
        return result.get()
    }

    @Test
    fun `Algolia's popular index gives trending and popular searches`() {
        use("algolia")
        assertEquals(listOf("black", "blue", "cotton", "red", "shirt", "shirts", "denim", "dress"), await { repository.fetchTrendingSearches() })
        // For "sh", only suggestions that begin with it come back.
        assertEquals(listOf("shirt", "shirts", "shoes"), await { repository.fetchPopularSearches("sh") })
    }

    @Test
    fun `Fast Simon gives trending and popular searches and products`() {
        use("fastsimon")
        assertEquals(listOf("black", "blue", "cotton", "red", "shirt", "shirts", "denim", "dress"), await { repository.fetchTrendingSearches() })
        assertEquals(listOf("dress", "dresses"), await { repository.fetchPopularSearches("dr") })
        assertEquals(
            listOf("Red Summer Dress", "Blue Cotton Shirt", "Black Denim Jeans", "White Canvas Sneakers"),
            await { repository.fetchTrendingProducts() }.map { it.title }
        )
        assertEquals(listOf("Red Summer Dress", "Black Evening Dress", "Green Summer Dress"), await { repository.fetchPopularProducts("dress") }.map { it.title })
    }

    @Test
    fun `Algolia comes before Fast Simon, and without either nothing is enabled`() {
        val algolia = """{"name":"algolia","enabled":true,"key":"k","appId":"standin","popularIndexName":"standin_popular_searches"}"""
        val fastSimon = """{"name":"fast_simon","enabled":true}"""
        // dataSource is private, so it is read by reflection. get(null) works because the
        // repository is an object, whose property backing field is static.
        val field = repository.javaClass.getDeclaredField("dataSource").apply { isAccessible = true }
        // The last case renames popularIndexName, so the only Algolia entry lacks its popular
        // index and no source is picked.
        listOf(
            "$algolia,$fastSimon" to AlgoliaRecommendedSearchesDataSource::class,
            fastSimon to FastSimonRecommendedSearchesDataSource::class,
            algolia.replace("popularIndexName", "other") to null
        ).forEach { (integrations, expected) ->
            use("""{"settings":{"integrations":[$integrations]}}""")
            // isEnabled must agree with whether a source was picked.
            assertEquals(expected != null, repository.isEnabled())
            assertEquals(expected, field.get(null)?.let { it::class })
        }
    }
}
