/*
 * Wraps a URL so that invoking the instance samples the billing portal probe.
 */
package app.activation

import com.elrenix.tvplayer.api.BillingPortalProbe

class PortalProbeSample(private val url: String) {
  suspend operator fun invoke() = BillingPortalProbe.INSTANCE.sample(url)
}
