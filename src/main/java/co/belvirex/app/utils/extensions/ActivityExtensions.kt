/*
 * Activity and lifecycle helpers for ViewModels, observers, toolbars and the keyboard.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Reified T supplies the class. For example, getViewModel<SearchViewModel>() returns the owner's
 * stored instance, or creates one.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.getViewModel(): T = ViewModelProvider(this)[T::class.java]

/**
 * Observes the LiveData with the observer for this owner's lifecycle; null values are skipped.
 */
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T & Any) -> Unit>) =
    pair.first.observe(this) { it?.let(pair.second) }

/**
 * setSupportActionBar has to come first, because supportActionBar stays null until it runs.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String) {
    setSupportActionBar(toolbar)
    supportActionBar?.title = title
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

/**
 * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
 */
fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(window.decorView.windowToken, 0)
}
