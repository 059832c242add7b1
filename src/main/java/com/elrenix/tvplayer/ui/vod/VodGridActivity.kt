package com.elrenix.tvplayer.ui.vod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.log.AppLog
import app.playback2.SettingsPreferences
import app.vod.ui.VodGridFragment
import app.vod.ui.VodRowViewFragment
import com.elrenix.tvplayer.R

/**
 * Video club screen. Hosts the VOD browser in the layout chosen in the settings: the card grid
 * ("card") or the row view (any other mode). The fragments read the launch extras
 * (category_id, category_title, extra_direct_vod_item_json) from this activity's intent.
 */
class VodGridActivity : FragmentActivity() {

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, VodGridActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_grid)
        // After recreation the fragment manager restores the fragment already shown.
        if (savedInstanceState == null) {
            val mode = SettingsPreferences(this).getVodViewMode()
            AppLog.log("VodGridActivity: onCreate - view mode=$mode")
            val fragment: Fragment = if (mode == "card") VodGridFragment() else VodRowViewFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.vod_grid_container, fragment)
                .commit()
        }
    }
}
