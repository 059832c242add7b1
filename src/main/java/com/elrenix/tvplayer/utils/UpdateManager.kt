/*
 * Downloads, verifies and installs a newer APK of this app, and reports each step to a listener as
 * an UpdateState on the main thread. runUpdate runs a fixed order of steps: sweep leftover files,
 * check the URL, SDK level and version code, reuse a cached APK or probe the server with HEAD,
 * check free space, run a segmented download into a .part file, hash it, rename it, and hand it to
 * installApk. installApk copies the file into a PackageInstaller session and commits it, or
 * launches InstallFallback if staging or commit throws. Network calls are registered with the
 * caller's CallTracker so that cancelActiveRun can abort them, and ProgressTracker limits how
 * often progress states are sent.
 */
package com.elrenix.tvplayer.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.system.Os
import android.util.Log
import app.playback2.CallTracker
import app.playback2.InstallAttemptId
import app.playback2.InstallFallback
import app.playback2.TempSegmentFilterAlt
import app.playback2.TrackerState
import app.playback2.ActivationManager
import app.ui.CardViewUtils
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

class UpdateManager(private val context: Context) {

    /**
     * States sent to UpdateListener; a run ends with Error or InstallDispatched unless its
     * coroutine is cancelled or the cached-APK install path returns false, and the progress states
     * come before that end.
     */
    sealed class UpdateState {
        object Idle : UpdateState()
        /**
         * totalBytes is 0 when no size is known, and then progress stays at 0 because
         * ProgressTracker needs a positive total.
         */
        data class Downloading(val progress: Int, val downloadedBytes: Long, val totalBytes: Long) : UpdateState()
        /**
         * attemptId is null only when the install went through InstallFallback, because no
         * committed session exists in that case.
         */
        data class InstallDispatched(val attemptId: InstallAttemptId?) : UpdateState()
        data class Error(val message: String) : UpdateState()
        data class Verifying(val progress: Int) : UpdateState()
        /** The APK is being copied into the installer session. */
        data class PreparingInstall(
            val progress: Int,       // 0..100
            val copiedBytes: Long,
            val totalBytes: Long,
            val finalizing: Boolean  // true during fsync
        ) : UpdateState()
    }

    /**
     * Shared by the HEAD probe and SegmentedDownloader, so both use these timeouts.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns a user-facing error message, or null when there is enough room. It checks the
     * download directory first and then app-private storage, where the installer session copy is
     * made.
     */
    private fun checkFreeSpace(dir: File, largestSegmentSize: Long): String? {
        // A size of 0 means the probe gave no length, and then no space check is made at all.
        if (largestSegmentSize <= 0) {
            return null
        }

        val privateDir = context.filesDir

        // If the probe throws, the volume is treated as emulated, so the stricter shared-volume
        // requirement applies.
        val emulated = runCatching {
            Environment.isExternalStorageEmulated(dir)
        }.getOrElse { err ->
            Log.w(LOG_TAG, "volume_probe emulated_check_failed cls=${err.javaClass.simpleName}")
            true
        }

        var touchesPrivate = false
        // touchesPrivate becomes true only when the volumes are known to differ: the st_dev values
        // differ and total or usable space differ too. Every probe failure except the last one
        // leaves it false.
        if (!emulated) {
            val sameDevice = runCatching {
                Os.stat(dir.absolutePath).st_dev == Os.stat(privateDir.absolutePath).st_dev
            }.getOrElse { err ->
                Log.w(LOG_TAG, "volume_probe stat_failed cls=${err.javaClass.simpleName}")
                true
            }
            if (!sameDevice) {
                // If reading the space values throws, the volumes count as distinct.
                touchesPrivate = !runCatching {
                    dir.totalSpace == privateDir.totalSpace && dir.usableSpace == privateDir.usableSpace
                }.getOrElse { false }
            }
        }

        // On a shared volume the download and the installer copy need room at the same time.
        val required = if (touchesPrivate) {
            // Example with a 100 MiB APK: on distinct volumes 100 + 64 = 164 MiB is required, and
            // on a shared volume 2 × 100 + 64 = 264 MiB.
            largestSegmentSize.coerceAtLeast(0L) + INSTALL_HEADROOM_BYTES
        } else {
            largestSegmentSize.coerceAtLeast(0L) * 2 + INSTALL_HEADROOM_BYTES
        }
        Log.w(LOG_TAG, "free_space_check distinct_volumes=$touchesPrivate required=$required")

        // If usableSpace cannot be read, the check passes instead of blocking the update.
        val available = runCatching { dir.usableSpace }.getOrElse { Long.MAX_VALUE }
        if (available < required) {
            return "Not enough storage for the update. About ${CardViewUtils.formatSize(required)} is needed, ${CardViewUtils.formatSize(available)} is free."
        }

        // The installer session copy is made in app-private storage.
        val need = largestSegmentSize.coerceAtLeast(0L) + INSTALL_HEADROOM_BYTES
        // This check runs even when the first one passed, because on distinct volumes the first
        // check did not cover private storage.
        val freePrivate = runCatching { privateDir.usableSpace }.getOrElse { Long.MAX_VALUE }
        if (freePrivate < need) {
            return "Not enough device storage to install the update. About ${CardViewUtils.formatSize(need)} is needed, ${CardViewUtils.formatSize(freePrivate)} is free."
        }

        return null
    }

    /**
     * Used only for an APK left by an earlier run. A missing hash makes the file count as invalid
     * even when its size matches, so an unverifiable APK is never reused. A fileSize of 0 or null
     * skips the size comparison.
     */
    private suspend fun hasValidApk(info: AppUpdateInfo, file: File): Boolean {
        if (!file.exists() || file.length() == 0L) return false
        val expectedSize = info.fileSize ?: 0L
        val expectedSha = info.sha256
        if (expectedSha.isNullOrEmpty()) {
            Log.w(LOG_TAG, "has_valid_apk=false reason=unverifiable")
            return false
        }
        if (expectedSize > 0L && file.length() != expectedSize) return false
        // Hashes the whole file without progress, on the calling coroutine's dispatcher.
        val actual = computeSha256(file, onProgress = null)
        return actual.equals(expectedSha, ignoreCase = true)
    }

    /**
     * Ok holds a positive Content-Length. ProbeGone means the server reported the file as removed,
     * and ProbeFailed means the run can continue without a known size.
     */
    private sealed class ProbeResult2 {
        data class Ok(val contentLength: Long, val acceptsRange: Boolean) : ProbeResult2()
        object ProbeFailed : ProbeResult2()
        object ProbeGone : ProbeResult2()
    }

    /**
     * Sends a blocking HEAD request. Any status other than 200, 404 or 410, a missing or
     * non-positive Content-Length, or any exception gives ProbeFailed.
     */
    private fun probeDownload(url: String, tracker: CallTracker): ProbeResult2 {
        return try {
            val request = Request.Builder()
                .url(url)
                .head()
                .addHeader("Accept-Encoding", "identity")
                .build()
            val call = httpClient.newCall(request)
            // If the tracker refuses the call, it is never executed.
            if (!tracker.track(call)) return ProbeResult2.ProbeFailed
            try {
                call.execute().use { response ->
                    when {
                        response.code == 404 || response.code == 410 -> ProbeResult2.ProbeGone
                        response.code != 200 -> ProbeResult2.ProbeFailed
                        else -> {
                            val contentLength = response.header("Content-Length")?.toLongOrNull()
                            if (contentLength != null && contentLength > 0L) {
                                val acceptsRange = response.header("Accept-Ranges")
                                    ?.contains("bytes", ignoreCase = true) == true
                                ProbeResult2.Ok(contentLength, acceptsRange)
                            } else {
                                ProbeResult2.ProbeFailed
                            }
                        }
                    }
                }
            } finally {
                // Unregisters the call in every case, including when execute throws.
                tracker.unregister(call)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(LOG_TAG, "probe_threw cls=${e.javaClass.simpleName} msg=${e.message}")
            ProbeResult2.ProbeFailed
        }
    }

    /**
     * Turns raw byte counts into throttled callbacks of (percent, shown bytes, total). It keeps
     * mutable state, so each phase (download, verify, staging) creates its own instance.
     */
    class ProgressTracker(
        private val runId: Long,
        private val callback: (Int, Long, Long) -> Unit
    ) {
        private var lastReportMillis = 0L
        /**
         * Starts at -1 so the first report is always sent, even at 0%.
         */
        private var lastPercent = -1
        private var overshootLogged = false

        fun report(raw: Long, total: Long) {
            if (total > 0 && raw > total && !overshootLogged) {
                overshootLogged = true
                Log.e(LOG_TAG, "run=$runId accounting_overshoot raw=$raw total=$total")
            }
            // Integer percent: raw 512 of total 2048 gives 51200 / 2048 = 25. An overshoot such as
            // 3000 of 2048 is clamped to 100.
            val percent = if (total > 0 && raw > 0) ((raw * 100) / total).toInt().coerceIn(0, 100) else 0
            val now = SystemClock.elapsedRealtime()

            // Report on every percent change, otherwise at most every 150 ms.
            if (percent == lastPercent && now - lastReportMillis < 150) return
            lastReportMillis = now
            lastPercent = percent

            // Shown bytes are clamped to 0..total, so an overshoot still shows at most total
            // bytes.
            val display = if (total <= 0) raw.coerceAtLeast(0) else raw.coerceAtLeast(0).coerceAtMost(total)
            callback(percent, display, total)
        }
    }

    fun interface UpdateListener {
        fun onState(state: UpdateState)
    }

    /**
     * Runs one whole update and returns after sending an Error, after the install is dispatched,
     * or when cancelled, in which case CancellationException is rethrown. Checks run from cheapest
     * to most costly so that bad input never triggers a download.
     */
    suspend fun runUpdate(
        versionInfo: AppUpdateInfo,
        listener: UpdateListener,
        tracker: CallTracker
    ) {
        // Every log line of this run is tagged with this value so a run's lines can be grouped.
        val runId = tracker.timeoutMs
        // Holds whether the installer was dispatched; errors after that are only logged.
        val installHandedOff = AtomicBoolean(false)
        // Once installHandedOff is true, a later exception is only logged, so an Error state never
        // follows InstallDispatched.
        try {
            // Null when shared storage is not available.
            val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloadsDir == null) {
                Log.e(LOG_TAG, "run=$runId storage_unavailable")
                dispatchState(listener, UpdateState.Error("Storage is unavailable. Please try again."))
                return
            }
            val apkFile = File(downloadsDir, APK_ARTIFACT)
            val partFile = File(downloadsDir, PART_ARTIFACT)

            // Runs before the reuse check, so a stale or mismatching APK is deleted before
            // hasValidApk could pick it up.
            ApkSweeper.sweepForRunStart(versionInfo, downloadsDir, apkFile, partFile, runId)
            val downloadUrl = versionInfo.downloadUrl
            if (downloadUrl.isNullOrEmpty()) {
                dispatchState(listener, UpdateState.Error("No download URL available"))
                return
            }

            val currentSdk = Build.VERSION.SDK_INT
            if (currentSdk < versionInfo.minAndroidVersion) {
                dispatchState(listener, UpdateState.Error(
                    "This update requires Android ${versionInfo.minAndroidVersion}. Your device has Android $currentSdk."
                ))
                return
            }

            // Defensive version check — never install a version that doesn't beat the running one.
            val serverCode = versionInfo.latestVersionCode
            // A missing latestVersionCode is refused as well, not treated as newer.
            if (serverCode == null || serverCode <= CURRENT_VERSION_CODE) {
                Log.w(LOG_TAG, "run=$runId refuse_not_newer latest=$serverCode")
                dispatchState(listener, UpdateState.Error("You are already on the latest version."))
                return
            }

            // A cached APK that passes the full hash check skips the probe, the space check and
            // the download.
            if (hasValidApk(versionInfo, apkFile)) {
                Log.w(LOG_TAG, "run=$runId reuse_validated_apk bytes=${apkFile.length()}")
                installHandedOff.set(installApk(apkFile, listener, runId))
                return
            }

            val expectedSize = versionInfo.fileSize ?: 0L
            // Uses the advertised size only for this first state; later progress uses the probed
            // length.
            dispatchState(listener, UpdateState.Downloading(0, 0L, expectedSize))

            // The probe blocks, so cancellation is checked before any network work starts.
            coroutineContext.ensureActive()
            val probe: ProbeResult2.Ok? = when (val result = probeDownload(downloadUrl, tracker)) {
                is ProbeResult2.ProbeGone -> {
                    Log.e(LOG_TAG, "run=$runId probe=withdrawn")
                    dispatchState(listener, UpdateState.Error(
                        "This update is no longer available. Please check for updates again."
                    ))
                    return
                }
                is ProbeResult2.ProbeFailed -> {
                    Log.w(LOG_TAG, "run=$runId probe=unusable degrade=single_stream")
                    null
                }
                is ProbeResult2.Ok -> {
                    val billedSize = versionInfo.fileSize
                    // A mismatch is only logged; the HTTP Content-Length becomes the total that is
                    // passed on.
                    if (billedSize != null && billedSize > 0L && billedSize != result.contentLength) {
                        Log.w(LOG_TAG, "run=$runId size_disagreement billing=$billedSize http=${result.contentLength}")
                    }
                    Log.w(LOG_TAG, "run=$runId probe=ok total=${result.contentLength} accept_ranges=${result.acceptsRange}")
                    result
                }
            }

            // 0 when the probe failed. The downloader then gets no total and no range support.
            val verifiedTotal = probe?.contentLength ?: 0L

            val sha256 = versionInfo.sha256
            // Stops the run when neither a positive total nor a hash would be available to check
            // the file.
            if (DownloadSegments.isUnverifiable(verifiedTotal > 0L, !sha256.isNullOrEmpty())) {
                Log.e(LOG_TAG, "run=$runId refuse_unverifiable no_total no_sha")
                dispatchState(listener, UpdateState.Error(
                    "This update could not be verified. Please check for updates again."
                ))
                return
            }

            // verifiedTotal is 0 after a failed probe, and then checkFreeSpace skips its checks.
            checkFreeSpace(downloadsDir, verifiedTotal)?.let { error ->
                Log.e(LOG_TAG, "run=$runId free_space_shortfall")
                dispatchState(listener, UpdateState.Error(error))
                return
            }

            val downloadTracker = ProgressTracker(
                runId,
                DownloadProgressEmitter(this, listener)
            )

            // Writes into partFile only, so apkFile appears only after verification and the rename
            // below.
            val downloader = SegmentedDownloader(
                httpClient,
                downloadUrl,
                partFile,
                verifiedTotal,
                probe?.acceptsRange ?: false,
                ByteProgressListener(downloadTracker, verifiedTotal),
                kotlinx.coroutines.Dispatchers.IO,
                tracker,
                LogSink(runId),
                ElapsedClock
            )
            val downloadResult = downloader.download()
            // Checked before reading the result, so a download that stopped because of
            // cancellation ends the run as cancelled instead of as failed.
            coroutineContext.ensureActive()
            if (!downloadResult.success) {
                Log.e(
                    LOG_TAG,
                    "run=$runId download_failed reason=${downloadResult.failureReason} " +
                    "final_length=${downloadResult.bytesWritten} completion=${downloadResult.completion.label}"
                )
                dispatchState(listener, UpdateState.Error("Download failed. Please try again."))
                return
            }

            Log.w(LOG_TAG, "run=$runId final_length=${downloadResult.bytesWritten} total=${downloadResult.totalBytes}")
            coroutineContext.ensureActive()

            if (!sha256.isNullOrEmpty()) {
                val verifyTracker = ProgressTracker(runId, VerifyProgressEmitter(this, listener))
                dispatchState(listener, UpdateState.Verifying(0))
                // Hashes the .part file before the rename, so a file that fails the hash never
                // becomes apkFile.
                val actualSha = computeSha256(partFile, onProgress = ProgressHandler(verifyTracker))
                // Hex comparison ignores case, because computeSha256 returns lowercase hex and the
                // server value may be uppercase.
                if (!actualSha.equals(sha256, ignoreCase = true)) {
                    Log.e(LOG_TAG, "run=$runId sha_result=mismatch expected=$sha256 actual=$actualSha")
                    dispatchState(listener, UpdateState.Error("Download verification failed. Please try again."))
                    return
                }
                dispatchState(listener, UpdateState.Verifying(100))
                Log.w(LOG_TAG, "run=$runId sha_result=ok")
            } else {
                // Without a hash the file is accepted here with no content check.
                Log.w(LOG_TAG, "run=$runId sha_absent size_only_check total=$verifiedTotal")
            }

            coroutineContext.ensureActive()
            // The old APK is deleted first so that the rename never depends on replacing an
            // existing file.
            if (apkFile.exists() && !apkFile.delete()) {
                Log.e(LOG_TAG, "run=$runId rename_blocked stale_apk_undeletable")
                dispatchState(listener, UpdateState.Error("Unable to prepare the update file. Please try again."))
                return
            }
            // On failure the .part file stays, and sweepForRunStart deletes it at the next run.
            if (!partFile.renameTo(apkFile)) {
                Log.e(LOG_TAG, "run=$runId rename_failed")
                dispatchState(listener, UpdateState.Error("Unable to prepare the update file. Please try again."))
                return
            }
            Log.w(LOG_TAG, "run=$runId rename_ok bytes=${apkFile.length()}")

            installHandedOff.set(installApk(apkFile, listener, runId))

        } catch (e: CancellationException) {
            // Logged and rethrown so the caller's scope sees the cancellation; no Error state is
            // sent.
            Log.w(LOG_TAG, "run=$runId cancelled")
            throw e
        } catch (e: Exception) {
            if (installHandedOff.get()) {
                Log.e(LOG_TAG, "run=$runId post_dispatch_error_suppressed cls=${e.javaClass.simpleName}", e)
                return
            }
            // Any exception before hand-off becomes one generic Error state.
            Log.e(LOG_TAG, "run=$runId run_failed cls=${e.javaClass.simpleName} msg=${e.message}", e)
            dispatchState(listener, UpdateState.Error("Update failed. Please try again."))
        }
    }

    /**
     * Sends only the percent; the byte counts are dropped because Verifying carries only progress.
     */
    private class VerifyProgressEmitter(
        private val owner: UpdateManager,
        private val listener: UpdateListener
    ) : (Int, Long, Long) -> Unit {
        override fun invoke(progress: Int, processed: Long, total: Long) {
            owner.dispatchState(listener, UpdateState.Verifying(progress))
        }
    }

    companion object {

        private const val LOG_TAG = "ShowBoxUpdate"
        private const val INSTALL_LOG_TAG = "ShowBoxInstall"
        private const val APK_ARTIFACT = "showbox_update.apk"
        private const val PART_ARTIFACT = "showbox_update.apk.part"
        /**
         * runUpdate refuses any server version code that is not above this value.
         */
        private const val CURRENT_VERSION_CODE = 271
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
         */
        private const val STALE_APK_MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000
        /**
         * Space reserved on top of the APK size in both free-space checks.
         */
        private const val INSTALL_HEADROOM_BYTES = 64L * 1024 * 1024

        internal object ApkSweeper {
            /**
             * Decides whether an existing APK may be kept. A non-empty expected hash is enough,
             * because the full hash check follows later in hasValidApk. Without a hash the file
             * length must equal a positive fileSize, and null info always gives false.
             */
            fun matchesExpectedApk(file: File, info: AppUpdateInfo?): Boolean {
                val expectedHash = info?.sha256

                // A known SHA-256 is enough here; otherwise the size has to match.
                return (!expectedHash.isNullOrEmpty()) || (info?.fileSize?.let { it > 0 && file.length() == it } ?: false)
            }

            /**
             * Cleans up a leftover APK when the app starts. It deletes the file if the file no
             * longer matches the stored update info or is seven days old or more, and it never
             * touches a file while a run holds the lock.
             */
            fun sweepOnColdStart(context: ShowBoxApplication) {
                // A run that holds this lock may be using apkFile, so the sweep backs off whenever
                // it is locked.
                val runLock = TrackerState.scope
                if (runLock.isLocked) {
                    Log.w(LOG_TAG, "sweep_skipped where=cold_start reason=run_active")
                    return
                }
                val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return
                val apkFile = File(downloadsDir, APK_ARTIFACT)
                if (!apkFile.exists()) {
                    return
                }
                val eligible = matchesExpectedApk(apkFile, ActivationManager(context).getUpdateInfo())
                // A missing file's lastModified is 0, which would make the age very large, but the
                // exists check above rules that out here.
                val age = System.currentTimeMillis() - apkFile.lastModified()
                if (!eligible || age >= STALE_APK_MAX_AGE_MS) {
                    // A run may have started while the sweep was checking the file.
                    if (runLock.isLocked) {
                        Log.w(LOG_TAG, "sweep_skipped where=cold_start reason=run_started_midway")
                        return
                    }
                    // The log records the delete result; a failed delete is not retried.
                    Log.w(LOG_TAG, "sweep_deleted where=cold_start apk=${apkFile.delete()} matches=$eligible age_ms=$age")
                }
            }

            /**
             * Called at the start of every runUpdate, before any other check, with the same file
             * paths that the run then uses.
             */
            internal fun sweepForRunStart(
                info: AppUpdateInfo,
                downloadsDir: File,
                apkFile: File,
                partFile: File,
                runId: Long
            ) {
                // A leftover partial download is not resumed; drop it before the run starts.
                if (partFile.exists()) {
                    // A failed delete is only logged; the downloader later writes to the same
                    // path.
                    val deleted = partFile.delete()
                    Log.w(LOG_TAG, "run=$runId sweep_deleted where=run_start part=$deleted")
                }

                // Remove stray segment files left in the download directory.
                downloadsDir.listFiles(TempSegmentFilterAlt())?.forEach { stray ->
                    val gone = stray.delete()
                    // These files are deleted one at a time, and one failure does not stop the
                    // others.
                    Log.w(LOG_TAG, "run=$runId sweep_deleted where=run_start legacy=${stray.name} ok=$gone")
                }

                // Keep a finished APK only while it matches this update and is under a week old.
                if (apkFile.exists()) {
                    val eligible = matchesExpectedApk(apkFile, info)
                    val age = System.currentTimeMillis() - apkFile.lastModified()
                    // Example: a matching APK 8 days old is still deleted, because 8 days is more
                    // than 604,800,000 ms.
                    if (!eligible || age >= STALE_APK_MAX_AGE_MS) {
                        val deleted = apkFile.delete()
                        Log.w(LOG_TAG, "run=$runId sweep_deleted where=run_start apk=$deleted matches=$eligible age_ms=$age")
                    }
                }
            }
        }

        /**
         * Returns the SHA-256 of the file as 64 lowercase hex characters. The file is read in 64
         * KiB chunks, and cancellation is checked before each chunk so that hashing a large file
         * stops promptly.
         */
        suspend fun computeSha256(
            file: File,
            onProgress: ((processed: Long, total: Long) -> Unit)?
        ): String {
            val digest = MessageDigest.getInstance("SHA-256")
            // The total is read once; onProgress receives this length even if the file changes
            // while it is read.
            val totalBytes = file.length()
            var processedBytes = 0L
            file.inputStream().use { ins ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    coroutineContext.ensureActive()
                    val read = ins.read(buffer)
                    if (read == -1) break
                    digest.update(buffer, 0, read)
                    processedBytes += read
                    // Called once per chunk, so ProgressTracker's throttling decides how many
                    // Verifying states are actually sent.
                    onProgress?.invoke(processedBytes, totalBytes)
                }
            }
            // Each byte becomes two hex digits; for example 10 becomes "0a".
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        /**
         * Cancels the run registered in TrackerState, if any; with no active run it only logs. The
         * cancelled flag is set before the calls are aborted.
         */
        internal fun cancelActiveRun() {
            val activeRun = TrackerState.activeTracker.get()
            Log.w(LOG_TAG, "cancel_requested run=${activeRun?.timeoutMs ?: "none"}")
            activeRun?.run {
                cancelled = true
                listener.cancel(null)
                for (call in activeCalls) {
                    // Each cancel is wrapped, so one call throwing does not leave the remaining
                    // calls running.
                    runCatching { call.cancel() }
                }
            }
        }
    }

    /**
     * Streams the APK into a new [PackageInstaller.Session] and commits it with a
     * [PendingIntent] for [InstallConfirmActivity]. If the commit fails, the system
     * installer is launched directly as a fallback.
     *
     * @return true if an install was dispatched.
     */
    private suspend fun installApk(file: File, listener: UpdateListener, runId: Long): Boolean {
        // Checked before a session is created, so a cancelled run creates no session.
        coroutineContext.ensureActive()

        val packageInstaller = context.packageManager.packageInstaller
        val apkLength = file.length()
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setSize(apkLength)
            // Limits the session to this app's own package.
            setAppPackageName(context.packageName)
        }
        // Links the confirmation Intent, its extras and the InstallAttemptId to this attempt only.
        val targetApkNonce = UUID.randomUUID().toString()
        // Stays -1 if createSession throws, and then the finally block has no session to abandon.
        var sessionId = -1
        var session: PackageInstaller.Session? = null
        var committed = false

        // A session that never reached commit() is abandoned no matter how we leave this function.
        try {
        // The inner try turns failures into the fallback or an Error, and the outer finally always
        // closes the session and abandons it if it was not committed.
        try {
            sessionId = packageInstaller.createSession(params)
            Log.w(INSTALL_LOG_TAG, "install_dispatch_start sessionId=$sessionId nonce=$targetApkNonce apk=$apkLength")
            session = packageInstaller.openSession(sessionId)
            val attemptId = InstallAttemptId(sessionId, targetApkNonce)

            // This tracker is fed by the copy loop below, so staging progress is throttled like
            // the download progress.
            val copyTracker = ProgressTracker(runId, StagingProgressEmitter(this, listener))
            dispatchState(listener, UpdateState.PreparingInstall(
                progress = 0, copiedBytes = 0L, totalBytes = apkLength, finalizing = false
            ))
            Log.w(LOG_TAG, "run=$runId preparing_install sessionId=$sessionId bytes=$apkLength")

            // Declares the full length up front, with offset 0, and the loop copies exactly that
            // file.
            session.openWrite("showbox_update", 0, apkLength).use { out ->
                file.inputStream().use { input ->
                    val buf = ByteArray(64 * 1024)
                    var n: Int
                    var copied = 0L
                    while (true) {
                        // Cancellation during the copy is rethrown by the inner catch, and the
                        // finally then abandons the session.
                        coroutineContext.ensureActive()
                        n = input.read(buf)
                        if (n == -1) break
                        out.write(buf, 0, n)
                        copied += n
                        copyTracker.report(copied, apkLength)
                    }
                }
                // Make the staged bytes durable before commit.
                dispatchState(listener, UpdateState.PreparingInstall(
                    100, apkLength, apkLength, finalizing = true
                ))
                Log.w(LOG_TAG, "run=$runId preparing_install fsync sessionId=$sessionId")
                // Called inside use, before the stream is closed, because fsync needs the open
                // session stream.
                session.fsync(out)
            }
            Log.w(INSTALL_LOG_TAG, "apk_written_to_session sessionId=$sessionId bytes=$apkLength")

            val intent = Intent(context, InstallConfirmActivity::class.java).apply {
                // The unique data URI keeps each attempt's Intent distinct, together with the
                // sessionId request code.
                data = Uri.parse("showbox://install/$targetApkNonce")
                putExtra("com.elrenix.tvplayer.SB_SESSION_ID", sessionId)
                putExtra("com.elrenix.tvplayer.SB_NONCE", targetApkNonce)
            }
            // The request code is the sessionId, so each session gets its own PendingIntent.
            // FLAG_MUTABLE lets the installer add its status extras when it fires the intent.
            val statusIntent = PendingIntent.getActivity(
                context.applicationContext, sessionId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // Last cancellation point; after commit the install cannot be taken back here.
            coroutineContext.ensureActive()
            Log.w(INSTALL_LOG_TAG, "session_commit_about_to_fire sessionId=$sessionId nonce=$targetApkNonce")
            session.commit(statusIntent.intentSender)
            // Set only after commit returns, so a commit that throws still leads to the session
            // being abandoned.
            committed = true
            Log.w(INSTALL_LOG_TAG, "session_commit_returned sessionId=$sessionId")
            Log.w(LOG_TAG, "run=$runId install_dispatched sessionId=$sessionId")
            dispatchState(listener, UpdateState.InstallDispatched(attemptId))
            return true
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that cancellation never triggers the fallback.
            throw e
        } catch (commitError: Exception) {
            // The session could not be staged or committed — fall back to launching
            // the system installer directly.
            Log.e(INSTALL_LOG_TAG, "session_commit_threw sessionId=$sessionId cls=${commitError.javaClass.simpleName} msg=${commitError.message}", commitError)

            // A cancelled run must not launch the fallback installer.
            if (coroutineContext[Job]?.isActive == false) {
                // This rethrows a failure as cancellation when the job is no longer active, so the
                // fallback installer does not start.
                Log.w(INSTALL_LOG_TAG, "commit_throw_after_cancel sessionId=$sessionId fallback_suppressed")
                throw CancellationException("run cancelled during install dispatch")
            }

            // The result decides between InstallDispatched without an attempt id and an Error.
            val fallbackLaunched = InstallFallback.launchApkInstall(context)
            Log.w(INSTALL_LOG_TAG, "commit_throw_fallback launched=$fallbackLaunched sessionId=$sessionId")
            if (fallbackLaunched) {
                Log.w(LOG_TAG, "run=$runId install_dispatched via=action_view sessionId=$sessionId")
                dispatchState(listener, UpdateState.InstallDispatched(attemptId = null))
                return true
            }
            dispatchState(listener, UpdateState.Error("The system installer could not be started. Please try again."))
            // runUpdate stores this false, so a later exception would still produce an Error
            // state.
            return false
        }
        } finally {
            // Closing the session is wrapped so that a close failure cannot stop the abandon step
            // below.
            session?.runCatching { close() }
            // Only an uncommitted session is abandoned.
            if (!committed && sessionId >= 0) {
                // An abandon failure is only logged, so it cannot hide the result or exception
                // that is already returning.
                runCatching { packageInstaller.abandonSession(sessionId) }
                    .onSuccess { Log.w(LOG_TAG, "run=$runId session_abandoned sessionId=$sessionId ok=true") }
                    .onFailure { Log.w(LOG_TAG, "run=$runId session_abandoned sessionId=$sessionId ok=false cls=${it.javaClass.simpleName}") }
            }
        }
    }

    /**
     * Delivers a state to the listener on the main thread.
     */
    internal fun dispatchState(listener: UpdateListener, state: UpdateState) {
        // On the main thread the listener is called at once, before dispatchState returns; from
        // other threads the state is posted to the main looper, which runs posts in the order they
        // arrive.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onState(state)
        } else {
            mainHandler.post { listener.onState(state) }
        }
    }

    /**
     * Turns ProgressTracker callbacks into Downloading states.
     */
    private class DownloadProgressEmitter(
        private val owner: UpdateManager,
        private val listener: UpdateListener
    ) : (Int, Long, Long) -> Unit {
        override fun invoke(progress: Int, processed: Long, total: Long) {
            owner.dispatchState(listener, UpdateState.Downloading(progress, processed, total))
        }
    }

    /**
     * Sends staging progress with finalizing false; the finalizing state is sent directly by
     * installApk before fsync.
     */
    private class StagingProgressEmitter(
        private val owner: UpdateManager,
        private val listener: UpdateListener
    ) : (Int, Long, Long) -> Unit {
        override fun invoke(progress: Int, processed: Long, total: Long) {
            owner.dispatchState(listener, UpdateState.PreparingInstall(progress, processed, total, finalizing = false))
        }
    }

    /**
     * Passed to SegmentedDownloader so its log lines carry this run's id.
     */
    private class LogSink(private val runId: Long) : (String) -> Unit {
        override fun invoke(line: String) {
            Log.w(LOG_TAG, "run=$runId $line")
        }
    }

    /**
     * Uses elapsedRealtime, which is not affected by wall-clock changes.
     */
    private object ElapsedClock : () -> Long {
        override fun invoke(): Long = SystemClock.elapsedRealtime()
    }

    /**
     * Lets computeSha256's two-argument callback feed a ProgressTracker.
     */
    private class ProgressHandler(private val tracker: ProgressTracker) : (Long, Long) -> Unit {
        override fun invoke(processed: Long, total: Long) {
            tracker.report(processed, total)
        }
    }

    /**
     * Supplies the fixed total, so the downloader only needs to report bytes read; with a total of
     * 0 the percent stays 0.
     */
    private class ByteProgressListener(
        private val tracker: ProgressTracker,
        private val totalBytes: Long
    ) : (Long) -> Unit {
        override fun invoke(bytesRead: Long) {
            tracker.report(bytesRead, totalBytes)
        }
    }
}
