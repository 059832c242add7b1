/*
 * Immutable menu entry with its texts, drawable icon, destination and an availability flag that
 * defaults to true.
 */
package com.elrenix.tvplayer.data.models

import androidx.annotation.DrawableRes

data class MenuCard(
    val id: Int,
    val title: String,
    val subtitle: String,
    @DrawableRes val iconResId: Int,
    val destination: MenuDestination,
    val isAvailable: Boolean = true
)
