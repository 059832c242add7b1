package com.elrenix.tvplayer.ui.detail;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.detail.CinematicDetailFragment;
import app.log.AppLog;

import com.elrenix.tvplayer.R;




/**
 * CinematicDetailActivity is the container Activity for [CinematicDetailFragment].
 *
 * It expects an Intent carrying the following extras:
 *
 * - "extra_vod_item_json" (String): the serialised [VodItem].
 * - "extra_category_name" (String): the category name passed on to the fragment.
 *
 * Intents are built by [Launcher.createIntent].
 */
public final class CinematicDetailActivity extends FragmentActivity {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If LaunchGuard.redirectIfNeeded reports true, setup stops here, before any extra is read or layout set.
        if (guard.LaunchGuard.redirectIfNeeded(this)) {
            return;
        }
        String itemJson = getIntent().getStringExtra("extra_vod_item_json");
        // A missing extra reaches StringsKt.isBlank as an empty string, so null takes the same path; when the
        // check holds, the activity logs and finishes without inflating a layout.
        if (StringsKt.isBlank(itemJson == null ? "" : itemJson)) {
            AppLog.sink.warn("CinematicDetailActivity: no VodItem provided — finishing");
            finish();
            return;
        }
        String categoryName = getIntent().getStringExtra("extra_category_name");
        if (categoryName == null) {
            // A missing category is handed on as an empty string, never null.
            categoryName = "";
        }
        setContentView(R.layout.activity_cinematic_detail);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new CinematicDetailFragment();
            Bundle args = new Bundle();
            // The fragment argument keys differ from the Intent extra keys and must match what
            // CinematicDetailFragment reads.
            args.putString("arg_vod_item_json", itemJson);
            args.putString("arg_category_name", categoryName);
            fragment.setArguments(args);
            transaction.replace(R.id.detail_fragment_container, fragment, null);
            transaction.commit();
        }
    }

    public static final class Launcher {
        public static Intent createIntent(Context context, String itemJson, String categoryName) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Only context and categoryName are checked; itemJson may be null, which onCreate then
            // rejects by finishing.
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            Intent intent = new Intent(context, CinematicDetailActivity.class);
            intent.putExtra("extra_vod_item_json", itemJson);
            intent.putExtra("extra_category_name", categoryName);
            return intent;
        }
    }
}
