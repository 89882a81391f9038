/*
 * Base of all integration settings: a name, an enabled flag and a key.
 */
package co.belvirex.app.models.settings.integrations

open class Integration(
    var name: String? = null,
    var enabled: Boolean = false,
    val key: String? = null
)
