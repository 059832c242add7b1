package app.activation

/** State of the post-validation preload, as PreloadResultHandler reads it. */
sealed class ApiResult {
    object Loading : ApiResult()
    object Success : ApiResult()
    class Failure(val error: Throwable) : ApiResult()
}
