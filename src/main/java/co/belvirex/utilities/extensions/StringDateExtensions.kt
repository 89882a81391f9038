/*
 * Exposes date patterns as getters that build a new SimpleDateFormat with Locale.US on every
 * access, and adds String extensions that parse with one pattern and format with another. Because
 * no instance is shared, the time zone that asDate sets on a default format never affects a later
 * call.
 */
package co.belvirex.utilities.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The 'Z' is quoted, so it is matched as a literal letter and does not set the parsed time zone.
 */
val simpleDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

val rechargeDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

val userFriendlyDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("EE, MMM d, yyyy", Locale.US)

val userFriendlyDateAndHourFormat: SimpleDateFormat
    get() = SimpleDateFormat("MMM d, yyyy 'at' h:mm:ss a", Locale.US)

val countdownTimerDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

val queuePollDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)

val shopifyDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

/**
 * Unlike the two converters below, this lets a ParseException from format.parse propagate to the
 * caller.
 */
fun String.asDate(format: SimpleDateFormat = simpleDateFormat, timezone: TimeZone? = null): Date? {
    timezone?.let { format.timeZone = it }
    return format.parse(this)
}

fun String.rechargeToUserFriendlyDateFormat(): String? {
   return try {
        // DateFormat.parse reads from the start and ignores any trailing text, so longer strings
        // that begin with this pattern still parse.
        val date = rechargeDateFormat.parse(this)
        userFriendlyDateFormat.format(date!!)
    } catch (e: ParseException) {
        null
    }
}

fun String.toUserFriendlyDateAndHourFormat(): String? {
    return try {
        val date = rechargeDateFormat.parse(this)
        userFriendlyDateAndHourFormat.format(date!!)
    } catch (e: ParseException) {
        null
    }
}
