/*
 * Opens the movie detail screen. On a fresh start it takes the item JSON from the launching intent
 * and passes it unchanged to a new MovieDetailFragment as an argument. It closes itself instead
 * when the extra is missing.
 */
package com.elrenix.tvplayer.ui.vod;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elrenix.tvplayer.R;

import app.log.AppLog;

import app.text.StringUtils;

import app.vod.ui.MovieDetailFragment;

/**
 * VOD Movie Detail screen.
 *
 * Input: Intent extra "extra_vod_item_json" contains the serialized VOD item JSON.
 *
 * Hosts a single MovieDetailFragment; finishes when no item is provided.
 */
public final class MovieDetailActivity extends FragmentActivity {
    public static final int FLAG_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logger.debug("MovieDetailActivity: onCreate");
        this.setContentView(R.layout.activity_movie_detail);

        // After recreation the fragment and its arguments are restored by the fragment manager. On
        // that path the intent is not read again, and the activity never finishes here.
        if (savedInstanceState == null) {
            String itemJson = this.getIntent().getStringExtra("extra_vod_item_json");
            // Both null and blank values, as judged by StringUtils.isBlank, lead to finish, so
            // whitespace-only JSON never reaches the fragment.
            if (itemJson != null && !StringUtils.isBlank(itemJson)) {
                Fragment fragment = new MovieDetailFragment();
                Bundle args = new Bundle();
                // The intent key and the argument key differ; the fragment gets the JSON under
                // arg_vod_item_json.
                args.putString("arg_vod_item_json", itemJson);
                fragment.setArguments(args);
                FragmentManager manager = this.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.movie_detail_container, fragment, null);
                transaction.commit();
            } else {
                AppLog.logger.warn("MovieDetailActivity: No VOD item provided");
                // finish runs inside onCreate after the layout was set, so the screen closes
                // without adding any fragment.
                this.finish();
            }
        }
    }
}
