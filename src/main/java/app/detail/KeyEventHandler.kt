/*
 * Routes hardware key events for several TV screens through one View.OnKeyListener, picking the
 * behaviour by the integer type and casting target to the object that branch expects, so a
 * mismatched pair throws ClassCastException at the first key. Returning true consumes the key so
 * Android's default focus search never sees it, while false lets it through. Most branches act on
 * ACTION_DOWN only, but the closing keys in types 3 and 5 act on ACTION_UP. Where a neighbouring
 * row isn't laid out yet, a branch scrolls first and posts or registers a follow-up that moves
 * focus later.
 */
package app.detail

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.movie.AboutMovieFragment
import app.vod.ui.SeriesDetailFragment
import app.vod.ui.VodGridFragment
import app.vod.ui.VodRowViewFragment
import com.elrenix.tvplayer.R
import home.FocusOnLayoutListener
import home.HomeFragment
import home.MenuCardAdapter
import karaoke.DeferredFocusTask
import karaoke.KaraokeFragment
import karaoke.ScrollFocusTask

/**
 * type picks the behaviour, 0 to 6, and any other value falls to the VodRowViewFragment branch;
 * target must be the matching lambda, fragment or RecyclerView.
 */
class KeyEventHandler(
    private val type: Int,
    private val target: Any,
) : View.OnKeyListener {
    /**
     * vo is the view that received the key; only type 2 dereferences it, with !!, so there it must
     * be a non-null row of songsRecycler.
     */
    override fun onKey(vo: View?, key: Int, event: KeyEvent?): Boolean {
        return when (type) {
            // Run the click action on key down of DPAD_CENTER (23) or ENTER (66)
            0 ->
                if (event?.action == KeyEvent.ACTION_DOWN && (key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    (target as () -> Unit)()
                    true // Event explicitly consumed
                } else {
                    false // Allow background hardware events to proceed normally
                }

            // Home menu grid: left, right and down are swallowed for every action, so the default
            // focus search never moves focus from this view in those directions; only up is
            // handled further.
            1 -> {
                when (key) {
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Consumed
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (event?.action == KeyEvent.ACTION_DOWN) {
                            val target = target as HomeFragment
                            // lastPosition holds the adapter, not a position; if the grid's
                            // adapter isn't a MenuCardAdapter the up key is left to default
                            // handling.
                            val lastPosition = target.menuCardsGrid.adapter as? MenuCardAdapter
                                ?: return false
                            val lastFocused = lastPosition.selectedIndex

                            // No remembered card (NO_POSITION) means nothing to restore, so the
                            // key falls through unconsumed.
                            if (lastFocused == RecyclerView.NO_POSITION) return false

                            // Attempt to find the last known valid layout holder
                            val viewHolder = target.menuCardsGrid.findViewHolderForAdapterPosition(
                                lastFocused
                            )
                            // A holder exists only while the card is bound in the grid, and then
                            // focus can move at once.
                            if (viewHolder != null) {
                                viewHolder.itemView.requestFocus()
                            } else {
                                // The card has no view yet: center it in the grid
                                val targetWidth =
                                    target.resources.getDimensionPixelSize(R.dimen.menu_card_carousel_width)
                                // Offset from the layout's start edge: a 1920 px grid and a 400 px
                                // card give (1920 - 400) / 2 = 760, centring the card; a card
                                // wider than the grid gives a negative offset.
                                val offset =
                                    (target.menuCardsGrid.width - targetWidth) / 2

                                // Drive recycling layout invocation
                                (target.menuCardsGrid.layoutManager as? LinearLayoutManager)
                                    ?.scrollToPositionWithOffset(lastFocused, offset)

                                // Focus the card once the next layout pass has created its view
                                val listener = FocusOnLayoutListener(
                                    target,
                                    lastFocused
                                )
                                // Registered after scrollToPositionWithOffset has requested a
                                // layout, so the next global layout callback follows that scroll.
                                target.menuCardsGrid.viewTreeObserver.addOnGlobalLayoutListener(
                                    listener
                                )
                            }
                            // Up is consumed whether focus moved now or later, so the default
                            // search can't pick another view in between.
                            true
                        } else {
                            // The matching ACTION_UP is consumed too, so neither half of the up
                            // key reaches other handlers.
                            true
                        }
                    }

                    else -> false // Other keys pass through
                }
            }

            // Karaoke song list: on key press, moves focus one row itself when the neighbouring
            // row isn't laid out yet, scrolling by one row height first.
            2 -> {
                val target =
                    target as KaraokeFragment
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    // getChildAdapterPosition returns NO_POSITION when vo isn't a child of
                    // songsRecycler or its position isn't known yet, and the key then passes
                    // through.
                    val position = target.songsRecycler.getChildAdapterPosition(vo!!)
                    if (position != RecyclerView.NO_POSITION) {
                        // The hard cast assumes songsRecycler uses a LinearLayoutManager; any
                        // other manager throws here.
                        val layoutManager =
                            target.songsRecycler.layoutManager as LinearLayoutManager
                        when (key) {
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                val list = target.songAdapter.currentList
                                val nextPos = position + 1
                                // A row is reachable only if it exists and its singer is
                                // non-empty; at position 9 of a 10-item list, nextPos 10 is
                                // outside the indices, so nothing scrolls.
                                if (nextPos in list.indices && list[nextPos].singer.isNotEmpty()) {
                                    val nextPosView = layoutManager.findViewByPosition(nextPos)

                                    // The next row is already laid out; leave the default focus search to it
                                    if (nextPosView != null) return false

                                    // Calculate exactly one full item row height to anchor the scroll rail
                                    val rowHeight =
                                        target.songAdapter.rowHeight.takeIf { it > 0 }
                                            ?: vo.height

                                    // Step down exactly one complete row height
                                    target.songsRecycler.scrollBy(0, rowHeight)

                                    // Move focus once the scroll has been applied
                                    target.songsRecycler.post(
                                        ScrollFocusTask(
                                            layoutManager,
                                            position,
                                            0
                                        )
                                    )
                                }
                                // Down is consumed even when nothing moved, so focus stays on the
                                // last row, or above a row with an empty singer, instead of
                                // leaving the list.
                                true
                            }

                            KeyEvent.KEYCODE_DPAD_UP -> {
                                // At position 0 there is no previous row; the key is still
                                // consumed below, which keeps focus on the first row.
                                if (position > 0) {
                                    val prevPos = position - 1
                                    val prevPosView = layoutManager.findViewByPosition(prevPos)

                                    // The previous row is already laid out; leave the default focus search to it
                                    if (prevPosView != null) return false

                                    // Calculate exactly one full item row height to anchor the scroll rail
                                    val rowHeight =
                                        target.songAdapter.rowHeight.takeIf { it > 0 }
                                            ?: vo.height

                                    // Step up exactly one complete row height
                                    target.songsRecycler.scrollBy(0, -rowHeight)
                                    // The step is rowHeight when positive, else vo.height, so
                                    // rowHeight 0 with a 96 px row scrolls up 96 px;
                                    // DeferredFocusTask gets the original position and runs after
                                    // this key dispatch.
                                    target.songsRecycler.post(DeferredFocusTask(position, 0, layoutManager))
                                }
                                true
                            }

                            else -> false
                        }
                    } else false
                } else false
            }

            // About panel: back or left closes on key release, while up and down scroll the text
            // on key press.
            3 -> {
                val target = target as AboutMovieFragment

                when (key) {
                    KeyEvent.KEYCODE_BACK,
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Only the release closes; the matching press returns false. A null
                        // onCloseCallback still consumes the release.
                        if (event?.action == KeyEvent.ACTION_UP) {
                            target.onCloseCallback?.invoke()
                            true
                        } else {
                            false
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // A held key sends repeated ACTION_DOWN events, so each repeat scrolls
                        // again; releases are consumed as well.
                        if (event?.action == KeyEvent.ACTION_DOWN) target.scrollAbout(true)
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (event?.action == KeyEvent.ACTION_DOWN) target.scrollAbout(false)
                        true
                    }

                    else -> false
                }
            }

            // RecyclerView guard: swallows DPAD_UP only when the list is at its top and its first
            // item holds focus, keeping focus in the list; otherwise up passes through.
            4 -> {
                val rv = target as RecyclerView
                if (event?.action == KeyEvent.ACTION_DOWN && key == KeyEvent.KEYCODE_DPAD_UP) {
                    // 1. With a linear layout, the first item must be completely visible
                    val layoutManager = rv.layoutManager as? LinearLayoutManager
                    // Layout managers other than LinearLayoutManager count as scrolled to the top,
                    // leaving the decision to the focused-item check.
                    val isSystemScrolledToTop = if (layoutManager != null) {
                        layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    } else {
                        true
                    }

                    // 2. Validate if our target internal View holds the focus and its position is index 0
                    val currentFocusedView = rv.focusedChild
                    // focusedChild is the direct child containing focus: with item 0 fully visible
                    // and focused, up is consumed, but with focus on position 1 it passes on and
                    // moves to item 0.
                    val isInternalItemFocusedAtTop = if (currentFocusedView != null) {
                        val position =
                            rv.getChildAdapterPosition(currentFocusedView)
                        position == 0
                    } else {
                        false
                    }

                    // 3. Consume the key only when both conditions hold
                    isSystemScrolledToTop && isInternalItemFocusedAtTop
                } else {
                    false // Pass through any other keys or events down the line
                }
            }

            // Series detail: back on release finishes the hosting activity; the press and all
            // other keys pass through.
            5 -> {
                val target =
                    target as SeriesDetailFragment

                if (key == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    // activity is null once the fragment is detached; the release is then consumed
                    // with nothing finished.
                    target.activity?.finish()
                    true
                } else {
                    false
                }
            }

            // VOD grid: on key press, routes down, right, left and select to the fragment; any
            // other key returns false straight out of onKey.
            6 -> {
                val target =
                    target as VodGridFragment // Cast key reference to the active fragment instance
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (key) {
                        KeyEvent.KEYCODE_DPAD_DOWN -> target.focusContent()

                        KeyEvent.KEYCODE_DPAD_RIGHT -> target.pickingContainer.requestFocus()

                        KeyEvent.KEYCODE_DPAD_LEFT -> target.searchEditText.requestFocus()

                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER -> target.onSelect()

                        else -> return false
                    }
                    // Reached only for the handled keys; releases go to the else below and aren't
                    // consumed.
                    true
                } else {
                    false
                }
            }

            else -> {
                // Any type other than 0 to 6 lands here; down and left share handleFocusMove, and
                // right jumps to the view toggle.
                val target =
                    target as VodRowViewFragment
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (key) {
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            target.handleFocusMove()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            target.handleFocusMove()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            target.viewToggleContainer.requestFocus()
                            true
                        }

                        else -> false // Ignore other keys and let default behaviors take place
                    }
                } else {
                    false
                }
            }
        }
    }
}
