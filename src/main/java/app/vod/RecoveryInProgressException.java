package app.vod;

import a5.r_2;

public final class RecoveryInProgressException extends Exception {
    /**
     * The message names the action that was refused.
     */
    public RecoveryInProgressException(String action) {
        super(r_2.f("Stalker session recovery in progress (js:null on action=", action, ")"));
    }
}
