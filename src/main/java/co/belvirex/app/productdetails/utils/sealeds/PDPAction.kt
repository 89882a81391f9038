package co.belvirex.app.productdetails.utils.sealeds

/**
 * A state change of the product details screen.
 */
sealed class PDPAction
