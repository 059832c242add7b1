/*
 * Wipes every entry in the view model's preferences and writes back only legacy_owner_scope, set
 * to the account's accountKey. Within one editor, clear runs before puts, so the new key survives.
 */
package app.playback2;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class LegacyScopeReset extends Lambda implements NullaryFunction {
        public final ActivationViewModel scope;

        public LegacyScopeReset(ActivationViewModel scope) {
            super(0);
            this.scope = scope;
        }

        @Override
        public final Object invoke() {
            ActivationViewModel manager = scope;
            manager.prefs.edit().clear().putString("legacy_owner_scope", manager.account.accountKey).apply();
            return Unit.INSTANCE;
        }
    }
