package app.activation

/** Whether the system installer may still finish (PENDING) or the attempt needs a new try (RETRY). */
enum class ForceInstallVerdict { PENDING, RETRY }
