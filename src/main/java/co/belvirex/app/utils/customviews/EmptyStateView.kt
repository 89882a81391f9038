/*
 * A TextView preset with the "no products found" string. JvmOverloads lets layouts inflate it from
 * XML.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import co.belvirex.app.R

/**
 * Says that nothing was found.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    /**
     * Any text set later replaces this default message.
     */
    init {
        setText(R.string.no_products_found)
    }
}
