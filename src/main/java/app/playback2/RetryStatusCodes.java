/*
 * Holds the constant set of retryable status codes, 429 and 503.
 */
package app.playback2;

import java.util.Set;

public final class RetryStatusCodes {
    public static final Set<Integer> RETRYABLE_STATUS_CODES = d.r_2.x(new Integer[]{429, 503});
}
