package com.elrenix.tvplayer.utils

import kotlinx.coroutines.Job

/** Cancels the given job and waits until it has finished. */
internal suspend fun allDone(job: Job) {
  job.cancel()
  // cancel only requests cancellation; join returns once the job has actually finished.
  job.join()
}
