/*
 * Checks that when a strategy's cancellableRequest is replaced by a nested strategy, cancel
 * reaches only the newer request.
 */
package co.belvirex.app.utils.strategyPatterns

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import org.junit.Assert.assertEquals
import org.junit.Test

class CancellableRequestStrategyTest {
    @Test
    fun `cancel reaches only the stage that runs now`() {
        val cancelled = mutableListOf<String>()
        fun stage(name: String) = object : CancellableRequest {
            override fun cancel() {
                cancelled += name
            }
        }
        val strategy = CancellableRequestStrategy(stage("search"))
        // After this assignment the strategy cancels the products stage, and the search stage it
        // was built with is no longer cancelled.
        strategy.cancellableRequest = CancellableRequestStrategy(stage("products"))
        strategy.cancel()
        assertEquals(listOf("products"), cancelled)
    }
}
