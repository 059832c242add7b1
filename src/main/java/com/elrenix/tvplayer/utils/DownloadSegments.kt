package com.elrenix.tvplayer.utils

/**
 * Shared pieces of the self-update: the update phases, the byte ranges and the rules the
 * segmented download follows (Content-Range checks, resume decision, completion, round budget),
 * and the install outcomes.
 */
object DownloadSegments {

    /** Phase of the force-update stage. */
    enum class ForcePhase { IDLE, PREPARING, DOWNLOADING, VERIFYING, PREPARING_INSTALL, INSTALL_DISPATCHED }

    /** Inclusive byte range [start]..[end] of the file. */
    data class Segment(val start: Long, val end: Long) {
        val length: Long get() = end - start + 1
    }

    /** How the written length compares with the expected one. */
    enum class Completion(val label: String) {
        COMPLETE("complete"),
        TRUNCATED("truncated"),
        OVERSIZED("oversized"),
        UNKNOWN_TOTAL("unknown_total")
    }

    /** Which budget ended a download loop. */
    enum class BudgetCause(val label: String) {
        BOTH("both"),
        ROUNDS("rounds"),
        ATTEMPTS("attempts")
    }

    /** What a single-stream response allows: append to the file, start over, or an HTTP error. */
    enum class ResumeAction(val label: String) {
        APPEND("append"),
        RESTART("restart"),
        HTTP_ERROR("http_error")
    }

    /** Result of an install attempt as PackageInstaller reports it. */
    enum class Outcome(@JvmField val label: String) {
        SUCCESS("success"),
        FAILED("failed"),
        ABORTED("aborted"),
        PENDING_USER_ACTION("pending_user_action")
    }

    private val CONTENT_RANGE = Regex("""bytes\s+(\d+)-(\d+)/(\d+|\*)""", RegexOption.IGNORE_CASE)

    /** `bytes a-b/total` as (a..b, total); total is null for `*`. Null when absent or malformed. */
    fun parseContentRange(header: String?): Pair<LongRange, Long?>? {
        val match = CONTENT_RANGE.matchEntire(header?.trim() ?: return null) ?: return null
        val (start, end, total) = match.destructured
        val first = start.toLongOrNull() ?: return null
        val last = end.toLongOrNull() ?: return null
        if (last < first) return null
        return Pair(first..last, total.toLongOrNull())
    }

    /** A 206 whose range starts where it was asked to and whose total agrees with the known one. */
    fun rangeHonored(code: Int, from: Long, expectedLength: Long, parsed: Pair<LongRange, Long?>?): Boolean {
        if (code != 206 || parsed == null || parsed.first.first != from) return false
        val total = parsed.second
        return expectedLength <= 0L || total == null || total == expectedLength
    }

    fun endMismatch(parsed: Pair<LongRange, Long?>?, end: Long): Boolean =
        parsed != null && parsed.first.last != end

    /** Decision for a single-stream response to a request made with [at] bytes on disk. */
    fun resumeAction(code: Int, at: Long, expectedLength: Long, parsed: Pair<LongRange, Long?>?): ResumeAction = when {
        code == 206 -> if (rangeHonored(code, at, expectedLength, parsed)) ResumeAction.APPEND else ResumeAction.RESTART
        // A full body, or a range the server cannot serve: the file is started again.
        code == 200 || code == 416 -> ResumeAction.RESTART
        else -> ResumeAction.HTTP_ERROR
    }

    fun completionFor(written: Long, expected: Long): Completion = when {
        expected <= 0L -> Completion.UNKNOWN_TOTAL
        written == expected -> Completion.COMPLETE
        written < expected -> Completion.TRUNCATED
        else -> Completion.OVERSIZED
    }

    /** Round budget for [length] bytes: one round per [segmentSize] bytes plus 3 spare rounds. */
    fun rounds(length: Long, segmentSize: Long): Int {
        val perSize = if (length > 0L) (length + segmentSize - 1) / segmentSize else 0L
        return (perSize + 3L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /** Neither a known total nor a SHA-256 leaves nothing to check the download against. */
    fun isUnverifiable(hasTotal: Boolean, hasSha: Boolean): Boolean = !hasTotal && !hasSha
}
