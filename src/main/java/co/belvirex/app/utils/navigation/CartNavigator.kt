/*
 * Starts the cart screen from the given context with an explicit intent.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import co.belvirex.app.modules.cart.CartActivity

object CartNavigator {
    fun openCart(context: Context) = context.startActivity(Intent(context, CartActivity::class.java))
}
