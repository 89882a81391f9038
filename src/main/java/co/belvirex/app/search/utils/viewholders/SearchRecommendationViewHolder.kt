/*
 * Shows one search-term pill in a list, outlined and tinted with the merchant accent color or
 * black, and reports a tap with its current term. The caller sets searchTerm after construction,
 * which updates the label; taps made while no term is set are ignored.
 */
package co.belvirex.app.search.utils.viewholders

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ItemSearchRecommendationBinding
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonui.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.helpers.DimensionHelper

import kotlin.math.roundToInt

class SearchRecommendationViewHolder(
    parent: ViewGroup,
    listener: SearchRecommendationListener
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_search_recommendation)
) {
    var searchTerm: String? = null
        set(value) {
            field = value
            // A null term shows an empty label rather than leaving the text of a previously bound
            // term.
            binding.searchTermTextView.text = searchTerm ?: ""
        }

    private val binding = ItemSearchRecommendationBinding.bind(itemView)

    // Merchant accent color, falling back to black
    private val pillColor = BelvirexConfiguration.merchantThemeAccent?.asColor
        ?: ResourceRepository.getColorInt(co.belvirex.app.R.color.black)
    /**
     * The root view's background must be a GradientDrawable, or construction fails with a
     * ClassCastException.
     */
    private val pillDrawable = itemView.background as GradientDrawable
    /**
     * One dp rounded to whole pixels, for example 2.625 at that density becomes 3.
     */
    private val strokeWidthInPixels = DimensionHelper.convertDpToPixel(
        1f,
        itemView.context
    ).roundToInt()

    init {
        // Outline and text share one color so the pill matches the accent.
        pillDrawable.setStroke(strokeWidthInPixels, pillColor)
        binding.searchTermTextView.setTextColor(pillColor)

        itemView.setSafeOnClickListener {
            searchTerm?.let { listener.onSearchRecommendationClicked(it) }
        }
    }
}
