package co.belvirex.utilities.annotations

/**
 * Marks classes looked up by name at run time, which a shrinker must keep as they are.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
