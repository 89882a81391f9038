package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem

/**
 * A product option shown inline: its name and its values.
 */
data class ProductOptionInlineViewItem(
    val name: String,
    val values: List<ProductOptionValueInlineViewItem>
)
