/*
 * Exposes an activity's ViewModelStore as a no-argument function that reads the property afresh
 * each time it is invoked.
 */
package com.elrenix.tvplayer.ui.activation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Provides the ViewModelStore of a [ComponentActivity].
 */
class ViewModelStoreProvider(private val componentActivity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = componentActivity.viewModelStore
}
