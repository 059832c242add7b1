package app.playback2

/** The playback-positions store ("playback_positions" prefs) is the class ActivationViewModel; its callers name it PlaybackPositions. */
typealias PlaybackPositions = ActivationViewModel
