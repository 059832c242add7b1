package app.playback2

/** A media key as PlaybackController.handleKey takes it: play, pause or the play/pause toggle. */
enum class PlaybackCommand { PLAY, PAUSE, PLAY_PAUSE }
