/*
 * Shows one recommendation section. Setting recommendationType updates the title, and setting
 * searchTerms shows or hides the title and refreshes the list. An inline adapter renders each term
 * with SearchRecommendationViewHolder. init supplies the listener that holders receive and
 * attaches the adapter.
 */
package co.belvirex.app.search.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.databinding.ViewSearchRecommendationsBinding
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.search.utils.viewholders.SearchRecommendationViewHolder
import co.belvirex.commonui.extensions.view.setVisible

/**
 * A titled row of recommended search terms shown as pills.
 */
class SearchRecommendationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ViewSearchRecommendationsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by init. The adapter is attached only there, so no holder can be created before the
     * listener exists.
     */
    private lateinit var listener: SearchRecommendationListener

    var recommendationType: SearchRecommendationType? = null
        set(value) {
            field = value
            // A null type clears the title text.
            binding.titleTextView.text = value?.let { context.getString(it.titleRes) }.orEmpty()
        }

    var searchTerms: List<String>? = null
        set(value) {
            field = value
            // An empty section shows no title.
            binding.titleTextView.setVisible(!value.isNullOrEmpty())
            // Also works before init; the list reads the current terms once init attaches the
            // adapter.
            adapter.notifyDataSetChanged()
        }

    /**
     * Reads searchTerms on every call, so the count and the bound terms always follow the latest
     * assignment. A null list shows no rows.
     */
    private val adapter = object : RecyclerView.Adapter<SearchRecommendationViewHolder>() {
        override fun getItemCount() = searchTerms.orEmpty().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SearchRecommendationViewHolder(parent, listener)

        override fun onBindViewHolder(holder: SearchRecommendationViewHolder, position: Int) {
            holder.searchTerm = searchTerms.orEmpty()[position]
        }
    }

    fun init(listener: SearchRecommendationListener) {
        this.listener = listener
        binding.recommendationsRecyclerView.adapter = adapter
    }
}
