/*
 * Drives runService against a local HTTP server to check its three outcomes. A 200 passes the
 * parsed body to the success callback. A 500 passes FetchFailedException to the failure callback.
 * Cancelling an in-flight call passes CallCanceledException. The /slow path blocks on a latch,
 * which keeps that request open long enough to cancel it.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RunServiceTest {
    class Greeting(val text: String)

    interface GreetingService {
        @GET("{path}")
        fun greet(@Path("path") path: String): Call<Greeting>
    }

    private val release = CountDownLatch(1)
    /**
     * Port 0 lets the system pick a free port, and the client's base URL reads it back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val (code, body) = when (exchange.requestURI.path) {
                "/ok" -> 200 to """{"text": "hello"}"""
                "/slow" -> release.await(5, TimeUnit.SECONDS).let { 200 to "{}" }
                else -> 500 to "{}"
            }
            // Using the string length as the byte count holds because these bodies are ASCII.
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        // A thread pool keeps a /slow handler blocked on the latch from holding up other requests.
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val service = RetrofitHelper.createClient("http://localhost:${server.address.port}/")
        .create(GreetingService::class.java)

    @After
    fun stop() {
        // Counting down frees any handler still waiting on /slow before the server stops.
        release.countDown()
        server.stop(0)
    }

    private fun outcome(call: Call<Greeting>, cancel: Boolean = false): Any {
        val result = CompletableFuture<Any>()
        // Whichever callback fires completes the future, with the body's text or with the
        // exception, so one return type covers both outcomes.
        runService(call, { result.complete(it.text) }, { result.complete(it) })
        // Cancelling right after runService returns, while /slow is still blocked, is what makes
        // the call end as cancelled rather than as a success.
        if (cancel) call.cancel()
        // get waits at most five seconds and throws TimeoutException if neither callback fires.
        return result.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun `success hands on the body, an error code and a cancel fail with their exceptions`() {
        assertEquals("hello", outcome(service.greet("ok")))
        assertTrue(outcome(service.greet("missing")) is AsyncException.FetchFailedException)
        assertTrue(outcome(service.greet("slow"), cancel = true) is AsyncException.CallCanceledException)
    }
}
