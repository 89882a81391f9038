package co.belvirex.app.search.utils.datasources.recommendedsearches

import com.algolia.search.saas.Query

/**
 * algoliasearch-android 3.20.11 has no setter for this search parameter.
 */
fun Query.setClickAnalytics(enabled: Boolean): Query = set("clickAnalytics", enabled)
