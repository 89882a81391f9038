package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue

/**
 * One value of an inline product option.
 */
data class ProductOptionValueInlineViewItem(
    val value: String,
    val isSelected: Boolean = false
)
