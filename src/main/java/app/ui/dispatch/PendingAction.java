package app.ui.dispatch;

/** Deferred action that ViewActionRunnable2 kind 0 executes. */
public interface PendingAction {
    void execute();
}
