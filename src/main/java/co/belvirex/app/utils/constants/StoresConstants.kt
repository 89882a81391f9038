/*
 * Groups fixed lookup tables under one nested object per store.
 */
package co.belvirex.app.utils.constants

/**
 * Data kept per store.
 */
object StoresConstants {
    /**
     * Keys are exact, case-sensitive collection titles, and a title that is not listed gives null.
     */
    object ChubbiesConstants {
        /**
         * Collection title to the product tag that stands for it.
         */
        val tags = mapOf(
            "Shirts" to "shirts",
            "Dresses" to "dresses",
            "Denim" to "denim"
        )
    }
}
