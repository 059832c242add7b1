/*
 * Callback action that does nothing when invoked, for slots needing one.
 */
package app.portal

internal object NoopAction3 : () -> Unit {
    override fun invoke() { /* intentional no-op */ }
}
