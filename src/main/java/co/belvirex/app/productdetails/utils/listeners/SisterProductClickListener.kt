/*
 * Callback for taps on sister products, which are identified only by index.
 */
package co.belvirex.app.productdetails.utils.listeners

/**
 * Receives the index of a tapped sister product.
 */
interface SisterProductClickListener {
    fun onSisterProductClicked(index: Int)
}
