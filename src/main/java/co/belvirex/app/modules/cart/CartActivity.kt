/*
 * Shows a placeholder cart screen: a single TextView created in code with the cart string, with no
 * layout resource inflated.
 */
package co.belvirex.app.modules.cart

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R

/**
 * The cart screen: only its title.
 */
class CartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.cart) })
    }
}
