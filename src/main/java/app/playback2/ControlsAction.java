package app.playback2;

/** What an OK press does while the player controls are up: toggle them, or only consume the key. */
public enum ControlsAction {
    TOGGLE_CONTROLS,
    CONSUME
}
