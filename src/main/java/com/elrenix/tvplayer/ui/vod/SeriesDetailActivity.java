/*
 * Opens the series detail screen. On a fresh start it copies the item JSON from the launching
 * intent into a new SeriesDetailFragment's arguments. If that extra is absent or blank, it logs a
 * warning and closes.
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

import app.vod.ui.SeriesDetailFragment;

/**
 * VOD Series Detail screen.
 *
 * Input: Intent extra "extra_vod_item_json" contains the serialized VOD item JSON.
 *
 * Hosts a single SeriesDetailFragment; finishes when no item is provided.
 */
public final class SeriesDetailActivity extends FragmentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logger.debug("SeriesDetailActivity: onCreate");
        this.setContentView(R.layout.activity_series_detail);

        // After recreation the fragment manager restores the fragment with its arguments, so the
        // intent is not checked again and the activity does not finish on that path.
        if (savedInstanceState == null) {
            String itemJson = this.getIntent().getStringExtra("extra_vod_item_json");
            // StringUtils.isBlank rejects whitespace-only text as well as empty text, so both
            // finish the activity just like a missing extra.
            if (itemJson != null && !StringUtils.isBlank(itemJson)) {
                Fragment fragment = new SeriesDetailFragment();
                Bundle args = new Bundle();
                // The JSON is passed on as-is under arg_vod_item_json, a different key from the
                // intent extra it came from.
                args.putString("arg_vod_item_json", itemJson);
                fragment.setArguments(args);
                FragmentManager manager = this.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.series_detail_container, fragment, null);
                transaction.commit();
            } else {
                AppLog.logger.warn("SeriesDetailActivity: No VOD item provided");
                // Closing happens during onCreate, after setContentView, so no fragment is ever
                // added.
                this.finish();
            }
        }
    }
}
