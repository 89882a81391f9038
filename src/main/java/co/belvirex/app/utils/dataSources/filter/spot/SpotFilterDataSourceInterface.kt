/*
 * A filter source that keeps a Spot search source and routes its requests through it.
 */
package co.belvirex.app.utils.dataSources.filter.spot

import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface

/**
 * Spot filters run through the Spot search source.
 */
interface SpotFilterDataSourceInterface : FilterDataSourceInterface {
    /**
     * The search source whose base query and performSearch this filter source builds on.
     */
    val spotSearchDataSourceImpl: SpotSearchDataSourceInterface
}
