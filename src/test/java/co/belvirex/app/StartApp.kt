package co.belvirex.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start under Robolectric (README: mvn -q -Pstart test): launches SearchActivity against
 * the stand-ins with the settings named by -Dbelvirex.settings, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Forty rounds of idling with 50 ms sleeps give background requests about two seconds to
        // post their results to the main thread before the tree is read.
        repeat(40) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        println(describe(activity.window.decorView, ""))
    }

    private fun describe(view: View, indent: String): String {
        // An invisible view drops its whole subtree, children included.
        if (view.visibility != View.VISIBLE) return ""
        // A lookup can throw for an id with no resource entry, and such views count as unnamed.
        val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        val line = if (name != null || text != null) "$indent${view.javaClass.simpleName}${name?.let { " #$it" }.orEmpty()}${text?.let { ": $it" }.orEmpty()}\n" else ""
        // A view with neither name nor text prints nothing, and its children stay at the parent's
        // indent. For example, a FrameLayout #root holding a TextView with text Hi prints
        // "FrameLayout #root" and then "  TextView: Hi".
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), if (line.isEmpty()) indent else "$indent  ") }
        }.orEmpty()
        return line + children
    }
}
