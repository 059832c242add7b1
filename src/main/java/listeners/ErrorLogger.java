/*
 * Singleton observer function that writes each non-null error message to the app log's error sink,
 * with a fixed prefix naming the screen.
 */
package listeners;

import app.log.AppLog;

import kotlin.Unit;

/** Observer of FileSelectionActivity's view-model error: logs each non-null message. */
public final class ErrorLogger implements kotlin.jvm.functions.Function1<String, Unit> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public Unit invoke(String error) {
        // A null value logs nothing.
        if (error != null) {
            AppLog.sink.error("FileSelectionActivity: Error - " + error);
        }
        return Unit.INSTANCE;
    }
}
