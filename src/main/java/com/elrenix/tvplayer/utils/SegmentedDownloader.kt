/*
 * Downloads one HTTP resource into a part file, either as several parallel byte ranges or as one
 * resumable stream, and returns the result as an Outcome. download() picks the mode: multiSegment
 * starts one downloadSegment coroutine per range, and each writes through writeSegment into a
 * shared FileChannel at its own offsets, while singleStream runs rounds of requests and writes
 * through writeBody. The per-segment byte counters share one AtomicLongArray. activeCalls holds
 * the segment calls in flight, so a segment whose range is refused can cancel its peers. That
 * RangeNotHonoredException unwinds the parallel scope, and download() then truncates the file and
 * restarts in single-stream mode.
 */
package com.elrenix.tvplayer.utils

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import app.playback2.CallTracker as RootStreamActiveRun

/**
 * Downloads [url] into [partFile]. When the origin supports ranges and the size is known, the file is
 * split into up to 4 byte ranges fetched in parallel, each writing its own offset of a preallocated
 * [partFile]; otherwise, or when a segment's range is not honored, a single resumable stream is used.
 */
internal class SegmentedDownloader(
    private val client: OkHttpClient,
    private val url: String,
    private val partFile: File,
    private val expectedLength: Long,
    private val rangeSupported: Boolean,
    internal val onProgress: (bytesWritten: Long) -> Unit,
    private val ioDispatcher: CoroutineDispatcher,
    private val activeRun: RootStreamActiveRun,
    private val log: (String) -> Unit,
    private val now: () -> Long,
    private val openChannel: (File) -> FileChannel = { file -> RandomAccessFile(file, "rw").channel }
) {
    // Result of either mode; failureReason is non-null exactly when success is false, on every
    // path that builds one.
    internal data class Outcome(
        val success: Boolean,
        val bytesWritten: Long,
        val totalBytes: Long,
        val completion: DownloadSegments.Completion,
        val usedSingleStream: Boolean,
        val failureReason: String?
    )

    // Extends Exception rather than IOException, so the IOException handlers in downloadSegment
    // let it pass and it escapes the segment coroutine, failing the whole parallel scope.
    internal class RangeNotHonoredException(message: String) : Exception(message)
    // Wraps a local write error so downloadSegment can tell it apart from a network IOException
    // and restart the segment from its first byte.
    internal class WriteFailedException(cause: Throwable) : Exception(cause)

    // Only passed to DownloadSegments.rounds to size the round budget; it limits no read or write.
    private val segmentSize = 262144L
    // A copy-on-write set lets cancelPeers iterate while other segment coroutines add and remove
    // their calls concurrently.
    private val activeCalls = CopyOnWriteArraySet<Call>()

    // A failing cancel is swallowed so the remaining calls are still reached.
    private fun cancelPeers(except: Call) {
        for (call in activeCalls) {
            if (call !== except) runCatching { call.cancel() }
        }
    }

    suspend fun download(): Outcome {
        val startTime = now()
        var segments: List<DownloadSegments.Segment> = emptyList()
        // Splitting needs both range support and a known positive length; otherwise segments stays
        // empty and the single stream is used.
        if (rangeSupported && expectedLength > 0L) {
            // Roughly one segment per 512 KiB, capped at 4: 10,000,003 / 524,288 = 19, which is
            // capped to 4, while 1,000,000 gives 1, below the minimum of 2.
            val segmentCount = minOf(4L, expectedLength / 524288L).toInt()
            if (segmentCount >= 2) {
                // Integer division leaves the remainder to the last segment: 10,000,003 / 4 =
                // 2,500,000, so the last segment runs from 7,500,000 to 10,000,002, which is
                // 2,500,003 bytes.
                val segmentLength = expectedLength / segmentCount
                segments = (0 until segmentCount).map { i ->
                    val start = i * segmentLength
                    // Ends are inclusive offsets, as in an HTTP Range header.
                    val end = if (i == segmentCount - 1) expectedLength - 1 else ((start + segmentLength) - 1)
                    DownloadSegments.Segment(start, end)
                }
            }
        }

        if (segments.size >= 2) {
            log("mode=multi_segment segments=${segments.size} total=$expectedLength")
            try {
                return multiSegment(segments, startTime)
            } catch (e: RangeNotHonoredException) {
                log("fallback_handoff cause=range_not_honored detail=${e.message}")
                // After preallocation this length is the full expected size, not the bytes
                // actually fetched.
                val was = if (partFile.exists()) partFile.length() else 0L
                // The truncation is needed because singleStream resumes from the file length, and
                // a preallocated file would look complete; a failure here is swallowed.
                runCatching { RandomAccessFile(partFile, "rw").use { it.setLength(0L) } }
                log("part_truncated_for_fallback was=$was")
                return singleStream(startTime)
            }
        }
        // The last label covers the case of range support and a known length that still yields
        // fewer than 2 segments.
        val reason = if (!rangeSupported) "no_range_support" else if (expectedLength <= 0) "unknown_total" else "too_small"
        log("mode=single_stream reason=$reason total=$expectedLength")
        return singleStream(startTime)
    }

    private suspend fun multiSegment(segments: List<DownloadSegments.Segment>, startTime: Long): Outcome {
        // Preallocate the sparse file to the final length so segments write disjoint offsets.
        RandomAccessFile(partFile, "rw").use { it.setLength(expectedLength) }

        val bytesPerSegment = AtomicLongArray(segments.size)
        val failed = AtomicBoolean(false)
        // All segments share one channel; a positional FileChannel.write does not move the channel
        // position, so concurrent writes at disjoint offsets do not interfere.
        val channel = openChannel(partFile)

        val success = try {
            // If any segment throws, coroutineScope cancels the siblings and rethrows, so a
            // RangeNotHonoredException reaches download() only after the finally block has closed
            // the channel.
            coroutineScope {
                segments.mapIndexed { index, segment ->
                    async(ioDispatcher) { downloadSegment(channel, index, segment, bytesPerSegment, failed) }
                }.awaitAll().all { it }
            }
        } finally {
            runCatching { channel.close() }
            // Cleared once every segment has ended, so cancelPeers never sees calls from this run
            // afterwards.
            activeCalls.clear()
        }

        // Summed from the counters, because the file length was already set to expectedLength by
        // preallocation.
        val bytesWritten = sumProgress(bytesPerSegment)
        onProgress(bytesWritten)
        val completion = DownloadSegments.completionFor(bytesWritten, expectedLength)
        val duration = now() - startTime
        log("multi_segment_done ok=$success final_length=$bytesWritten expected=$expectedLength completion=${completion.label} elapsed_ms=$duration")

        // Every segment must return true and the summed bytes must be COMPLETE.
        return Outcome(
            success = success && completion == DownloadSegments.Completion.COMPLETE,
            bytesWritten = bytesWritten,
            totalBytes = expectedLength,
            completion = completion,
            usedSingleStream = false,
            failureReason = if (!success || completion != DownloadSegments.Completion.COMPLETE) "segments_${completion.label}" else null
        )
    }

    // Each slot is read separately, so while segments are still writing, the total can mix
    // counters read at slightly different moments; it is exact once all segments have returned.
    internal fun sumProgress(bytesPerSegment: AtomicLongArray): Long {
        var total = 0L
        for (i in 0 until bytesPerSegment.length()) {
            total += bytesPerSegment.get(i)
        }
        return total
    }

    /**
     * Fetches one segment in rounds, resuming from the bytes already written. Gives up after 3 attempts
     * without progress or once the round budget for the segment is spent.
     */
    internal suspend fun downloadSegment(
        channel: FileChannel,
        index: Int,
        segment: DownloadSegments.Segment,
        bytesPerSegment: AtomicLongArray,
        failed: AtomicBoolean
    ): Boolean {
        // Every request uses a round, while attempt counts only consecutive rounds without
        // progress.
        val maxRounds = DownloadSegments.rounds(segment.length, segmentSize)
        var attempt = 0
        var round = 0
        while (attempt < 3 && round < maxRounds) {
            round++
            coroutineContext.ensureActive()
            // A peer whose range was refused sets failed, and no new request is sent after that.
            if (failed.get()) return false
            val have = bytesPerSegment.get(index)
            // A segment already filled in an earlier round returns without a request.
            if (have >= segment.length) return true
            // For example, a segment spanning 2,500,000–4,999,999 with 300,000 bytes written
            // requests bytes=2800000-4999999.
            val from = segment.start + have
            // Identity encoding keeps the body bytes equal to the resource bytes the range
            // addresses, so the counter matches file offsets.
            val request = Request.Builder().url(url)
                .addHeader("Range", "bytes=$from-${segment.end}")
                .addHeader("Accept-Encoding", "identity")
                .build()
            val call = client.newCall(request)
            // A call the tracker rejects is never sent, and the segment reports failure.
            if (!activeRun.track(call)) return false
            // Registered before execute so a peer's cancelPeers can abort this call while it
            // blocks.
            activeCalls.add(call)
            try {
                // Checked again because a peer may have set failed and run cancelPeers between the
                // check at the top of the round and the add.
                if (failed.get()) return false
                call.execute().use { response ->
                    val contentRange = response.header("Content-Range")
                    val parsed = DownloadSegments.parseContentRange(contentRange)
                    if (DownloadSegments.rangeHonored(response.code, from, expectedLength, parsed)) {
                        // A differing end is only logged; writeSegment clips writes at the
                        // segment's own length anyway.
                        if (DownloadSegments.endMismatch(parsed, segment.end)) {
                            log("range_end_mismatch segment=$index want_end=${segment.end} got_end=${parsed?.first}")
                        }
                        // A missing body goes to the IOException handler below as a retryable
                        // error.
                        val body = response.body ?: throw IOException("empty body")
                        writeSegment(body, channel, index, segment, bytesPerSegment)
                    } else {
                        // The flag is set before peers are cancelled, so a peer whose call fails
                        // from the cancel skips its retry delay and returns false at its next
                        // check.
                        failed.set(true)
                        cancelPeers(call)
                        val detail = "segment=$index code=${response.code} content_range=$contentRange want_start=$from want_total=$expectedLength"
                        log("range_not_honored $detail")
                        throw RangeNotHonoredException(detail)
                    }
                }
                if (bytesPerSegment.get(index) >= segment.length) {
                    log("segment_done index=$index bytes=${bytesPerSegment.get(index)}")
                    return true
                }
                // Any progress resets attempt, so a server that keeps sending partial bodies is
                // limited only by maxRounds.
                if (bytesPerSegment.get(index) > have) {
                    log("segment_partial index=$index have=${bytesPerSegment.get(index)} want=${segment.length} round=$round")
                    attempt = 0
                } else {
                    attempt++
                    log("segment_short index=$index have=${bytesPerSegment.get(index)} want=${segment.length} attempt=$attempt")
                    if (attempt < 3) delay(1000L)
                }
            } catch (e: WriteFailedException) {
                // The local write failed: restart the segment from its beginning.
                bytesPerSegment.set(index, 0L)
                // Rewriting from the start overwrites the same offsets, so the file needs no
                // truncation.
                attempt++
                log("segment_restart index=$index attempt=$attempt cause=${e.cause?.javaClass?.simpleName}")
                if (attempt < 3) delay(1000L)
            } catch (e: IOException) {
                // A network error after some bytes counts as progress and resets attempt; only
                // errors without progress use up attempts.
                if (bytesPerSegment.get(index) <= have) {
                    attempt++
                    log("segment_io_error index=$index attempt=$attempt cls=${e.javaClass.simpleName}")
                } else {
                    log("segment_io_progress index=$index have=${bytesPerSegment.get(index)} want=${segment.length} round=$round cls=${e.javaClass.simpleName}")
                    attempt = 0
                }
                // The pause is skipped once failed is set, because the next round returns false
                // anyway.
                if (!failed.get() && attempt < 3) delay(1000L)
            } finally {
                // Runs on every exit, including early returns and the RangeNotHonoredException.
                activeCalls.remove(call)
                activeRun.unregister(call)
            }
        }
        // BOTH means both limits were reached in the same round.
        val cause = if (round >= maxRounds && attempt >= 3) {
            DownloadSegments.BudgetCause.BOTH
        } else if (round >= maxRounds) {
            DownloadSegments.BudgetCause.ROUNDS
        } else {
            DownloadSegments.BudgetCause.ATTEMPTS
        }
        log("segment_budget_exhausted index=$index cause=${cause.label} have=${bytesPerSegment.get(index)} want=${segment.length} attempt=$attempt rounds=$round max_rounds=$maxRounds")
        return false
    }

    private suspend fun writeSegment(
        body: ResponseBody,
        channel: FileChannel,
        index: Int,
        segment: DownloadSegments.Segment,
        bytesPerSegment: AtomicLongArray
    ) {
        val buffer = ByteArray(65536)
        body.byteStream().use { stream ->
            while (true) {
                coroutineContext.ensureActive()
                // Recomputed on each pass from the shared counter, so a resumed round continues
                // where earlier writes stopped.
                val remaining = segment.length - bytesPerSegment.get(index)
                if (remaining <= 0L) {
                    // Segment is full: drain up to 1 MiB of surplus before the stream is closed.
                    val scratch = ByteArray(8192)
                    var drained = 0L
                    while (drained < 1048576L) {
                        val read = try {
                            stream.read(scratch)
                        } catch (e: IOException) {
                            // A read error while draining is ignored, since every byte of the
                            // segment is already written.
                            break
                        }
                        if (read == -1) break
                        drained += read
                    }
                    return
                }
                val read = stream.read(buffer)
                // A body that ends before the segment is full returns normally, and
                // downloadSegment sees the short count and sends another round.
                if (read == -1) return
                if (read != 0) {
                    // Clipping keeps a server that sends past the requested end from overwriting
                    // the next segment: with 1,000 bytes remaining and 65,536 read, only 1,000 are
                    // written and the next pass drains the rest.
                    val bbWrapper = ByteBuffer.wrap(buffer, 0, minOf(read.toLong(), remaining).toInt())
                    while (bbWrapper.hasRemaining()) {
                        // Taken from the counter, so a partial write continues at the right
                        // offset.
                        val position = segment.start + bytesPerSegment.get(index)
                        val n = try {
                            channel.write(bbWrapper, position)
                        } catch (e: IOException) {
                            throw WriteFailedException(e)
                        }
                        // A write that never advances would loop forever, so it is treated as a
                        // write failure that restarts the segment.
                        if (n <= 0) throw WriteFailedException(IOException("non-advancing write at $position"))
                        bytesPerSegment.addAndGet(index, n.toLong())
                    }
                    // The summed bytes of all segments are reported.
                    onProgress(sumProgress(bytesPerSegment))
                }
            }
        }
    }

    private suspend fun singleStream(startTime: Long): Outcome {
        val channel = openChannel(partFile)
        var reason = "exhausted_retries"
        // The round budget is sized from the bytes still missing when this mode starts.
        val initialAt = if (partFile.exists()) partFile.length() else 0L
        val maxRounds = DownloadSegments.rounds(
            expectedLength - initialAt,
            segmentSize
        )
        var round = 0
        var attempt = 0

        try {
            while (attempt < 3 && round < maxRounds) {
                coroutineContext.ensureActive()
                round++
                val at = if (partFile.exists()) partFile.length() else 0L
                val builder = Request.Builder().url(url).addHeader("Accept-Encoding", "identity")
                // An empty file sends no Range header and asks for the whole resource.
                if (at > 0L) builder.addHeader("Range", "bytes=$at-")
                val call = client.newCall(builder.build())
                if (!activeRun.track(call)) return failedOutcome("cancelled", at)

                // Starts at the resume offset, so a round that leaves the use block early keeps
                // written unchanged; an expected value of -1 means the total is unknown.
                var written = at
                var expected = -1L
                var retry = false
                try {
                    call.execute().use { response ->
                        val parsed = DownloadSegments.parseContentRange(response.header("Content-Range"))
                        // The when below branches on the ordinal of this action.
                        val action = DownloadSegments.resumeAction(response.code, at, expectedLength, parsed)
                        log("single_stream_decision code=${response.code} existing=$at action=${action.label}")
                        val body = response.body ?: throw IOException("empty body")
                        // A non-positive content length is treated as not advertised.
                        val advertised = body.contentLength().takeIf { it > 0L }
                        var probed = expectedLength
                        val writeFrom: Long
                        when (action.ordinal) {
                            // Append after the bytes already on disk.
                            0 -> {
                                // The total comes from Content-Range first, then offset plus body
                                // length, then expectedLength: with at = 400,000 and no
                                // Content-Range, a 600,000-byte body gives expected = 1,000,000.
                                expected = parsed?.second
                                    ?: if (advertised != null) at + advertised else if (probed > 0L) probed else -1L
                                writeFrom = at
                            }
                            // Start over from offset 0.
                            1 -> {
                                // Truncated even for a non-200 response, so the retry round reads
                                // length 0 and sends no Range header.
                                channel.truncate(0L)
                                if (response.code != 200) {
                                    reason = "restart_${response.code}"
                                    log("single_stream_restart_reissue code=${response.code}")
                                    retry = true
                                    // This leaves only the lambda; the retry flag is handled after
                                    // the finally block.
                                    return@use
                                }
                                // When both lengths are known and differ, expectedLength wins and
                                // the disagreement is only logged.
                                if (probed > 0L) {
                                    if (advertised != null && advertised != probed) {
                                        log("single_stream_size_disagreement probed=$probed advertised=$advertised using=probed")
                                    }
                                } else {
                                    probed = advertised ?: -1L
                                }
                                expected = probed
                                writeFrom = 0L
                            }
                            // HTTP error: 404 and 410 mean the resource is gone.
                            2 -> {
                                if (response.code != 404 && response.code != 410) {
                                    reason = "http_${response.code}"
                                    log("single_stream_http_error code=${response.code}")
                                    retry = true
                                    return@use
                                }
                                log("single_stream_withdrawn code=${response.code}")
                                // This ends the download at once without using the remaining
                                // budget, and it still runs the finally blocks that unregister the
                                // call and close the channel.
                                return failedOutcome("http_${response.code}", at)
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // writeBody returns the absolute end offset, not the bytes written this
                        // round.
                        written = writeBody(body, channel, writeFrom)
                    }
                } catch (e: IOException) {
                    reason = "io_${e.javaClass.simpleName}"
                    // Progress is judged by the file length, which writeBody extends as it goes,
                    // so a connection dropped after some data resets attempt.
                    val have = if (partFile.exists()) partFile.length() else 0L
                    if (have > at) {
                        log("single_stream_io_progress have=$have round=$round cls=${e.javaClass.simpleName}")
                        attempt = 0
                    } else {
                        attempt++
                        log("single_stream_io_error attempt=$attempt cls=${e.javaClass.simpleName}")
                    }
                    if (attempt < 3) delay(1000L)
                    // This skips the completion check, because written and expected are not final
                    // for this round.
                    continue
                } finally {
                    activeRun.unregister(call)
                }

                if (retry) {
                    // A non-200 restart or a retryable HTTP error uses up one attempt.
                    attempt++
                    if (attempt < 3) delay(1000L)
                    continue
                }

                // The comparison uses expected from this round's response, not expectedLength.
                val completion = DownloadSegments.completionFor(written, expected)
                when (completion.ordinal) {
                    0, 3 -> {
                        onProgress(written)
                        log("single_stream_done final_length=$written expected=$expected completion=${completion.label} elapsed_ms=${now() - startTime}")
                        // The total is reported as 0 when no length was ever known.
                        return Outcome(true, written, if (expected > 0L) expected else 0L, completion, true, null)
                    }
                    1 -> {
                        // A short body that still made progress resets attempt and starts the next
                        // round with no delay.
                        if (written > at) {
                            reason = "partial"
                            log("single_stream_partial have=$written want=$expected round=$round")
                            attempt = 0
                        } else {
                            attempt++
                            reason = "truncated"
                            log("single_stream_truncated have=$written want=$expected attempt=$attempt")
                            if (attempt < 3) delay(1000L)
                        }
                    }
                    2 -> {
                        // More bytes than expected discards the file, so the next round starts
                        // again from offset 0.
                        channel.truncate(0L)
                        attempt++
                        reason = "oversized"
                        log("single_stream_oversized have=$written want=$expected attempt=$attempt")
                        if (attempt < 3) delay(1000L)
                    }
                }
            }

            val cause = if (round >= maxRounds && attempt >= 3) {
                DownloadSegments.BudgetCause.BOTH
            } else if (round >= maxRounds) {
                DownloadSegments.BudgetCause.ROUNDS
            } else {
                DownloadSegments.BudgetCause.ATTEMPTS
            }
            log("single_stream_budget_exhausted cause=${cause.label} attempt=$attempt rounds=$round max_rounds=$maxRounds reason=$reason")
            return failedOutcome(reason, if (partFile.exists()) partFile.length() else 0L)
        } finally {
            // The channel is closed on every exit, including the early returns inside the loop.
            runCatching { channel.close() }
        }
    }

    // Only singleStream builds this result; its completion is measured against expectedLength, not
    // against a total taken from a response.
    private fun failedOutcome(reason: String, bytesWritten: Long) = Outcome(
        success = false,
        bytesWritten = bytesWritten,
        totalBytes = if (expectedLength > 0L) expectedLength else 0L,
        completion = DownloadSegments.completionFor(bytesWritten, expectedLength),
        usedSingleStream = true,
        failureReason = reason
    )

    private suspend fun writeBody(body: ResponseBody, channel: FileChannel, start: Long): Long {
        var position = start
        val buf = ByteArray(65536)
        body.byteStream().use { stream ->
            while (true) {
                coroutineContext.ensureActive()
                val r = stream.read(buf)
                if (r == -1) break
                // A zero-length read is skipped instead of treated as the end of the body.
                if (r == 0) continue
                val bb = ByteBuffer.wrap(buf, 0, r)
                while (bb.hasRemaining()) {
                    val n = channel.write(bb, position)
                    // This IOException lands in singleStream's network-error handler, like a
                    // dropped connection.
                    if (n <= 0) throw IOException("non-advancing write at $position")
                    position += n
                }
                // Progress is reported as the absolute offset, so it includes bytes from earlier
                // rounds; writes are not clipped, and any excess shows up in the completion check.
                onProgress(position)
            }
        }
        return position
    }
}
