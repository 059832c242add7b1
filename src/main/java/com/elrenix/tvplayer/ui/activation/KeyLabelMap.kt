/*
 * Offers, as a no-argument function object, a lookup from each uppercase letter A–Z and each digit
 * 0–9 to the view id of the matching on-screen keyboard key, so a code character can be tied to
 * its key view.
 */
package com.elrenix.tvplayer.ui.activation

import com.elrenix.tvplayer.R

/**
 * Maps activation code characters to the view ids of the on-screen keyboard keys.
 */
object KeyLabelMap : () -> Map<Char, Int> {
    /**
     * Builds a new map with 36 entries on every call; lowercase letters and any other characters
     * have no entry, so a lookup for them returns null.
     */
    override fun invoke() = mapOf(
        'A' to R.id.key_a,
        'B' to R.id.key_b,
        'C' to R.id.key_c,
        'D' to R.id.key_d,
        'E' to R.id.key_e,
        'F' to R.id.key_f,
        'G' to R.id.key_g,
        'H' to R.id.key_h,
        'I' to R.id.key_i,
        'J' to R.id.key_j,
        'K' to R.id.key_k,
        'L' to R.id.key_l,
        'M' to R.id.key_m,
        'N' to R.id.key_n,
        'O' to R.id.key_o,
        'P' to R.id.key_p,
        'Q' to R.id.key_q,
        'R' to R.id.key_r,
        'S' to R.id.key_s,
        'T' to R.id.key_t,
        'U' to R.id.key_u,
        'V' to R.id.key_v,
        'W' to R.id.key_w,
        'X' to R.id.key_x,
        'Y' to R.id.key_y,
        'Z' to R.id.key_z,
        '0' to R.id.key_0,
        '1' to R.id.key_1,
        '2' to R.id.key_2,
        '3' to R.id.key_3,
        '4' to R.id.key_4,
        '5' to R.id.key_5,
        '6' to R.id.key_6,
        '7' to R.id.key_7,
        '8' to R.id.key_8,
        '9' to R.id.key_9,
    )
}
