package f0;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Obfuscated name of androidx.core.content.ContextCompat as the app calls it: a = its lock object,
 * b = getColorStateList (arguments swapped), d_2 = its API 23 helper (a = getColor).
 */
public class a_2 {
    public static final Object a = new Object();

    public static ColorStateList b(int id, Context context) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static final class d_2 {
        public static int a(Context context, int id) {
            return ContextCompat.getColor(context, id);
        }
    }
}
