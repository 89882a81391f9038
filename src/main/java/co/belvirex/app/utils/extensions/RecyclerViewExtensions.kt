/*
 * Adds infinite-scroll detection to a RecyclerView.
 */
package co.belvirex.app.utils.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onEndOfListReached] when a downward scroll shows the last item.
 */
fun RecyclerView.endOfListReachedListener(
    layoutManager: LinearLayoutManager,
    onEndOfListReached: () -> Unit
) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy > 0 skips upward scrolls. With 20 items it fires when position 19 is the last one
        // visible, and it fires again on each further downward scroll event while that stays true.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            onEndOfListReached()
        }
    }
})
