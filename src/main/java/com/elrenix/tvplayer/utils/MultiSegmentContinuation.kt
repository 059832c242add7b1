/*
 * Downloads every segment in parallel into one shared FileChannel while a sampler reports
 * progress. It then decides whether the whole download succeeded. The sampler is always cancelled
 * and joined before the result is returned.
 */
package com.elrenix.tvplayer.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLongArray

internal suspend fun CoroutineScope.multiSegment(
  segments: List<DownloadSegments.Segment>,
  downloader: SegmentedDownloader,
  progress: AtomicLongArray,
  channel: FileChannel,
  allOk: AtomicBoolean,
): Boolean {
  val writers =
    segments.mapIndexed { i, segment ->
      async(downloader.scope.coroutineContext.minusKey(Job)) {
        with(downloader) { writeSegment(channel, i, segment, progress, allOk) }
      }
    }

  val samplerJob =
    launch(downloader.scope.coroutineContext.minusKey(Job)) { sampler(downloader, progress) }
  val ok =
    try {
      // For example, segments of length 100 and 50 pass only if both writers return true, progress
      // reads [100, 50] and the sum 150 equals expectedLength.
      writers.awaitAll().all { it } &&
        segments.indices.all { progress.get(it) == segments[it].length } &&
        SegmentedDownloader.sumProgress(progress) == downloader.expectedLength
    } finally {
      // Stop the sampler even when a writer failed.
      withContext(NonCancellable) { allDone(samplerJob) }
    }

  // Report the full length once every segment is complete.
  if (ok) downloader.onProgress(downloader.expectedLength)
  return ok
}
