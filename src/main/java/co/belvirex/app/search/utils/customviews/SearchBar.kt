/*
 * A compound search field that does nothing until setup wires its text watcher, keyboard search
 * action and clear icon to the callbacks. setText and showClearSearch let the owner drive the
 * field and the icon afterward.
 */
package co.belvirex.app.search.utils.customviews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import co.belvirex.app.search.databinding.ViewSearchBarBinding
import co.belvirex.commonui.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.extensions.view.setVisible

/**
 * A search field with a clear button; the keyboard's search action submits the typed term.
 */
class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated attached to this FrameLayout during construction, so the row is already its child
     * before setup runs.
     */
    private val binding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(
        onSearchSubmitted: (String) -> Unit,
        onSearchTextChanged: (String) -> Unit = {},
        onClearSearch: () -> Unit = {}
    ) {
        // Each setup call adds another watcher, so calling it twice delivers every change to both
        // sets of callbacks.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Also runs for programmatic edits such as setText and the clear icon, not only for
            // typing.
            override fun afterTextChanged(s: Editable?) = onSearchTextChanged(s?.toString().orEmpty())
        })
        binding.editText.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) onSearchSubmitted(view.text.toString()) }
        }
        binding.clearSearchIcon.setSafeOnClickListener {
            binding.editText.setText("")
            onClearSearch()
        }
    }

    fun setText(text: String) = binding.editText.setText(text)

    fun showClearSearch(show: Boolean) = binding.clearSearchIcon.setVisible(show)
}
