package com.elrenix.tvplayer.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicLongArray

/** Reports the summed segment progress every 150 ms while the scope is active. */
internal suspend fun CoroutineScope.sampler(
  downloader: SegmentedDownloader,
  progress: AtomicLongArray,
) {
  while (isActive) {
    // The delay comes first, so no report goes out before 150 ms. Cancellation ends the loop here.
    delay(150L)
    downloader.onProgress(downloader.sumProgress(progress))
  }
}
