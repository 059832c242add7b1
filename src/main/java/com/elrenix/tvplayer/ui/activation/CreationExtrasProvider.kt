package com.elrenix.tvplayer.ui.activation

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides the default ViewModel creation extras from a [ComponentActivity].
 */
class CreationExtrasProvider(private val componentActivity: ComponentActivity) : () -> CreationExtras {
    /**
     * Read on each call; the extras include the activity's intent extras as default arguments.
     */
    override fun invoke(): CreationExtras = componentActivity.defaultViewModelCreationExtras
}
