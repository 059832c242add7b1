package app.playback2

import com.elrenix.tvplayer.data.models.PlaybackResult
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.VodFileOptionListing

/**
 * Classic series requests of VodViewModel: a ticket names one request (series, season, episode and
 * what to do); only the active ticket's result is delivered. FETCH_OPTIONS delivers the season or
 * episode listing; PREPARE_PLAYBACK delivers the playback link of the episode's first file.
 * The fields are guarded by [lock] and changed by the view model.
 */
class SeriesDelivery(
    private val fetchListing: suspend (String, Int, Int) -> OperationResult<VodFileOptionListing>,
    private val fetchDelivery: suspend (String, String) -> OperationResult<PlaybackResult>,
) {
    enum class Operation { FETCH_OPTIONS, PREPARE_PLAYBACK }

    data class Ticket(
        val id: Int,
        val movieId: String,
        val season: Int,
        val episode: Int,
        val operation: Operation,
        val seriesNumber: String,
    )

    /**
     * A request of the video-club row view before its ticket is issued (VodRowViewFragment.deliver):
     * series, season, episode, what to do and the episode file's series number ([source]).
     */
    data class Request(
        @JvmField val vodId: String,
        @JvmField val season: Int,
        @JvmField val episode: Int,
        @JvmField val kind: Operation,
        @JvmField val source: String,
    )

    /** Result for [ticket]: the options, or the playback link, or the error that stopped it. */
    data class Delivery(
        val ticket: Ticket,
        val options: List<VodFileOption> = emptyList(),
        val complete: Boolean = false,
        val playback: PlaybackResult? = null,
        val error: String? = null,
    )

    @JvmField val lock = Any()
    @JvmField var generation = 0
    @JvmField var activeTicket: Ticket? = null
    @JvmField var started = false
    @JvmField var delivered: Delivery? = null

    fun isCurrent(ticket: Ticket): Boolean = synchronized(lock) { activeTicket == ticket }

    /** Loads the listing of the ticket's season (or episode). */
    suspend fun fetch(ticket: Ticket): Delivery? {
        val delivery = when (val result = fetchListing(ticket.movieId, ticket.season, ticket.episode)) {
            is OperationResult.Success -> Delivery(ticket, result.data.rows, result.data.complete)
            is OperationResult.Failure -> Delivery(ticket, error = result.exception.message ?: "Failed to load")
            else -> null
        }
        return record(ticket, delivery)
    }

    /** Resolves the playback link of the ticket's episode (its first file). */
    suspend fun check(ticket: Ticket): Delivery? {
        val listing = fetchListing(ticket.movieId, ticket.season, ticket.episode)
        val file = (listing as? OperationResult.Success)?.data?.rows?.firstOrNull()
        val delivery = when {
            listing is OperationResult.Failure -> Delivery(ticket, error = listing.exception.message ?: "Failed to load")
            file == null -> Delivery(ticket, error = "No file for this episode")
            else -> when (val link = fetchDelivery(file.id, ticket.seriesNumber)) {
                is OperationResult.Success -> Delivery(ticket, listOf(file), true, link.data)
                is OperationResult.Failure -> Delivery(ticket, listOf(file), error = link.exception.message ?: "Playback failed")
                else -> null
            }
        }
        return record(ticket, delivery)
    }

    // Keeps the delivery only while the ticket is still the active one.
    private fun record(ticket: Ticket, delivery: Delivery?): Delivery? = synchronized(lock) {
        if (delivery == null || activeTicket != ticket) null else delivery.also { delivered = it }
    }
}
