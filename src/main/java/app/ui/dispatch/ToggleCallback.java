package app.ui.dispatch;

/** Callback that ViewActionRunnable kind 0 switches off when it runs. */
public interface ToggleCallback {
    void onToggle(boolean enabled);
}
