package app.log

import app.playback2.OperationResult

/**
 * Logs a caught exception on the app's log and gives back the failed result that the caller's
 * catch branch returns. Callers use it as logError, log and logFailure.
 */
object ErrorLogger {
    fun <T> logError(
        logger: AppLog.Companion,
        t: Throwable?,
        message: String,
        args: Array<out Any?>,
        exception: Exception
    ): OperationResult<T> {
        logger.e(t, message, *args)
        return OperationResult.Failure(exception)
    }

    fun <T> log(
        logger: AppLog.Companion,
        t: Throwable?,
        message: String,
        args: Array<out Any?>,
        exception: Exception
    ): OperationResult<T> = logError(logger, t, message, args, exception)

    fun <T> logFailure(
        logger: AppLog.Companion,
        t: Throwable?,
        message: String,
        args: Array<out Any?>,
        exception: Exception
    ): OperationResult<T> = logError(logger, t, message, args, exception)
}
