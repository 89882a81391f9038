package co.belvirex.app

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.standin.StandInServer
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** Idles the main looper until the condition holds; fails after about ten seconds. */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

/** Starts a request and waits for its callback. */
fun <T> await(request: ((T) -> Unit, (Throwable) -> Unit) -> Any?): T {
    // An atomic holder, because the callback may run on a thread other than the test's.
    val result = AtomicReference<Result<T>>()
    request({ result.set(Result.success(it)) }, { result.set(Result.failure(it)) })
    waitUntil { result.get() != null }
    // A failure result rethrows its Throwable to the test.
    return result.get().getOrThrow()
}

/** Starts the stand-in server and loads stubs/settings/<name>.json, or the JSON given. */
fun loadSettings(settings: String) {
    StandInServer.start()
    // A string starting with an opening brace is taken as inline JSON; anything else is a stub
    // file name.
    BelvirexConfiguration.load(if (settings.startsWith("{")) settings else File("stubs/settings/$settings.json").readText())
}
