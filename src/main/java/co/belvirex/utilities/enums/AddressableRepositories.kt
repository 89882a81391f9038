package co.belvirex.utilities.enums

/**
 * Enum class representing the different repositories used in the application.
 *
 * Each repository is associated with a unique key that can be used to retrieve the path to the
 * repository class.
 *
 * @property FILTER_REPOSITORY The filter repository for the search use case.
 */
enum class AddressableRepositories(private val className: String) {
    /**
     * The escaped \$ yields a literal $, the binary-name separator for a nested class.
     */
    FILTER_REPOSITORY("co.belvirex.app.search.utils.repositories.filter.FilterRepository\$FilterRepositoryProvider");

    fun getRepositoryPath(): String {
        return className
    }
}
