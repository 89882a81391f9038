/*
 * String helpers for Shopify product ids, HTML, colours and title case.
 */
package co.belvirex.app.utils.extensions

import android.graphics.Color
import android.text.Html
import android.text.Spanned

/**
 * Shopify's global id prefix for products, which is put in front of raw ids.
 */
private const val PRODUCT_ID_PREFIX = "gid://shopify/Product/"

/**
 * A raw product id ("123") becomes the Shopify product id; a full id is kept as it is.
 */
fun String.getAsFullProductId(): String = if (startsWith("gid://")) this else PRODUCT_ID_PREFIX + this

/**
 * Null for a blank id.
 */
val String.asFullProductId: String?
    @JvmName("asFullProductId") get() = takeIf { it.isNotBlank() }?.getAsFullProductId()

/**
 * The legacy mode separates block elements with blank lines.
 */
fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/**
 * Null when the string is not a colour such as "#1F6FEB".
 */
val String.asColor: Int?
    get() = try {
        // Accepts #RRGGBB, #AARRGGBB and a few colour names, and anything else throws.
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        null
    }

/**
 * For example, "big red shirt" becomes "Big Red Shirt". Only the first letters change, and the
 * split is on single spaces.
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
