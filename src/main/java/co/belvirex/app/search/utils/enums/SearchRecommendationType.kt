/*
 * Selects which list of recommended searches is shown. titleRes is a string resource id that still
 * has to be resolved through resources.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The kind of recommended searches shown, with its section title.
 */
enum class SearchRecommendationType(@StringRes val titleRes: Int) {
    TRENDING(R.string.trending_searches),
    POPULAR(R.string.popular_searches)
}
