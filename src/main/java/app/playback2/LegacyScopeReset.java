package app.playback2;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class LegacyScopeReset extends Lambda implements NullaryFunction {
        public final PlaybackPositions scope;

        public LegacyScopeReset(PlaybackPositions scope) {
            super(0);
            this.scope = scope;
        }

        @Override
        public final Object invoke() {
            PlaybackPositions manager = scope;
            manager.prefs.edit().clear().putString("legacy_owner_scope", manager.account.id).apply();
            return Unit.INSTANCE;
        }
    }
