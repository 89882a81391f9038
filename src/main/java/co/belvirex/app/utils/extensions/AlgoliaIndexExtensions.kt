package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.algolia.search.saas.Request
import com.google.gson.Gson

/**
 * Searches the index and hands the answer, parsed with Gson into [resultClass], to success on the
 * main thread.
 */
fun <T> Index.searchAsync(
    query: Query,
    resultClass: Class<T>,
    success: (T) -> Unit,
    failure: (Throwable) -> Unit = {}
): Request = searchAsync(query, null, CompletionHandler { json, exception ->
    if (json != null) success(Gson().fromJson(json.toString(), resultClass))
    else failure(exception ?: AsyncException.NullDataException("Algolia returned no result"))
})
