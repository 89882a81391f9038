/*
 * Drives SisterProductsView inside a launched search activity. Binding an option shows its title
 * and its values with their selection. A payload changes one value's selection without a full
 * rebind, and a tapped row reports its index to the listener. Rows are read directly from the
 * inline option layout's RecyclerView.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.widget.TextView
import co.belvirex.app.productdetails.databinding.ItemInlineProductOptionBinding
import co.belvirex.app.productdetails.utils.listeners.SisterProductClickListener
import co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload.SelectionChanged
import co.belvirex.app.search.modules.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SisterProductsViewTest {
    @Test
    fun `binds the option, updates one value by payload and hands a tapped index to the listener`() {
        // The activity only hosts the view here, supplying its context and content window.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val view = SisterProductsView(activity).also { activity.setContentView(it) }
        val tapped = mutableListOf<Int>()
        view.listener = object : SisterProductClickListener {
            override fun onSisterProductClicked(index: Int) { tapped += index }
        }
        val option = ProductOptionInlineViewItem(
            "Color", listOf(ProductOptionValueInlineViewItem("Red", true), ProductOptionValueInlineViewItem("Blue"))
        )
        // The view's first child is the inline option layout, bound here to reach its title and
        // list.
        val binding = ItemInlineProductOptionBinding.bind(view.getChildAt(0))
        fun shown(): List<Pair<String, Boolean>> {
            // Idling lets the RecyclerView lay out and apply pending adapter updates before its
            // rows are read.
            ShadowLooper.idleMainLooper()
            // Each row is a TextView, whose text and isSelected state give the value's name and
            // its selection.
            return (0 until binding.recyclerView.childCount).map {
                (binding.recyclerView.getChildAt(it) as TextView).let { v -> v.text.toString() to v.isSelected }
            }
        }

        view.bind(SisterProductsSelectorItem(option))
        assertEquals("Color", binding.titleTextView.text.toString())
        assertEquals(listOf("Red" to true, "Blue" to false), shown())
        // SelectionChanged(0, false) deselects the value at index 0, so Red turns unselected and
        // Blue stays as it was.
        view.bind(SisterProductsSelectorItem(option, listOf(SelectionChanged(0, false))))
        assertEquals(listOf("Red" to false, "Blue" to false), shown())
        // Tapping the second row must report index 1.
        binding.recyclerView.getChildAt(1).performClick()
        assertEquals(listOf(1), tapped)
    }
}
