package compat;

import android.content.Intent;

/** Reads the Intent.EXTRA_INTENT extra with the typed getter of API 33 and later. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static Object getIntentExtra(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
