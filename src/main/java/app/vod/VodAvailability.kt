package app.vod

/** Outcome of the VOD reachability (geo) probe, VodRepository.getVodAvailability(). */
enum class VodAvailability {
    /** The portal answers VOD requests with js:false while the session itself works. */
    RESTRICTED,
    WORKING,
    /** No session, a network/HTTP failure or a timeout: nothing can be said. */
    UNKNOWN,
}
