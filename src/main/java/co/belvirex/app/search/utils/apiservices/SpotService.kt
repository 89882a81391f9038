/*
 * Retrofit interface for Spot search. It POSTs a SpotSearchRequest body to the relative path
 * search, with the domain as the shop query parameter, and returns a Call for the caller to run.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.models.responses.spot.SpotSearchResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface SpotService {

    /**
     * Searches the products of the shop at [domain].
     */
    @POST("search")
    fun searchProducts(@Query("shop") domain: String, @Body request: SpotSearchRequest): Call<SpotSearchResponse>
}
