package com.elrenix.tvplayer.utils

import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLongArray

/** One segment's fetch and write task. */
internal suspend fun SegmentedDownloader.writeSegment(
  channel: FileChannel,
  index: Int,
  segment: DownloadSegments.Segment,
  progress: AtomicLongArray,
  allOk: AtomicBoolean,
): Boolean = downloadSegment(channel, index, segment, progress, allOk)
