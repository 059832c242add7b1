package app.log

import android.util.Log

/**
 * The app's log: plain calls to android.util.Log under one fixed tag. Kotlin calls it as
 * `AppLog.info(...)` and passes `AppLog` itself as a value; Java reaches the same companion
 * through `AppLog.INSTANCE`, `AppLog.Companion` and the fields `sink`, `logSink`, `logger`,
 * `LOGGER`, `instance` and `log`.
 */
class AppLog private constructor() {

    /** The log as Java code holds it in a local. */
    interface LogSink {
        fun log(message: String, vararg args: Any?)
        fun debug(message: String)
        fun info(message: String)
        fun warn(message: String, vararg args: Any?)
        fun error(message: String)
        fun error(e: Throwable?, msg: String)
    }

    /** The same log under its other type name. */
    interface Logger : LogSink

    companion object : Logger {
        private const val TAG = "AppLog"

        @JvmField val INSTANCE: Companion = this
        @JvmField val instance: Companion = this
        @JvmField val sink: Companion = this
        @JvmField val logSink: Companion = this
        @JvmField val logger: Companion = this
        @JvmField val LOGGER: Companion = this
        @JvmField val log: Companion = this

        private fun format(message: String, args: Array<out Any?>): String =
            if (args.isEmpty()) message else String.format(message, *args)

        override fun log(message: String, vararg args: Any?) { Log.d(TAG, format(message, args)) }
        fun d(message: String) { Log.d(TAG, message) }
        fun d(t: Throwable?, message: String) { Log.d(TAG, message, t) }
        override fun debug(message: String) { Log.d(TAG, message) }
        fun write(message: String) { Log.d(TAG, message) }
        fun event(message: String) { Log.d(TAG, message) }
        fun playback(message: String) { Log.d(TAG, message) }

        fun i(message: String) { Log.i(TAG, message) }
        override fun info(message: String) { Log.i(TAG, message) }
        fun logInfo(message: String) { Log.i(TAG, message) }

        fun w(message: String, vararg args: Any?) { Log.w(TAG, format(message, args)) }
        fun w(t: Throwable?, message: String) { Log.w(TAG, message, t) }
        override fun warn(message: String, vararg args: Any?) { Log.w(TAG, format(message, args)) }
        fun warn(t: Throwable?, message: String) { Log.w(TAG, message, t) }
        fun logWarning(message: String) { Log.w(TAG, message) }

        fun e(message: String) { Log.e(TAG, message) }
        fun e(t: Throwable?, message: String, vararg args: Any?) { Log.e(TAG, format(message, args), t) }
        override fun error(message: String) { Log.e(TAG, message) }
        override fun error(e: Throwable?, msg: String) { Log.e(TAG, msg, e) }
        fun exception(t: Throwable?, message: String) { Log.e(TAG, message, t) }
        fun fail(t: Throwable?, message: String) { Log.e(TAG, message, t) }
        fun logError(message: String) { Log.e(TAG, message) }
        fun logError(throwable: Throwable?, message: String = "") { Log.e(TAG, message, throwable) }
    }
}
