package app.channel

/** Outcome of a portal re-handshake: a new session, a portal that no longer knows the device, or a failure. */
enum class AuthResult {
    Ok,
    Expired,
    Failed,
}
