package com.elrenix.tvplayer.data.models

import androidx.annotation.StringRes
import com.elrenix.tvplayer.R

/**
 * Video aspect-ratio modes the player cycles through, each with its on-screen label.
 */
enum class AspectRatioMode(@StringRes val displayNameResId: Int) {
    DEFAULT(R.string.aspect_ratio_default),
    FIT(R.string.aspect_ratio_fit),
    ZOOM(R.string.aspect_ratio_zoom),
    STRETCH(R.string.aspect_ratio_stretch),
    OPTIMAL(R.string.aspect_ratio_optimal),
    COMBINED(R.string.aspect_ratio_combined);

    companion object {
        /**
         * The mode after [current] in declaration order; COMBINED wraps round to DEFAULT.
         */
        fun next(current: AspectRatioMode): AspectRatioMode = entries[(current.ordinal + 1) % entries.size]
    }
}
