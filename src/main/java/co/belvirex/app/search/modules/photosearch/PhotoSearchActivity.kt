/*
 * Shows the photo search layout and nothing more; no intent data, state or result is handled.
 */
package co.belvirex.app.search.modules.photosearch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.search.R

/**
 * The photo search screen: only its title.
 */
class PhotoSearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_search)
    }
}
