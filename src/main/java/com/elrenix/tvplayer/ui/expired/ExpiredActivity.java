/*
 * An activity that does nothing beyond FragmentActivity's own creation: it sets no content view
 * and keeps no state.
 */
package com.elrenix.tvplayer.ui.expired;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class ExpiredActivity extends FragmentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
