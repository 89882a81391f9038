/*
 * Routes the toolbar up button to one overridable hook, which closes the screen by default.
 */
package co.belvirex.app.modules.base

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity whose toolbar's home (up) button calls [onHomeClicked].
 */
abstract class BaseToolbarActivity : AppCompatActivity() {

    open fun onHomeClicked() = finish()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onHomeClicked()
            // Returning true consumes the home event. Every other item goes to the default
            // handling.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
