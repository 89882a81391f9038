package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

/**
 * Each facet is [title, [[tag, count], ...]].
 */
class FastSimonFilterCategoryResponse(
    @SerializedName("facets_completed") val facetsCompleted: Boolean? = null,
    @SerializedName("facets") val facets: List<List<Any?>?>? = null
)
