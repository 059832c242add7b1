/*
 * Suspending task that returns BillingPortalProbe's sample for the stored URL, possibly null; the
 * coroutine scope argument is ignored.
 */
package app.portal

import com.elrenix.tvplayer.api.BillingPortalProbe
import com.elrenix.tvplayer.api.ProbeResult
import kotlinx.coroutines.CoroutineScope

internal class PollProbeSample internal constructor(
    private val url: String
) : suspend (CoroutineScope) -> ProbeResult? {
    override suspend fun invoke(
        @Suppress("UNUSED_PARAMETER") p1: CoroutineScope
    ): ProbeResult? = BillingPortalProbe.INSTANCE.sample(
        url
    )
}
