/*
 * Round-trips the order tracking request and response through Gson, checking the exact JSON keys
 * and that parsing gives back an equal request.
 */
package co.belvirex.app.models.settings.integrations.orderTracking

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderTrackingTest {
    @Test
    fun `request and response go to and from JSON by their Schema keys`() {
        val gson = Gson()
        val request = OrderTrackingRequest(appId = "app-1", action = mapOf("orderId" to "1001"))
        // The constructor call sets no version, yet the JSON holds 1.0.0, so the request supplies
        // that value itself.
        val json = """{"appId":"app-1","version":"1.0.0","action":{"orderId":"1001"}}"""
        assertEquals(json, gson.toJson(request))
        assertEquals(request, gson.fromJson(json, OrderTrackingRequest::class.java))
        val body = """{"result":{"url":"http://localhost:8089/track/1001"}}"""
        val response = gson.fromJson(body, OrderTrackingResponse::class.java)
        assertEquals("http://localhost:8089/track/1001", response.result?.url)
        // Serialising the parsed response gives the same body back, so no extra fields are
        // written.
        assertEquals(body, gson.toJson(response))
    }
}
