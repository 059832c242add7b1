package app.playback2

/** How the silent session recovery classifies a billing error: session over, displaced, or retry later. */
internal object ErrorClassifier {

    enum class ErrorKind { TERMINAL, DISPLACED, TRANSIENT }

    data class ClassifiedError(val kind: ErrorKind, val code: String?)

    /** Error codes that end the session even in an HTTP 200 reply (the same ones the HTTP error path treats as terminal). */
    val terminalCodes = setOf("blocked", "expired", "invalid_code")
}
