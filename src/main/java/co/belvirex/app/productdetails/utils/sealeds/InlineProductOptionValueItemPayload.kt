/*
 * Sealed payloads that the inline option adapter applies to a single row; index selects the row to
 * change.
 */
package co.belvirex.app.productdetails.utils.sealeds

/**
 * A partial update of the value at index.
 */
sealed class InlineProductOptionValueItemPayload {
    abstract val index: Int

    data class SelectionChanged(override val index: Int, val isSelected: Boolean) :
        InlineProductOptionValueItemPayload()
}
