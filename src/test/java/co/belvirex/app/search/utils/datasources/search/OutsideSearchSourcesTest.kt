/*
 * Checks that search data sources given incomplete integration settings report a failure through
 * the error callback and return no request. Each case loads one integration into
 * BelvirexConfiguration, calls searchProducts on the given source and compares the class of the
 * captured failure with the expected exception type.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchSearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OutsideSearchSourcesTest {

    @Test
    fun `a source missing its key, base url, endpoint or domain fails at once without a request`() {
        // Fields shared by each source's cases; every case adds at most one more field, so some
        // required setting is still missing.
        val fastSimon = """"name":"fast_simon","enabled":true,"storeId":"1","domain":"d""""
        val spot = """"name":"spot","enabled":true"""
        listOf(
            Triple(FastSimonDataSource, """$fastSimon,"baseUrl":"http://localhost:8089/fastsimon/"""", FeatureException.SearchFailedException::class),
            Triple(FastSimonDataSource, """$fastSimon,"key":"k"""", FeatureException.SearchFailedException::class),
            Triple(SearchaniseDataSource, """"name":"searchanise","enabled":true""", AsyncException.NullDataException::class),
            Triple(SpotSearchSearchDataSource, """$spot,"domain":"d"""", FeatureException.SearchFailedException::class),
            Triple(SpotSearchSearchDataSource, """$spot,"endpoint":"http://localhost:8089/spot/"""", AsyncException.NullDataException::class)
        ).forEach { (source: SearchDataSourceInterface, integration, expected) ->
            BelvirexConfiguration.load("""{"settings":{"integrations":[{$integration}]}}""")
            // Stays null if the error callback never runs, and the class comparison then fails.
            var failure: Throwable? = null
            // A null return means no request object was created.
            assertNull(source.searchProducts("shirt", true, false, { _, _ -> }, { failure = it }))
            // The integration JSON serves as the failure message, so it names the case that broke.
            assertEquals(integration, expected, failure?.let { it::class })
        }
    }
}
