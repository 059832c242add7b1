/*
 * Shows the grid for one category, taking the category id and title from the launching intent. A
 * missing id becomes an empty string and a missing title becomes "Content". The title is used as
 * the window title, and on first creation the activity places a GridCategoryFragment holding both
 * values into the fragment container. The back key finishes the activity directly.
 */
package com.elrenix.tvplayer.ui.grid;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.elrenix.tvplayer.R;

import app.grid.GridCategoryFragment;

import app.log.AppLog;

/**
 * Activity that hosts the grid of a single category.
 */
public final class GridCategoryActivity extends FragmentActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_category);

        String categoryId = getIntent().getStringExtra("category_id");
        if (categoryId == null) categoryId = "";
        String categoryTitle = getIntent().getStringExtra("category_title");
        if (categoryTitle == null) categoryTitle = "Content";

        AppLog.logSink.info("GridCategoryActivity: onCreate - categoryId=" + categoryId + ", title=" + categoryTitle);

        setTitle(categoryTitle);

        // The fragment is built only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment together with its arguments.
        if (savedInstanceState == null) {
            GridCategoryFragment fragment = new GridCategoryFragment();
            Bundle args = new Bundle();
            args.putString("category_id", categoryId);
            args.putString("category_title", categoryTitle);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and ends the activity without going through the default handling.
        // Every other key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
