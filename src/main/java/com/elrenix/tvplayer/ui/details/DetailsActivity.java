/*
 * Host activity that reads a VOD id and optional item JSON from its launch intent, publishes them
 * in static fields and inflates the details layout. Companion.createIntent writes the same two
 * extras that onCreate reads. VodDetailsFragment reads both statics when its view is created, and
 * onCreate assigns them before calling setContentView.
 */
package com.elrenix.tvplayer.ui.details;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.log.AppLog;

import com.elrenix.tvplayer.R;


public final class DetailsActivity extends FragmentActivity {
    /**
     * As statics these hold the values from the most recently created DetailsActivity, shared with
     * VodDetailsFragment rather than passed as arguments.
     */
    public static String vodId;
    public static String vodItemJson;

    public static final class Companion {
        public static Intent createIntent(Context context, String vodId, String vodItemJson) {
            // Only vodId is checked; a null vodItemJson is allowed and makes the fragment fetch
            // the item by id.
            Intrinsics.checkNotNullParameter(vodId, "vodId");
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vod_id", vodId);
            intent.putExtra("vod_item_json", vodItemJson);
            return intent;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.sink.info("DetailsActivity: onCreate");
        String vodIdExtra = getIntent().getStringExtra("vod_id");
        // Only a missing id ends the activity; an empty string passes this check.
        if (vodIdExtra == null) {
            AppLog.sink.warn("DetailsActivity: No VOD ID provided");
            finish();
            return;
        }
        AppLog.sink.info("DetailsActivity: Showing details for VOD ID: ".concat(vodIdExtra));
        vodId = vodIdExtra;
        String jsonExtra = getIntent().getStringExtra("vod_item_json");
        // Assigned even when null, so JSON left by an earlier launch is overwritten rather than
        // reused.
        vodItemJson = jsonExtra;
        if (jsonExtra != null) {
            AppLog.sink.info("DetailsActivity: Using existing VOD data from intent");
        }
        setContentView(R.layout.activity_details);
    }
}
