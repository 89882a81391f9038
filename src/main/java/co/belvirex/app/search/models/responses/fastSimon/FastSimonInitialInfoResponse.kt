package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

/**
 * avoidTagPrefixes is a comma-separated list.
 */
class FastSimonInitialInfoResponse(
    @SerializedName("cdn_cache_key") val cacheKey: Int? = null,
    @SerializedName("avoid_tag_prefixes") val avoidTagPrefixes: String? = null
)
