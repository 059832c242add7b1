package app.vod.ui

import app.playback2.SeasonWatchClassifier
import app.playback2.SeasonWatchClassifier.SeasonState
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.WatchedBadge
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.max

/**
 * Decorates a season [VodFileOption] with a watched badge derived from the
 * season slot, the watched episode ids and the known episode count held by
 * [VodRowViewFragment].
 *
 * Pending seasons are counted in [counters]; other seasons whose
 * classification disagrees with the legacy watched flag are described
 * in [debugLines].
 */
internal class SeasonFileOptionMapper(
    private val seasonMode: Boolean,
    private val watchedIds: Set<String>,
    private val store: VodRowViewFragment,
    private val episodesBySeason: Map<String, Set<String>>,
    private val extraIds: Set<String>?,
    private val counters: IntRef,
    private val debugLines: MutableList<String>,
) : (VodFileOption) -> VodFileOption {

    override fun invoke(option: VodFileOption): VodFileOption {
        // Outside season mode the option is returned unchanged, so no counter or debug line is
        // touched.
        if (!seasonMode) return option
        val nid = SeasonWatchClassifier.normalizeId(option.id)
        // Legacy boolean watched flag of the season, by raw or normalized id.
        val flag = watchedIds.contains(option.id) || watchedIds.contains(nid)
        // Slot and episode-count lookups try the raw id first, then the normalized one. Episode
        // sets try the normalized id first.
        val slot: SeasonWatchClassifier.WatchedSeasonsSlot? = store.slotsBySeason[option.id]
            ?: store.slotsBySeason[nid]
        val sweepFolders = store.capturedBySeason[nid]
        val episodesSet =
            episodesBySeason[nid] ?: episodesBySeason[option.id] ?: emptySet()
        val knownSize = (store.episodeCountBySeason[option.id] ?: store.episodeCountBySeason[nid])
            ?.takeIf { it > 0 }
        val sweepReady = option.id in store.sweptSeasonIds
        val coll2Monkeys = HashSet<String>()
        for (rep in episodesSet) {
            val cid = SeasonWatchClassifier.normalizeId(rep)
            // Ids that normalize to "0" are dropped, so they never count as watched or matched.
            if (cid != "0") coll2Monkeys.add(cid)
        }
        // extraIds only widen the set used for matching. watchedCount below still counts this
        // season's own episodes only.
        val combinedIds = if (extraIds == null) coll2Monkeys else {
            val rulers = HashSet<String>()
            for (ruler in extraIds) {
                val rid = SeasonWatchClassifier.normalizeId(ruler)
                if (rid != "0") rulers.add(rid)
            }
            rulers.addAll(coll2Monkeys)
            rulers
        }
        val watchedCount = coll2Monkeys.size

        // The slot's episode ids are only used when non-empty, free of blank
        // ids and not rejected by the classifier.
        val expectedSet = slot?.expectedSet
            ?.takeIf { it.isNotEmpty() }
            ?.takeUnless { list -> list.any { it.isBlank() } || SeasonWatchClassifier.isStale(list) }
        val structural: SeasonState = if (expectedSet != null) {
            // An expected id can match through extraIds even when this season has no watched
            // episode of that id.
            val matched = expectedSet.count { SeasonWatchClassifier.normalizeId(it) in combinedIds }
            when {
                // With no match and nothing watched, the legacy flag alone decides between
                // Complete and None.
                matched == 0 && coll2Monkeys.isEmpty() -> if (flag) SeasonState.Complete else SeasonState.None
                // slot is non-null here because expectedSet was taken from it.
                slot!!.complete -> when {
                    matched == expectedSet.size -> SeasonState.Complete
                    matched > 0 -> SeasonState.Partial(
                        expectedSet.size,
                        matched
                    )

                    else -> SeasonState.None
                }

                else -> {
                    // The total is the larger of the slot size and the known count. For example, 8
                    // expected and a known size of 10 with 5 matched gives Partial(10, 5).
                    val knownSize2 = max(expectedSet.size, knownSize ?: 0)
                    if (matched < expectedSet.size) {
                        if (matched > 0) SeasonState.Partial(knownSize2, matched)
                        else SeasonState.None
                    } else {
                        // Matching every expected id is not enough. Complete also needs knownAll
                        // and the legacy flag; otherwise the season stays Partial.
                        if (slot.knownAll && flag) SeasonState.Complete
                        else SeasonState.Partial(knownSize2, matched)
                    }
                }
            }
        } else if (sweepReady) {
            // Swept seasons without a usable slot stay pending unless
            // the classifier reports nothing watched.
            when (SeasonWatchClassifier.classify(flag, sweepFolders, coll2Monkeys, combinedIds, watchedCount, knownSize)) {
                is SeasonState.None -> SeasonState.None
                else -> SeasonState.Pending
            }
        } else {
            SeasonWatchClassifier.classify(flag, sweepFolders, coll2Monkeys, combinedIds, watchedCount, knownSize)
        }

        val next =
            structural is SeasonState.Complete
        val gateMatch =
            structural is SeasonState.Pending
        // Pending seasons are only counted; others are logged when the
        // result disagrees with the legacy flag.
        if (gateMatch) {
            // Pending seasons are counted, never logged.
            counters.element++
        } else if (next != flag) {
            val stateRep = when (structural) {
                is SeasonState.Complete -> "Complete"
                is SeasonState.Partial -> "Partial(${structural.total}/${structural.watched})"
                is SeasonState.None -> "None"
                is SeasonState.Pending -> "Pending"
            }
            // -1 means there is no slot. The captured size below uses -1 the same way.
            val liveCount: Int = slot?.expectedSet?.size ?: -1
            val tag: String =
                if (slot != null && slot.complete) "c" else "p"
            debugLines.add(
                "${option.id}:flag=$flag:live=$liveCount$tag:" +
                    "captured=${store.capturedBySeason[nid]?.size ?: -1}->$stateRep",
            )
        }
        // The order matters: Complete becomes WATCHED and Pending becomes PENDING before the else
        // branch runs. The else branch can then only see Partial or None.
        return if (next) {
            option.copy(watchedBadge = WatchedBadge.WATCHED)
        } else if (gateMatch) {
            option.copy(watchedBadge = WatchedBadge.PENDING)
        } else {
            // Partial and None both show the unwatched badge.
            when (structural) {
                is SeasonState.Partial, is SeasonState.None ->
                    option.copy(watchedBadge = WatchedBadge.UNWATCHED)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
