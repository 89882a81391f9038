/*
 * Callback that InlineProductOptionValueAdapter calls on a tap, passing the tapped value and its
 * current position.
 */
package co.belvirex.app.productdetails.utils.listeners

import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem

/**
 * Receives taps on the values of an inline product option.
 */
interface InlineProductOptionClickListener {
    fun onProductOptionValueClicked(value: ProductOptionValueInlineViewItem, index: Int)
}
