package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ItemSearchBarBinding
import co.belvirex.app.search.utils.listeners.SearchBarListener
import co.belvirex.app.utils.extensions.inflate

/**
 * A [RecyclerView.ViewHolder] to display a Search Bar
 */
class SearchBarViewHolder(
    parent: ViewGroup,
    listener: SearchBarListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_search_bar)) {

    /**
     * Declared before the init block because property initializers and init blocks run in source
     * order, so binding exists when setup is called.
     */
    private val binding = ItemSearchBarBinding.bind(itemView)

    init {
        // Forwards search bar input to the listener
        binding.searchBar.setup({ searchTerm -> listener.onSearch(searchTerm) })
    }
}
