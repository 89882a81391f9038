/*
 * Builds Retrofit clients and runs their calls with callbacks. createClient adds an optional
 * header interceptor and Gson conversion. runService enqueues a call, sends the body to success,
 * and sends network failures, error codes or a missing body to error.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * A null authToken sends no authorization header.
     */
    fun createClient(baseUrl: String, authToken: String? = null, authHeader: String = "Authorization"): Retrofit {
        // An interceptor is added only when a token is given.
        val client = OkHttpClient.Builder().apply {
            // Each request is copied with the header set, which replaces any value of that name.
            // authHeader lets a service use another header name.
            authToken?.let { token ->
                addInterceptor { it.proceed(it.request().newBuilder().header(authHeader, token).build()) }
            }
        }.build()
        // A base URL with a path must end in a slash, or build throws.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}

/**
 * Both functions would share one JVM signature, so this one gets a separate JVM name.
 */
@JvmName("runServiceCall")
fun <T> runService(service: Call<T>, success: (T) -> Unit, error: (Throwable) -> Unit) =
    service.runService(success, error)

/**
 * Enqueues the call. A response without a body or with an error code fails with
 * FetchFailedException, and a cancelled call with CallCanceledException.
 */
fun <T> Call<T>.runService(success: (T) -> Unit, error: (Throwable) -> Unit) {
    // On Android, Retrofit delivers these callbacks on the main thread.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // A 204 or an empty body leaves body null, so even a successful code goes to error.
            if (response.isSuccessful && body != null) {
                success(body)
            } else {
                // For example, a 404 reports "Request failed with code 404".
                error(AsyncException.FetchFailedException("Request failed with code ${response.code()}"))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Network errors arrive as they are, and cancellation is reported as
            // CallCanceledException so callers can tell it apart.
            error(if (call.isCanceled) AsyncException.CallCanceledException() else t)
        }
    })
}
