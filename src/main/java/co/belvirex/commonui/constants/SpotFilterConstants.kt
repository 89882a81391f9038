/*
 * The color and size values offered for Spot filtering.
 */
package co.belvirex.commonui.constants

/**
 * The Spot filter values offered, and the product option values each one stands for.
 */
object SpotFilterConstants {
    val colorFiltersValues = listOf("Red", "Blue", "Black", "White", "Green")

    val sizeFiltersValues = listOf("Small", "Medium", "Large")

    /**
     * Each color maps to itself, for example Red to [Red], while each size maps to option values,
     * so Large matches L or XL.
     */
    val filterMap: Map<String, List<String>> =
        colorFiltersValues.associateWith { listOf(it) } +
            mapOf("Small" to listOf("S", "XS"), "Medium" to listOf("M"), "Large" to listOf("L", "XL"))
}
