package app.grid;

/**
 * Date bucket of a grid item's added date, in display order; DateGrouper heads each bucket
 * (OLDER_MONTH gets a month-and-year header per month instead).
 */
public enum DateCategory {
    TODAY,
    YESTERDAY,
    LAST_WEEK,
    THIS_MONTH,
    OLDER_MONTH
}
