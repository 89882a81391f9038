/*
 * Sends log calls to Android's Log, and a null error message is logged as empty. TAG gives any
 * object its class's simple name, falling back to a fixed tag where that name is empty, as it is
 * for anonymous classes.
 */
package co.belvirex.utilities

import android.util.Log

object Logger : LogInterface {

    val Any.TAG: String
        get() = javaClass.simpleName.ifEmpty { "Belvirex" }

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message.orEmpty(), throwable)
    }

    override fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }
}
