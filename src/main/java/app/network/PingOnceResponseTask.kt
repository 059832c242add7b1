package app.network

/**
 * Requests the ping response with the given bearer token, leaving the other
 * parameters at their defaults.
 */
internal class PingOnceResponseTask(
    private val token: String,
) {
    /**
     * Callers pass the bare token; the Bearer scheme prefix is added here.
     */
    suspend fun run(): Any? =
        ApiClient.getService().getTvGenres("itv", "get_genres", "Bearer $token", null)
}
