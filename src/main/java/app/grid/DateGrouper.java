package app.grid;


import kotlin.text.StringsKt;
import com.elrenix.tvplayer.data.models.VodItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

/**
 * Groups items by date category for the grid.
 *
 * Top-level sections: Today, Yesterday, Last Week, This Month.
 * Older items get no top-level header; each older month gets its own
 * sub-header instead (e.g., "February 2026").
 */
public final class DateGrouper {

    public static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Locale.US keeps month names in English whatever the device locale is, so sub-header text
     * does not change with the system language.
     */
    public static final SimpleDateFormat MONTH_YEAR_FORMAT =
            new SimpleDateFormat("MMMM yyyy", Locale.US);

    /**
     * Truncates to midnight in the default time zone, e.g. 15:42:10.500 becomes 00:00:00.000 of
     * the same day, so comparisons below work on whole days.
     */
    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Groups items by date category and returns a flat list of GridEntry objects.
     *
     * Categories: Today, Yesterday, Last Week, This Month, older months.
     * Older months are sub-grouped by month label (e.g., "February 2026").
     */
    public static List<GridEntry> groupByDate(List<VodItem> items) {
        // Empty input returns kotlin.collections.CollectionsKt.emptyList() and skips computing the day boundaries.
        if (items.isEmpty()) return (List) kotlin.collections.CollectionsKt.emptyList();

        ArrayList<GridEntry> result = new ArrayList<>();

        // Compute date boundaries
        Calendar cal = Calendar.getInstance();
        Date today = startOfDay(cal.getTime());

        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = startOfDay(cal.getTime());

        // Last week: 7 days before today
        cal.setTime(today);
        // Counted from today's midnight, so LAST_WEEK covers items two to seven days back; one day
        // back is already YESTERDAY.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date lastWeekStart = startOfDay(cal.getTime());

        // This month: start of current month
        cal.setTime(today);
        // LAST_WEEK is tested before THIS_MONTH, so early in a month the seven-day window can
        // reach into the previous month and THIS_MONTH may get no items.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date thisMonthStart = startOfDay(cal.getTime());

        // A header is added whenever an item's category differs from the previous item's, so input
        // not ordered by date can repeat a header.
        DateCategory currentCategory = null;
        String currentMonthLabel = null;

        for (VodItem item : items) {
            Date itemDate = null;
            DateCategory category;
            String monthLabel = null;

            // Human-readable label from the server
            String serverLabel = item.getServerDateLabel();
            // A non-empty server label takes precedence and the added date is then ignored;
            // getServerDateLabel() must not return null here.
            if (serverLabel.length() > 0) {
                // Locale.ROOT keeps lowercasing independent of the device locale before the
                // keyword checks.
                String lower = serverLabel.toLowerCase(Locale.ROOT);
                // The first matching check wins, so a label matching both "today" and "week"
                // becomes TODAY.
                if (StringsKt.startsWith(lower, "today", false)) {
                    category = DateCategory.TODAY;
                } else if (StringsKt.startsWith(lower, "yesterday", false)) {
                    category = DateCategory.YESTERDAY;
                } else if (StringsKt.contains(lower, "week", false)) {
                    category = DateCategory.LAST_WEEK;
                } else {
                    // Any other server label is an older month and becomes its sub-header
                    category = DateCategory.OLDER_MONTH;
                    // The label is kept in its original case and used as the sub-header text.
                    monthLabel = serverLabel;
                }
            } else {
                // Fallback: parse added date timestamp
                String addedDate = item.getAddedDate();
                if (!StringsKt.isBlank(addedDate)) {
                    try {
                        // The full timestamp is tried first; a date-only value falls back to the
                        // second pattern and is taken as midnight.
                        itemDate = DATE_TIME_FORMAT.parse(addedDate);
                    } catch (Exception e) {
                        try {
                            itemDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                    .parse(addedDate);
                        } catch (Exception ignored) {
                            // Unparseable date
                        }
                    }
                }

                Date itemDay = itemDate != null ? startOfDay(itemDate) : null;
                if (itemDay == null) {
                    // A blank or unparseable date is filed under THIS_MONTH and gets no month
                    // label.
                    category = DateCategory.THIS_MONTH;
                } else if (!itemDay.before(today)) {
                    category = DateCategory.TODAY;
                } else if (!itemDay.before(yesterday)) {
                    category = DateCategory.YESTERDAY;
                } else if (!itemDay.before(lastWeekStart)) {
                    category = DateCategory.LAST_WEEK;
                } else if (!itemDay.before(thisMonthStart)) {
                    category = DateCategory.THIS_MONTH;
                } else {
                    category = DateCategory.OLDER_MONTH;
                }

                if (category == DateCategory.OLDER_MONTH && itemDate != null) {
                    monthLabel = MONTH_YEAR_FORMAT.format(itemDate);
                }
            }

            // Add top-level header when category changes
            if (category != currentCategory) {
                String header = switch (category) {
                    case TODAY -> "Today";
                    case YESTERDAY -> "Yesterday";
                    case LAST_WEEK -> "Last Week";
                    case THIS_MONTH -> "This Month";
                    case OLDER_MONTH -> null; // No top-level header, only sub-headers
                    // Reached only if DateCategory gains a constant not listed above.
                    default -> throw new NoWhenBranchMatchedException();
                };

                if (header != null) {
                    result.add(new GridEntry.Header(header, category));
                }
                currentCategory = category;
                // Reset so that returning to OLDER_MONTH after another category adds the month
                // sub-header again.
                currentMonthLabel = null;
            }

            // Add a sub-header when the older month label changes
            if (category == DateCategory.OLDER_MONTH && monthLabel != null) {
                if (!monthLabel.equals(currentMonthLabel)) {
                    result.add(new GridEntry.Header(monthLabel, DateCategory.OLDER_MONTH));
                    currentMonthLabel = monthLabel;
                }
            }

            result.add(new GridEntry.Content(item));
        }

        return result;
    }

}
