package app.playback2;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ids hidden from the My Lists "Recent" and "Watching" lists (as kept by HiddenStore).
 */
public final class HiddenIds {

    public static final class HiddenSnapshot {
        public final Set<String> recent;
        public final Set<String> watching;

        public HiddenSnapshot(Set<String> recent, Set<String> watching) {
            this.recent = recent;
            this.watching = watching;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof HiddenSnapshot)) return false;
            HiddenSnapshot other = (HiddenSnapshot) obj;
            return recent.equals(other.recent) && watching.equals(other.watching);
        }

        @Override
        public int hashCode() {
            return recent.hashCode() * 31 + watching.hashCode();
        }
    }

    /** The snapshot with the given ids added to the recent and the watching sets. */
    public static HiddenSnapshot update(HiddenSnapshot current, Collection<String> recentIds, Collection<String> watchingIds) {
        Set<String> recent = new LinkedHashSet<>(current.recent);
        recent.addAll(recentIds);
        Set<String> watching = new LinkedHashSet<>(current.watching);
        watching.addAll(watchingIds);
        return new HiddenSnapshot(recent, watching);
    }
}
