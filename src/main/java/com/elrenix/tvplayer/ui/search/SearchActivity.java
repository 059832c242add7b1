/*
 * Calls only the superclass onCreate, so the screen sets no layout and shows nothing of its own.
 */
package com.elrenix.tvplayer.ui.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class SearchActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
