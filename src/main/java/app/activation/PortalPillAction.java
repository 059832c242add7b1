package app.activation;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

// Asks the controller to move focus to the right portal control.
public final class PortalPillAction extends Lambda implements NullaryFunction {
    public final ForceUpdateHelper controller;

    public PortalPillAction(ForceUpdateHelper controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Static call, so the controller is passed explicitly; the result is always Unit.
        ForceUpdateHelper.refocus(this.controller);
        return Unit.INSTANCE;
    }
}
