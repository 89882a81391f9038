/*
 * A TextView that starts with the cart text. JvmOverloads lets XML inflation use its two-argument
 * constructor.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import co.belvirex.app.R

/**
 * The cart button of a toolbar.
 */
class CartIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    /**
     * Any text set later replaces this initial label.
     */
    init {
        setText(R.string.cart)
    }
}
