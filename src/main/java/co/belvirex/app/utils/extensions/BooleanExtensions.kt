/*
 * Reads a nullable Boolean with true as the default.
 */
package co.belvirex.app.utils.extensions

/**
 * null gives true, true stays true and false stays false.
 */
fun Boolean?.orTrue(): Boolean = this ?: true
