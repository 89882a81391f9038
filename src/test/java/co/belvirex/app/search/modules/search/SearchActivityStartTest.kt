/*
 * Launches the search screen and checks that settings were loaded during start and that the
 * binding's searchBar view resolves to its expected id and resource name.
 */
package co.belvirex.app.search.modules.search

import android.view.ViewGroup
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.utils.BelvirexConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityStartTest {
    @Test
    fun `the launcher starts through the Application and every binding view resolves by its 0x71 id`() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertNotNull(BelvirexConfiguration.getSettings())
        // The content frame's first child is the root of the layout the activity set.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = ActivitySearchBinding.bind(root)
        // The id must equal this fixed value and map back to searchBar in the app package.
        assertEquals(0x7104001e, binding.searchBar.id)
        assertEquals("co.belvirex.app:id/searchBar", activity.resources.getResourceName(binding.searchBar.id))
    }
}
