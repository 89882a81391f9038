package co.belvirex.app.search.utils.services

import co.belvirex.app.search.models.responses.fastSimon.FastSimonFilterCategoryResponse
import co.belvirex.app.search.models.responses.fastSimon.FastSimonFilteredProductsResponse
import co.belvirex.app.search.models.responses.fastSimon.FastSimonInitialInfoResponse
import co.belvirex.app.search.models.responses.fastSimon.FastSimonPopularSearchTerms
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.search.models.responses.fastSimon.FastSimonTrendingSearchTerms

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit interface definition to retrieve a number of search related endpoints
 */
interface FastSimonService {

  /**
   * Fetches suggestions from [searchTerm]
   */
  @GET("ac")
  suspend fun getPopularProducts(@Query(value = "q", encoded = false) searchTerm: String,
                                 @Query("store_id") storeId: String,
                                 @Query("UUID") uuid: String,
                                 @Query("cdn_cache_key") cacheKey: Int? = null,
                                 @Query("with_categories") withCategories: String? = null,
                                 @Query("src") src: String = "belvirex"): FastSimonResult

  /**
   * Fetches trending searches
   */
  @GET("pop")
  suspend fun getTrendingSearches(@Query("store_id") storeId: String,
                                  @Query("UUID") uuid: String,
                                  @Query("api_type") apiType: String,
                                  @Query("src") src: String = "belvirex"): FastSimonTrendingSearchTerms

  /**
   * Fetches popular search terms from [searchTerm]
   */
  @GET
  suspend fun getPopularSearchTerms(@Url url: String = "https://suggest.instantsearchplus.com/",
                                    @Query("q") searchTerm: String,
                                    @Query("l") storeUrl: String): FastSimonPopularSearchTerms

  /**
   * Fetches initial info
   */
  @GET("load")
  fun getInitialInfo(@Query("l") store: String,
                     @Query("store_id") storeId: String,
                     @Query("UUID") key: String,
                     @Query("api_type") apiType: String,
                     @Query("src") src: String = "belvirex"): Call<FastSimonInitialInfoResponse>

  /**
   * Fetches products for a provided [searchTerm]
   */
  @GET("full_text_search?with_product_attributes=1")
  fun searchProducts(@Query(value = "q", encoded = false) searchTerm: String,
                     @Query("store_id") storeId: String,
                     @Query("UUID") uuid: String,
                     @Query("page_num") pageNum: Int,
                     @Query("src") src: String = "belvirex"): Call<FastSimonResult>

  /**
   * Fetches products when using AutoCompleteOnProductResult.
   * When using AutoCompleteOnProductResult, the search text field (or whatever is triggering a search)
   * is populated with the default value of the search API, when the user selects one of the available options,
   * new items are pulled using this API.
   * The API differs in URL, but its results are not different to normal searchs.
   */
  @GET("?with_product_attributes=1")
  fun searchProductsWithAutoComplete(@Query(value = "q", encoded = false) searchTerm: String,
                                     @Query("store_id") storeId: String,
                                     @Query("UUID") uuid: String,
                                     @Query("page_num") pageNum: Int,
                                     @Query("src") src: String = "belvirex"): Call<FastSimonResult>

  /**
   * Fetches filter categories for a provided [collectionId]
   */
  @GET("categories_navigation")
  fun getFilterCategories(@Query("facets_required") facetsRequired: Int,
                          @Query("store_id") storeId: String,
                          @Query("UUID") key: String,
                          @Query("category_id") collectionId: String,
                          @Query("category_url") categoryUrl: String,
                          @Query("cdn_cache_key") cacheKey: Int? = null,
                          @Query("src") src: String = "belvirex"): Call<FastSimonFilterCategoryResponse>

  /**
   * Fetches products for a provided [collectionId]
   */
  @GET("categories_navigation")
  fun getFilteredProductsIds(@Query("facets_required") facetsRequired: Int,
                             @Query("store_id") storeId: String,
                             @Query("UUID") key: String,
                             @Query("category_id") collectionId: String,
                             @Query("page_num") pageNum: Int,
                             @Query("narrow") narrow: String,
                             @Query("products_per_page") productsPerPage: Int,
                             @Query("cdn_cache_key") cacheKey: Int? = null,
                             @Query("src") src: String = "belvirex"): Call<FastSimonFilteredProductsResponse>
}
