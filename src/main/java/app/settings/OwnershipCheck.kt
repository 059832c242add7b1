package app.settings

/** The settings screen's record of toggled values: each recorded label becomes the row's second line. */
class OwnershipCheck(private val adapter: SettingsOptionAdapter) {

    fun record(key: String, label: String) = adapter.updateSubtitle(key, label)
}
