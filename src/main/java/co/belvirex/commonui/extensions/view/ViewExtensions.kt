/*
 * Helpers to show and hide views and to limit repeated clicks. Hiding uses GONE, so the view also
 * gives up its layout space.
 */
package co.belvirex.commonui.extensions.view

import android.os.SystemClock
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setVisible(isVisible: Boolean) = if (isVisible) visible() else gone()

/**
 * A click listener that ignores taps within a second of the last one it took.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // This lives in the listener's closure, so each call to this function starts its own timer;
    // null lets the first tap through.
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With taps at 0, 400 and 1000 ms, the 400 ms tap is dropped, and the 1000 ms tap runs and
        // restarts the window.
        if (lastClickTime == null || now - lastClickTime!! >= 1000L) {
            lastClickTime = now
            onSafeClick(it)
        }
    }
}
