package home

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date and time texts of the HenSoft home header. */
object DateTimeFormat {
    /** Day name, day and month in Greek, e.g. "Τετάρτη 16 Δεκεμβρίου". */
    fun formatGreekDate(millis: Long): String =
        SimpleDateFormat("EEEE d MMMM", Locale("el", "GR")).format(Date(millis))

    /** 12-hour clock text from a 24-hour hour and a minute, e.g. 13, 5 gives "1:05 PM". */
    fun formatTime12Hour(hour: Int, minute: Int): String {
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return String.format(Locale.ENGLISH, "%d:%02d %s", hour12, minute, if (hour < 12) "AM" else "PM")
    }
}
