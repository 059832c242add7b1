package app.settings;

/** Kind of a settings options row: a regular row, a section header, a dimmed header, or a placeholder. */
public enum SettingsOptionType {
    LIST,
    HEADER,
    PENDING_HEADER,
    PLACEHOLDER
}
