/*
 * Null-tolerant helpers: a null Boolean reads as false, and any non-null value counts.
 */
package co.belvirex.utilities.extensions

fun Boolean?.orFalse(): Boolean = this ?: false

fun Any?.isNotNull(): Boolean = this != null
