/*
 * Shows the settings screen by setting its layout and placing a SettingsFragment in the settings
 * container. A nested helper builds the explicit intent that starts this activity.
 */
package com.elrenix.tvplayer.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elrenix.tvplayer.R;

import app.log.AppLog;

import app.settings.SettingsFragment;

public final class SettingsActivity extends FragmentActivity {
    public static final int FLAG_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AppLog.logger.debug("SettingsActivity: onCreate");

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.settings_container, new SettingsFragment(), null);
            transaction.commit();
        }

    }

    public static final class SettingsLauncher {
        /**
         * The intent names this class directly and carries no extras or flags.
         */
        public static Intent createIntent(Context context) {
            return new Intent(context, SettingsActivity.class);
        }
    }
}
