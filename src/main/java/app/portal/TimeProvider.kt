package app.portal

/**
 * Wall-clock provider returning [System.currentTimeMillis].
 */
internal object TimeProvider : () -> Long {
    /**
     * Wall-clock milliseconds, which jump if the device clock is changed.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
