package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.loadSettings
import co.belvirex.app.modules.cart.CartActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepository
import co.belvirex.app.waitUntil
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SearchActivityTest {

    /**
     * Lazy, so a test can load other settings before launch. Recommended searches are cleared
     * first so that state from an earlier test does not carry over.
     */
    private val activity by lazy {
        RecommendedSearchesRepository.clearDataSource()
        Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }
    private val list by lazy { activity.findViewById<RecyclerView>(R.id.searchProductsRecyclerView) }
    private val editText by lazy { activity.findViewById<EditText>(R.id.editText) }

    private fun view(id: Int) = activity.findViewById<View>(id)

    /**
     * Reads only the rows that are laid out, not the whole adapter, so only rows on screen count.
     */
    private fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemNameTextView).text.toString() }

    /**
     * With rows below zero it sends and returns at once. Otherwise it waits until the adapter
     * holds exactly that many items and at least one row is laid out.
     */
    private fun search(text: String, rows: Int = -1) {
        editText.setText(text)
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        if (rows >= 0) waitUntil { list.adapter!!.itemCount == rows && list.childCount > 0 }
    }

    @Test
    fun opensWithTitleFeaturesCartAndHome() {
        assertEquals("Search Products", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, view(R.id.barcodeScannerLayout).visibility)
        assertEquals(View.VISIBLE, view(R.id.photoSearchLayout).visibility)
        // The cart icon must start CartActivity.
        view(R.id.cartIconView).performClick()
        assertEquals(CartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The home menu item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun keyboardSearchHighlightsLogsAndShowsEmptyState() {
        search("dress", 3)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.itemNameTextView).text as Spanned
        assertEquals("Red Summer Dress", title.toString())
        // The single StyleSpan starts at 11, where Dress begins in Red Summer Dress, so the
        // matched part of the title is marked.
        assertEquals(11, title.getSpanStart(title.getSpans(0, title.length, StyleSpan::class.java).single()))
        // Robolectric captures the analytics line under the Analytics tag, with the query and the
        // count of shown products.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("product_search query=dress shown=3") })
        assertEquals(View.GONE, view(R.id.progressIndicator).visibility)
        // zzz matches nothing, so no row count is given; the wait is for the empty state, and the
        // list is hidden.
        search("zzz")
        waitUntil { view(R.id.searchEmptyStateView).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun typingAfterSearchAutoCompletesAndClearResets() {
        search("shirt", 4)
        // Setting text without the search action triggers auto-complete, which leaves only the two
        // jeans.
        editText.setText("jeans")
        waitUntil { titles() == listOf("Black Denim Jeans", "Blue Denim Jeans") }
        assertEquals(View.VISIBLE, view(R.id.clear_search_icon).visibility)
        view(R.id.clear_search_icon).performClick()
        // Clearing empties the field and the list, but the list stays visible rather than giving
        // way to the empty state.
        waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals("", editText.text.toString())
        assertEquals(View.GONE, view(R.id.clear_search_icon).visibility)
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun endOfListLoadsNextPage() {
        // e fills a first page of 8, and scrolling far past the end loads the second page, giving
        // 16.
        search("e", 8)
        list.scrollBy(0, 100_000)
        waitUntil { list.adapter!!.itemCount == 16 }
    }

    @Test
    fun fastSimonRecommendationsShowAndTappedOneIsSearched() {
        // Fast Simon settings load before the lazy activity starts, so it launches with them.
        loadSettings("fastsimon")
        val pills = activity.findViewById<RecyclerView>(R.id.recommendationsRecyclerView)
        val title = activity.findViewById<TextView>(R.id.titleTextView)
        // On opening, 8 recommendation pills and 4 products show under the trending title.
        waitUntil { pills.adapter!!.itemCount == 8 && titles().size == 4 }
        assertEquals("Trending searches", title.text.toString())
        assertEquals("Red Summer Dress", titles().first())
        editText.setText("dr")
        // Typing dr narrows the pills to 2 and switches the title to popular searches.
        waitUntil { pills.childCount == 2 && titles() == listOf("Red Summer Dress", "Black Evening Dress", "Green Summer Dress") }
        assertEquals("Popular searches", title.text.toString())
        // Tapping the second pill fills the field with dresses and searches it, giving a different
        // order from the dr suggestions.
        pills.getChildAt(1).performClick()
        waitUntil { titles() == listOf("Red Summer Dress", "Green Summer Dress", "Black Evening Dress") }
        assertEquals("dresses", editText.text.toString())
    }

    @Test
    fun scannedBarcodeIsSearched() {
        view(R.id.barcodeScannerLayout).performClick()
        // The scanner opens for a result, and its intent is reused to build the scanner activity
        // directly.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, started.intent.component!!.className)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
        // A QR result with the text wool acts as a scan, after which the scanner finishes.
        scanner.barcodeResult(BarcodeResult(Result("wool", null, null, BarcodeFormat.QR_CODE), null))
        assertTrue(scanner.isFinishing)
        // The scanner's result code and intent go back to the search screen as its activity
        // result, and the screen then searches wool.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        waitUntil { titles() == listOf("Blue Wool Sweater", "Green Wool Sweater", "Red Wool Scarf") }
    }

    @Test
    fun photoButtonOpensPhotoSearch() {
        view(R.id.photoSearchLayout).performClick()
        // Photo search opens with a plain start, not for a result.
        val intent = shadowOf(activity).nextStartedActivity
        val photo = Robolectric.buildActivity(PhotoSearchActivity::class.java, intent).setup().get()
        assertEquals("Photo search", photo.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test
    fun tappedProductOpensDetailsThenCart() {
        search("boots", 1)
        list.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // Product details open for a result with request code 42.
        assertEquals(42, started.requestCode)
        val details = Robolectric.buildActivity(ProductDetailsActivity::class.java, started.intent).setup().get()
        // The details screen's content is a single TextView showing the product title.
        val content = details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("Black Leather Boots", content.text.toString())
        // The view is logged with type=text because it came from a text search.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.endsWith("type=text") })
        // An OK result from details makes the search screen open the cart.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertEquals(CartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
