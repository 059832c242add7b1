/*
 * Checked exception whose message names the action that ran into a session recovery.
 */
package app.vod;


public final class RecoveryInProgressException extends Exception {
    public RecoveryInProgressException(String action) {
        super("Stalker session recovery in progress (js:null on action=" + action + ")");
    }
}
