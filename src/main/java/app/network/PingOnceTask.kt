package app.network

/**
 * Sends one keep-alive ping with the given bearer token.
 */
internal class PingOnceTask(
    private val token: String,
) {
    /**
     * Callers pass the bare token; the Bearer scheme prefix is added here.
     */
    suspend fun run() = ApiClient.getService().sendWatchdog("watchdog", "get_events", 0, 0, 1, "1-xml", "Bearer $token")
}
