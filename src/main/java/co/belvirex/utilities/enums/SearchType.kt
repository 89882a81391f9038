/*
 * Names five kinds of search, none of which carries any data.
 */
package co.belvirex.utilities.enums

enum class SearchType {
    EMPTY_SEARCH, USER_REQUESTED_SEARCH, NEW_AUTO_COMPLETE_SEARCH, NEXT_PAGE, PRODUCT_PREVIEW
}
