/*
 * Shows sister products as the values of an inline option selector: a title and a recycler view
 * from the inflated option layout, filled by an InlineProductOptionValueAdapter. bind either
 * rebinds everything or applies per-value payload updates. Only a full bind attaches the adapter
 * to the recycler view, so payload updates become visible only after one has run. Value clicks
 * come back from the adapter and are forwarded to listener as a bare index.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.productdetails.databinding.ItemInlineProductOptionBinding
import co.belvirex.app.productdetails.utils.adapters.InlineProductOptionValueAdapter
import co.belvirex.app.productdetails.utils.listeners.InlineProductOptionClickListener
import co.belvirex.app.productdetails.utils.listeners.SisterProductClickListener
import co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload

class SisterProductsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
    InlineProductOptionClickListener {

    /**
     * Passing true attaches the inflated layout as this view's child during construction.
     */
    private val binding: ItemInlineProductOptionBinding = ItemInlineProductOptionBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first use. Passing this makes the view the adapter's click listener for every
     * value.
     */
    private val adapter: InlineProductOptionValueAdapter by lazy {
        InlineProductOptionValueAdapter(this)
    }

    /**
     * While this is null, clicks are silently dropped.
     */
    var listener : SisterProductClickListener? = null

    fun bind(sisterProductsInlineSelectorItem: SisterProductsSelectorItem) {
        // An empty payload list means a full rebind of the title and all values. A non-empty list
        // only patches individual values and leaves the title and list untouched.
        if (sisterProductsInlineSelectorItem.updatePayloads.isEmpty()) {
            bindFullContent(sisterProductsInlineSelectorItem.inlineSelectorItem)
        } else {
            bindItemsWithPayload(sisterProductsInlineSelectorItem.updatePayloads)
        }
    }

    private fun bindFullContent(inlineProductOptionItem: ProductOptionInlineViewItem) {
        binding.titleTextView.text = inlineProductOptionItem.name
        // This skips reassigning the same adapter on repeated full binds, since setting an adapter
        // makes RecyclerView discard and recreate its item views.
        if (binding.recyclerView.adapter != adapter) binding.recyclerView.adapter = adapter
        adapter.bind(inlineProductOptionItem.values)
    }

    private fun bindItemsWithPayload(updatePayloads: List<InlineProductOptionValueItemPayload>) {
        // Payloads are applied one by one, in list order.
        updatePayloads.forEach {
            adapter.bindItemWithPayload(it)
        }
    }

    override fun onProductOptionValueClicked(value: ProductOptionValueInlineViewItem, index: Int) {
        // The clicked value is ignored and only its position is passed on, so the listener must
        // map the index against the same ordering that was bound.
        listener?.onSisterProductClicked(index)
    }
}
