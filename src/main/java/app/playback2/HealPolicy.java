package app.playback2;

import java.util.List;

/** Season-heal rules of WatchedEpisodesManager: the flag action and how episode/season ids compare. */
public final class HealPolicy {

    public enum Action {
        LEAVE,
        SET,
        CLEAR
    }

    /** Trims the id and drops leading zeros of a number, so "07" and " 7" compare equal to "7". */
    public static String normalizeId(String id) {
        String trimmed = id == null ? "" : id.trim();
        try {
            return Long.toString(Long.parseLong(trimmed));
        } catch (NumberFormatException e) {
            return trimmed;
        }
    }

    /** True when any id is not a positive number. */
    public static boolean hasInvalidIds(List ids) {
        for (Object item : ids) {
            String normalized = normalizeId((String) item);
            try {
                if (Long.parseLong(normalized) <= 0) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return true;
            }
        }
        return false;
    }

    private HealPolicy() {
    }
}
