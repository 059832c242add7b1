package app.playback2

/** What PlaybackController.handleKey makes of a media key: start, pause, toggle or nothing. */
enum class MediaReleaser { NONE, PLAY, PAUSE, TOGGLE }
