/*
 * Hosts the live TV fragment and intercepts remote-control keys before the fragment's views see
 * them, reading and changing the fragment's public state directly: current index, channel, page,
 * controls visibility and load coordinator. Key handling runs in three tiers. While an input
 * method accepts text, arrows pull focus into the search field. With the controls overlay shown,
 * left and right zap channels, up and down change media volume, and OK or back hide the overlay.
 * With it hidden, back, OK-retry and left/right panel moves apply. Anything not consumed falls
 * through to the default dispatch, and onCreate sends logged-out users to login before any layout
 * is built.
 */
package com.elrenix.tvplayer.ui.livetv

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.ui.auth.LoginActivity
import app.log.AppLog
import app.livetv.FocusRunnable
import app.playback2.LoadCoordinator
import app.playback2.SettingsPreferences

/**
 * LiveTvActivity - Live TV host activity.
 *
 * dispatchKeyEvent() handles D-pad keys at the activity level before they reach
 * the fragment's views.
 */
class LiveTvActivity : FragmentActivity() {
    /**
     * Returns true to consume a key; every branch that acts returns true, so only unmatched keys
     * reach super.dispatchKeyEvent and its normal focus navigation.
     */
    override fun dispatchKeyEvent(
        event: KeyEvent,
    ): Boolean {
        // Checked on every key event, both down and up, so the search-field branch below also
        // consumes the matching key-up.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // While text input is active, arrow keys first move focus into the search field if it is not focused yet.
        if (imm.isAcceptingText) {
            val fragment = supportFragmentManager.findFragmentById(R.id.live_tv_container)
            val etSearch =
                fragment
                    ?.view
                    ?.findViewById<android.widget.EditText>(
                        R.id.live_search_edit_text,
                    )
            // Only a shown, focusable, not yet focused search field qualifies; once it holds
            // focus, arrows fall through so they can act inside the field.
            if (etSearch != null && etSearch.isShown && etSearch.isFocusable && !etSearch.hasFocus()) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    -> {
                        // Focus moves only on ACTION_DOWN, but the arrow is consumed for both down
                        // and up so its release is not handled anywhere else.
                        if (event.action ==
                            KeyEvent.ACTION_DOWN
                        ) {
                            etSearch.requestFocus()
                            // Places the cursor after the existing text; null text gives position
                            // 0.
                            etSearch.setSelection(
                                etSearch.text
                                    ?.length
                                    ?: 0,
                            )
                        }
                        return true
                    }
                }
            }
        }

        // Looked up again because the search branch may not have applied; every later branch needs
        // a LiveTvFragment and acts only on ACTION_DOWN, so key-up events always reach the default
        // dispatch.
        val fragment = supportFragmentManager.findFragmentById(R.id.live_tv_container)
        if (fragment is LiveTvFragment) {
            val keyCode = event.keyCode
            val action = event.action

            if (action == KeyEvent.ACTION_DOWN) {
                if (fragment.controlsVisible) {
                    // Controls overlay is visible
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // BACK and ENTER close the overlay instead of navigating, so back never
                        // leaves the screen while controls are shown.
                        fragment.hideControls()
                        return true
                    }
                    // Keys not listed here are not consumed while the overlay is visible and go to
                    // the default dispatch.
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // Read before the guards; used only for page arithmetic in standalone
                            // mode.
                            val columnCount = fragment.columnCount
                            // Zap to Previous Channel
                            if (!fragment.canZap() ||
                                fragment.channels.isEmpty()
                            ) {
                                return true
                            }

                            val index = fragment.currentIndex
                            // A negative index means there is no current position in the list, so
                            // the key is swallowed without zapping.
                            if (index < 0) return true

                            // At index 0 nothing changes but the key is still consumed, so left
                            // never wraps to the last channel.
                            if (index > 0) {
                                // The index is stored first because the lookup on the next line
                                // reads it back from the fragment.
                                fragment.currentIndex = index - 1

                                val prevChannel = fragment.channels[fragment.currentIndex]

                                fragment.currentChannelId = prevChannel.id
                                fragment.currentChannel = prevChannel

                                fragment.updateNowPlaying(prevChannel)
                                fragment.updateEpg(prevChannel)
                                // Steps run in a fixed order: mark a reload, reset the player,
                                // then pass the new channel to notifyPlayback.
                                fragment.needsReload = true
                                fragment.resetPlayer()
                                fragment.notifyPlayback(prevChannel)

                                if (fragment.isStandalone) {
                                    // Pages are 1-based and hold columnCount channels each: with
                                    // columnCount 5, moving from index 5 (page 2) to index 4 gives
                                    // page 1, so the previous page is loaded.
                                    val expectedPage = (fragment.currentIndex / columnCount) + 1
                                    if (expectedPage !=
                                        fragment.currentPage
                                    ) {
                                        fragment.currentPage = expectedPage
                                        // Loads only when the page actually changes, passing
                                        // resetScroll = false.
                                        fragment.loadPage(resetScroll = false)
                                    }
                                }
                                // The list highlight, refresh and UI update come last, after every
                                // current-channel field has been set.
                                fragment.channelAdapter.setCurrentChannel(prevChannel.id)

                                AppLog.sink.log(
                                    "LiveTvFragment: Switched to previous channel - ${prevChannel.name}",
                                )

                                fragment.refreshChannelList()
                                fragment.updateUi()
                            } else {
                                AppLog.sink.log("LiveTvFragment: Already at first channel")
                            }
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            val columnCount = fragment.columnCount
                            // Zap to Next Channel
                            if (!fragment.canZap() ||
                                fragment.channels.isEmpty()
                            ) {
                                return true
                            }

                            val index = fragment.currentIndex
                            if (index < 0) return true

                            // Stops at the last channel with no wraparound; an index of size - 1
                            // only logs and still consumes the key.
                            if (index < fragment.channels.size - 1) {
                                fragment.currentIndex = index + 1

                                val nextChannel = fragment.channels[fragment.currentIndex]

                                fragment.currentChannelId = nextChannel.id
                                fragment.currentChannel = nextChannel

                                fragment.updateNowPlaying(nextChannel)
                                fragment.updateEpg(nextChannel)
                                fragment.needsReload = true
                                fragment.resetPlayer()
                                fragment.notifyPlayback(nextChannel)

                                if (fragment.isStandalone) {
                                    // Same 1-based paging: with columnCount 5, moving from index 4
                                    // to 5 changes page 1 to page 2.
                                    val expectedPage = (fragment.currentIndex / columnCount) + 1
                                    if (expectedPage !=
                                        fragment.currentPage
                                    ) {
                                        fragment.currentPage = expectedPage
                                        fragment.loadPage(resetScroll = false)
                                    }
                                }
                                fragment.channelAdapter.setCurrentChannel(nextChannel.id)

                                AppLog.sink.log(
                                    "LiveTvFragment: Switched to next channel - ${nextChannel.name}",
                                )

                                fragment.refreshChannelList()
                                fragment.updateUi()
                            } else {
                                AppLog.sink.log("LiveTvFragment: Already at last channel")
                            }
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // Raises STREAM_MUSIC with the system volume UI; a null audioManager
                            // changes nothing, but the key is still consumed.
                            fragment.audioManager?.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI,
                            )
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            fragment.audioManager?.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI,
                            )
                            return true
                        }
                        // DPAD_CENTER closes the overlay just like ENTER does above.
                        KeyEvent.KEYCODE_DPAD_CENTER -> {
                            fragment.hideControls()
                            return true
                        }
                    }
                } else {
                    // Controls overlay is hidden
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // When handleBack returns false, the key is not consumed here and goes
                            // on to the default dispatch.
                            if (fragment.handleBack()) return true
                        }
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            val coordinator = fragment.loadCoordinator
                            // Retry only after a failed load that is neither running nor finished
                            val loadAction =
                                if (coordinator.hasFailed && !coordinator.isLoading && !coordinator.hasLoaded) {
                                    // Example: a failed load that is idle gives RETRY; a failed
                                    // load that is still loading or has already loaded gives NONE.
                                    LoadCoordinator.LoadAction.RETRY
                                } else {
                                    LoadCoordinator.LoadAction.NONE
                                }
                            // With NONE, OK is not consumed and reaches the focused view as a
                            // normal press.
                            if (loadAction == LoadCoordinator.LoadAction.RETRY) {
                                fragment.performLoad(loadAction, "ok_key")
                                return true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // Panel moves apply only in the three-panel layout; in other layouts
                            // left and right reach normal focus search.
                            if (fragment.layoutMode == LiveTvFragment.LayoutMode.THREE_PANEL) {
                                if (fragment.channelsRecycler.hasFocus()) {
                                    // tryMoveFocus goes first; only when it reports no move does
                                    // left leave the channels panel, finishing the activity in
                                    // standalone mode or otherwise revealing categories.
                                    if (fragment.tryMoveFocus("left")) {
                                        return true
                                    } else if (fragment.isStandalone) {
                                        fragment.activity?.finish()
                                        return true
                                    } else {
                                        // Reveal the categories panel
                                        fragment.showCategories()
                                        return true
                                    }
                                }
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (fragment.layoutMode == LiveTvFragment.LayoutMode.THREE_PANEL) {
                                if (fragment.categoriesRecycler.hasFocus()) {
                                    // Move focus to the channels panel
                                    fragment.channelsRecycler
                                        .post(
                                            FocusRunnable(fragment, 0),
                                        )
                                    // The focus change is posted to the channel list's queue
                                    // rather than run now, so it happens after this key event has
                                    // finished dispatching.
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by key-up events, unmatched keys and any branch that did not return.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Gives the fragment first refusal on back, the same rule as the BACK key when controls are
     * hidden; only an unhandled back gets the default behaviour.
     */
    override fun onBackPressed() {
        // Let the fragment handle back first
        val fragment = supportFragmentManager.findFragmentById(R.id.live_tv_container)
        if (fragment is LiveTvFragment && fragment.handleBack()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as ShowBoxApplication
        // The login check runs before setContentView, so a logged-out user never inflates this
        // layout; NEW_TASK with CLEAR_TASK clears the task, so back cannot return here.
        if (!app.sessionManager.hasToken()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            // The return is needed because finish() does not stop the rest of onCreate from
            // running.
            return
        }
        setContentView(R.layout.activity_live_tv)

        // Apply the alternate background when that home theme is selected
        val prefs = SettingsPreferences(this)
        // Only this one exact theme value swaps the container background; any other value keeps
        // the layout default.
        if (prefs.getHomeTheme() == "hensoft") {
            findViewById<android.view.View>(R.id.live_tv_container)?.setBackgroundResource(
                R.drawable.hs_bg2,
            )
        }

        AppLog.sink.log("LiveTvActivity: Created")

        // Load LiveTvFragment if not already present
        if (savedInstanceState == null) {
            // Runs only on a fresh start; after recreation the fragment manager restores the
            // existing fragment, so adding another would duplicate it.
            val fragment = LiveTvFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.live_tv_container, fragment, null)
            transaction.commit()
            AppLog.sink.log("LiveTvActivity: LiveTvFragment loaded")
        }
    }

    /**
     * Builds a plain explicit intent for this screen with no extras.
     */
    object IntentFactory {
        fun create(context: Context) = Intent(context, LiveTvActivity::class.java)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        fun createIntent(context: Context) = IntentFactory.create(context)
    }
}
