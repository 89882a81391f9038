/*
 * Inflates a layout with this group as parent for its layout params, without attaching it, so the
 * caller adds the view.
 */
package co.belvirex.app.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)
