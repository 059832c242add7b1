package app.vod

/** What VodViewModel.loadCategories does after a failed or empty category load. */
enum class RetryDecision {
    RETRY_NOW,
    WAIT_THEN_RETRY,
    SHOW_ERROR,
}
