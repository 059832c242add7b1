/*
 * Logs a blocked retirement as one error line, with the reason and the cause's class name or none.
 */
package app.playback2

import app.log.Log2

object RetirementBlockedLogger : (String, Exception?) -> Unit {

    override fun invoke(reason: String, cause: Exception?) {
        Log2.e("retirement_blocked reason=", reason, " ex=",
               cause?.javaClass?.simpleName ?: "none", "ShowBoxVlc")
    }
}
