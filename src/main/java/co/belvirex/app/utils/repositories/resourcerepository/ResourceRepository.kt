/*
 * Keeps the application context so that strings and colors can be resolved by resource id from
 * anywhere.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Resources for code without a context of its own. The Application calls init at start.
 */
object ResourceRepository {
    private lateinit var context: Context

    fun init(context: Context) {
        // The application context is kept instead of the one passed in, so an activity is never
        // held beyond its life.
        this.context = context.applicationContext
    }

    /**
     * Any read before init throws, because the lateinit context is not yet set.
     */
    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getColorInt(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)
}
