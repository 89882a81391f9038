/*
 * Shows the product title passed in the launching intent, using one TextView built in code.
 */
package co.belvirex.app.productdetails.modules.details

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The product details screen: only the product's title.
 */
class ProductDetailsActivity : AppCompatActivity() {

    companion object {
        /**
         * The intent extra key that a launcher sets. If the extra is absent, getStringExtra
         * returns null and the view shows no text.
         */
        const val PRODUCT_TITLE = "productTitle"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(PRODUCT_TITLE) })
    }
}
