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
    suspend fun run() = ApiClient.getService().sendWatchdogDefault("Bearer $token")
}
