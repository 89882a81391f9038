/*
 * Its two entries mark product views that start from text and barcode searches.
 */
package com.belvirex.tracker.events

/**
 * Where a product view started; the names are the values the tracker records.
 */
@Suppress("EnumEntryName")
enum class ProductViewSource {
    search_text, search_barcode
}
