/*
 * Backs a RecyclerView of option values with its own mutable list. bind replaces the whole list
 * and redraws every row. bindItemWithPayload edits one entry in place and notifies only that row.
 * Taps read the holder's current adapter position, so a click reports the value now shown in that
 * row, even after updates.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.listeners.InlineProductOptionClickListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload
import co.belvirex.app.utils.extensions.inflate

/**
 * Shows the values of an inline product option; a tap hands the value and its index to listener.
 */
class InlineProductOptionValueAdapter(
    private val listener: InlineProductOptionClickListener
) : RecyclerView.Adapter<InlineProductOptionValueAdapter.ViewHolder>() {

    /**
     * bind copies entries into this list, so later changes to the caller's list do not show here.
     */
    private val values = mutableListOf<ProductOptionValueInlineViewItem>()

    fun bind(values: List<ProductOptionValueInlineViewItem>) {
        this.values.clear()
        this.values.addAll(values)
        notifyDataSetChanged()
    }

    /**
     * payload.index must lie within the bound list, or the indexing throws. For example,
     * SelectionChanged(2, true) replaces item 2 with a copy marked selected and then refreshes row
     * 2.
     */
    fun bindItemWithPayload(payload: InlineProductOptionValueItemPayload) {
        when (payload) {
            is InlineProductOptionValueItemPayload.SelectionChanged ->
                values[payload.index] = values[payload.index].copy(isSelected = payload.isSelected)
        }
        // The three-argument onBindViewHolder is not overridden, so the payload still leads to a
        // full rebind of that row from values.
        notifyItemChanged(payload.index, payload)
    }

    override fun getItemCount() = values.size

    /**
     * The inflated layout's root must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_inline_product_option_value) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = values[position].value
        // Both the text and the selected state are set on every bind, so a recycled view never
        // keeps the previous row's selection.
        holder.textView.isSelected = values[position].isSelected
    }

    inner class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        init {
            textView.setOnClickListener {
                // A tap during a pending data change, or on a row being removed, has no position
                // and is ignored.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { listener.onProductOptionValueClicked(values[it], it) }
            }
        }
    }
}
