/*
 * The Retrofit definition of the Searchanise results endpoint. JSON output and item results are
 * fixed in the path, while the key, the term and paging are passed as query parameters.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * startIndex and maxResults are strings, so callers must convert page numbers themselves.
 */
interface SearchaniseService {

    /**
     * Products matching [searchTerm], [maxResults] of them from [startIndex].
     */
    @GET("getresults?output=json&items=true")
    fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") searchTerm: String,
        @Query("startIndex") startIndex: String,
        @Query("maxResults") maxResults: String
    ): Call<SearchaniseSearchResponse>
}
