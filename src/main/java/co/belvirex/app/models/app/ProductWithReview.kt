package co.belvirex.app.models.app

/**
 * A product together with its reviews.
 */
class ProductWithReview
