/*
 * Builds a session key from the activation code, MAC address and portal URL it captures, passing
 * true as the activation state to match the is_activated value SaveActivationAction writes.
 * saveActivation hands it to PlaybackSessionGuard.
 */
package app.playback2;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import app.session.SessionKeys;

public final class CredentialCheckTask extends Lambda implements NullaryFunction {
        public final String activationCode;
        public final String macAddress;
        public final String portalUrl;

        public CredentialCheckTask(String activationCode, String macAddress, String portalUrl) {
            super(0);
            this.activationCode = activationCode;
            this.macAddress = macAddress;
            this.portalUrl = portalUrl;
        }

        @Override
        public final Object invoke() {
            return SessionKeys.buildSessionKey(activationCode, macAddress, true, portalUrl);
        }
    }
