package app.playback2;

/**
 * What an UP or DOWN on a row does before paging is considered (VodRowKeyListener): swallow the
 * key without moving focus, or pass it on to the paging logic.
 */
public enum InertKeyAction {
    CONSUME_INERT,
    PASS
}
