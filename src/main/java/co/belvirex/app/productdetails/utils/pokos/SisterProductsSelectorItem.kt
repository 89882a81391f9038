package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload

/**
 * The sister products row; non-empty updatePayloads update only those items.
 */
data class SisterProductsSelectorItem(
    val inlineSelectorItem: ProductOptionInlineViewItem,
    val updatePayloads: List<InlineProductOptionValueItemPayload> = emptyList()
)
