/*
 * Suspending task that runs BillingPortalProbe's probe on the stored URL and returns its non-null
 * result, ignoring the scope argument.
 */
package app.portal

import com.elrenix.tvplayer.api.BillingPortalProbe
import com.elrenix.tvplayer.api.ProbeResult
import kotlinx.coroutines.CoroutineScope

internal class ProbeCall internal constructor(
    private val url: String
) : suspend (CoroutineScope) -> ProbeResult {
    override suspend fun invoke(
        @Suppress("UNUSED_PARAMETER") p1: CoroutineScope
    ): ProbeResult = BillingPortalProbe.INSTANCE.probe(
        url
    )
}
