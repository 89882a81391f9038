/*
 * Gathers string constants in one object so every caller uses one shared spelling of each key.
 * Being const val, each value is inlined at compile time. The values mix snake_case and camelCase,
 * so a key only matches its exact string as written here.
 */
package co.belvirex.utilities.constants

object Parameters {

    const val SOURCE = "source"
    const val PRODUCT = "product"
    const val URL = "url"
    const val SHIPPING_RATES = "shipping_rates"
    const val VARIANT_ID = "variant_id"
    const val ADDRESS_ID = "address_id"
    const val WISHLIST_ID = "wishlist_id"
    /**
     * Unlike the keys above it, this value is camelCase rather than the constant name in lower
     * case.
     */
    const val SHOW_PAGE_TITLE = "showPageTitle"
    const val PRODUCT_WITH_REVIEWS = "product_with_reviews"
    const val PRODUCT_REVIEW = "product_review"
    const val NOTIFICATION_ID = "notification_id"

    // products
    const val COLLECTION_ID = "collection_id"
    const val COLLECTION_SHOPIFY_ID = "collection_shopify_id"
    const val COLLECTION_TITLE = "collection_title"
    const val PRODUCT_ID = "product_id"

    const val VIDEO_URL = "videoUrl"
    const val TITLE = "title"

    //social
    const val EMAIL = "email"

    const val PRODUCT_WITH_VARIANT_ID = "productWithVariantId"
    /**
     * The stored value ends in a _source suffix that the constant name lacks, and
     * REMOVE_FROM_WISHLIST below does the same.
     */
    const val ADD_TO_WISHLIST = "add_to_wishlist_source"
    const val REMOVE_FROM_WISHLIST = "remove_from_wishlist_source"

    const val COLLECTION = "collection"
    const val SUBSCRIPTION = "subscription"

    const val STORES_VIEW_MODE = "stores_view_mode"

    const val HEADERS = "headers"
    const val NAVIGATION_ITEM = "navigationItem"
    const val SHOW_CART = "showCart"
    const val CART_ITEM = "cartItem"
    const val SCANNED_CODE = "scannedCode"
    const val PHOTO_SEARCH_DATA = "photoSearchData"

    const val PRODUCT_DESCRIPTION = "productDescription"

    const val PROVINCES = "provinces"

    const val IS_APP_RELOADING_CURRENCY_CHANGED = "isAppReloadingCurrencyChanged"

    const val SUBSCRIPTION_ID = "subscription_id"
    /**
     * COLLECTION_HANDLE is camelCase while PRODUCT_HANDLE two lines down is snake_case, so neither
     * spelling can be inferred from the other.
     */
    const val COLLECTION_HANDLE = "collectionHandle"
    const val IS_FROM_PLUS_SIZE_COLLECTION = "isFromPlusSizeCollection"
    const val PRODUCT_HANDLE = "product_handle"
    const val YOUTUBE_VIDEO_ID = "youtubeVideoId"

    const val PAYMENT_TYPE = "paymentType"

    const val IS_SIGN_UP = "isSignUp"

    const val MULTI_BLOCK_NAME = "multiBlockName"
}
