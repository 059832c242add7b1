package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.session.SessionKeys;

import java.util.Objects;

/**
 * Fences playback work by a persisted revision (epoch): epoch-bound work runs
 * only while its epoch is still the current one.
 */
public final class PlaybackSessionGuard {
    public static final PlaybackSessionGuard INSTANCE = new PlaybackSessionGuard();

    private static final String SESSION_PREFS = "playback_session_guard";
    private static final String KEY_RETIREMENT_REVISION = "retirement_revision";
    public static final Object lock = new Object();
    public static volatile RevisionCounter sessionState;

    /** Lazily creates the process-wide revision counter, persisted in shared preferences. */
    public static RevisionCounter getSessionState(Context context) {
        // The volatile field is read once without the lock, then again inside it, so only one
        // counter is ever created.
        RevisionCounter state = sessionState;
        if (state == null) {
            synchronized (lock) {
                state = sessionState;
                if (state == null) {
                    // The application context keeps the process-wide counter from holding an
                    // Activity.
                    SharedPreferences prefs = context.getApplicationContext()
                            .getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
                    // The revision starts from the persisted value, or 0 if none is stored. Writes
                    // use commit, so they are on disk when the callback returns.
                    state = new RevisionCounter(
                            prefs.getLong(KEY_RETIREMENT_REVISION, 0L),
                            value -> prefs.edit()
                                    .putLong(KEY_RETIREMENT_REVISION, ((Number) value).longValue())
                                    .commit());
                    sessionState = state;
                }
            }
        }
        return state;
    }

    /** Snapshot of the epoch and account key taken by {@link #getSession(Context)}. */
    public static final class Session {
        public final long epoch;
        @NonNull public final String accountKey;
        public final long restoreRevision;

        public Session(long epoch, @NonNull String accountKey, long restoreRevision) {
            this.epoch = epoch;
            this.accountKey = accountKey;
            this.restoreRevision = restoreRevision;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Session)) {
                return false;
            }
            Session other = (Session) o;
            if (epoch != other.epoch) {
                return false;
            }
            if (!Objects.equals(accountKey, other.accountKey)) {
                return false;
            }
            return restoreRevision == other.restoreRevision;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals.
            int result = Long.hashCode(epoch) * 31;
            result = (result + accountKey.hashCode()) * 31;
            return Long.hashCode(restoreRevision) + result;
        }

        @Override
        public String toString() {
            return "Session(epoch=" + epoch + ", accountKey=" + accountKey
                    + ", restoreRevision=" + restoreRevision + ")";
        }
    }

    /** Builds the account key from the stored activation data. */
    @NonNull
    static String buildAccountKey(@NonNull Context context) {
        ActivationManager activation = new ActivationManager(context.getApplicationContext());
        String activationCode = activation.getActivationCode();
        String macAddress = activation.getMacAddress();
        String portalUrl = activation.getPortalUrl();
        return SessionKeys.buildSessionKey(
                activationCode,
                macAddress,
                activation.isActivated(),
                portalUrl);
    }

    /** Hands {@code action}, bound to {@code context}, to the revision counter. */
    public static void enqueueAction(@NonNull Context context, @NonNull kotlin.jvm.functions.Function0 action) {
        getSessionState(context).advanceAndRun(new LegacyScopeInitializer(context, action));
    }

    /** Returns whether {@code epoch} is still the current revision. */
    public static boolean isCurrentEpoch(long epoch) {
        // Returns false if no counter has been created yet. This method never creates one.
        RevisionCounter state = sessionState;
        boolean current = false;
        if (state != null) {
            // The revision is read under the counter's own monitor, the lock every other method
            // here takes on it.
            synchronized (state) {
                if (epoch == state.revision) {
                    current = true;
                }
            }
        }
        return current;
    }

    /**
     * Under the counter's lock, runs {@code reject} directly when the owner check
     * fails; otherwise migrates the legacy owner scope and hands {@code reject}
     * to the revision counter.
     */
    public static void claimOrFallback(
            @NonNull Context context,
            @NonNull kotlin.jvm.functions.Function0 expectedOwner,
            @NonNull kotlin.jvm.functions.Function0 reject) {
        RevisionCounter state = getSessionState(context);
        OwnerMismatchCheck mismatch =
                new OwnerMismatchCheck(context, expectedOwner);
        LegacyOwnerScopeMigration migration =
                new LegacyOwnerScopeMigration(context);
        // The check, the migration and the advance happen under one hold of the lock, so no epoch
        // change can fall between them.
        synchronized (state) {
            // The check's result is unboxed, so a null result throws.
            if (!(Boolean) mismatch.invoke()) {
                reject.invoke();
            } else {
                migration.invoke();
                state.advanceAndRun(reject);
            }
        }
    }

    /** Runs {@code action} only if {@code epoch} is still current; returns whether it ran. */
    public static boolean runIfCurrent(long epoch, @NonNull kotlin.jvm.functions.Function0 action) {
        RevisionCounter state = sessionState;
        boolean ran = false;
        if (state != null) {
            synchronized (state) {
                // The action runs with the lock held, so the epoch cannot advance until it
                // returns.
                if (epoch == state.revision) {
                    action.invoke();
                    ran = true;
                }
            }
        }
        return ran;
    }

    /**
     * Returns the current epoch together with the account key, both read under the
     * counter's lock. A non-empty key is recorded once as the legacy owner scope of
     * the playback positions.
     */
    @NonNull
    public static Session getSession(@NonNull Context context) {
        RevisionCounter state = getSessionState(context);
        kotlin.jvm.functions.Function0 reader = () -> {
            String key = buildAccountKey(context);
            SharedPreferences positions = context.getSharedPreferences("playback_positions", Context.MODE_PRIVATE);
            // Only the first non-empty key is stored. A failed commit throws rather than return a
            // session whose ownership was not recorded.
            if (key.length() != 0 && !positions.contains("legacy_owner_scope")
                    && !positions.edit().putString("legacy_owner_scope", key).commit()) {
                throw new IllegalStateException("Cannot persist playback legacy ownership");
            }
            return key;
        };
        long epoch;
        Object accountKey;
        // The epoch and key are read together, so the key belongs to the epoch returned.
        synchronized (state) {
            epoch = state.revision;
            accountKey = reader.invoke();
        }
        // Here restoreRevision is always equal to epoch.
        return new Session(epoch, (String) accountKey, epoch);
    }

    /** Reads a value only if the caller's epoch is still current, otherwise returns null. */
    public static Object getIfCurrent(long epoch, @NonNull kotlin.jvm.functions.Function0 supplier) {
        RevisionCounter state = sessionState;
        Object value = null;
        if (state != null) {
            synchronized (state) {
                if (epoch == state.revision) {
                    // A null result means either a stale epoch or a supplier that returned null,
                    // and callers cannot tell which.
                    value = supplier.invoke();
                }
            }
        }
        return value;
    }
}
