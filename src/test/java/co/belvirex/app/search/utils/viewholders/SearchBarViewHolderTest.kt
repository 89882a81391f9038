/*
 * Checks under Robolectric that pressing the keyboard's search action in the search bar's text
 * field passes the typed text to the listener, once and unchanged.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import co.belvirex.app.search.R
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.search.utils.listeners.SearchBarListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchBarViewHolderTest {
    @Test
    fun `a submitted search reaches the listener`() {
        // A fully set-up activity gives the FrameLayout parent a context to live in.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val searches = mutableListOf<String>()
        val holder = SearchBarViewHolder(FrameLayout(activity), object : SearchBarListener {
            override fun onSearch(searchTerm: String) { searches += searchTerm }
        })
        val editText = holder.itemView.findViewById<EditText>(R.id.editText)
        editText.setText("denim")
        // IME_ACTION_SEARCH imitates the keyboard's search key. The assertion fails if the
        // listener fires twice or with other text.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("denim"), searches)
    }
}
