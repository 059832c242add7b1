package app.log;

import android.util.Log;

/** R8 log outline: writes the message parts joined, under the tag given last. */
public final class Log2 {
    private Log2() {}

    public static void logParts(String a, String b, String c, String d, String tag) {
        Log.w(tag, a + b + c + d);
    }

    public static void e(String a, String b, String c, String d, String tag) {
        Log.e(tag, a + b + c + d);
    }
}
