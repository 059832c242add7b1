/*
 * A single View.OnKeyListener shared by several screens: kind picks a branch, and target is cast
 * to the screen object or callback that branch drives. Each branch decides, per key code and
 * action (0 is ACTION_DOWN, 1 is ACTION_UP), whether to act and whether to consume the event.
 * Returning false lets the view's default handling, such as focus movement, go ahead. Key codes
 * follow KeyEvent: 4 BACK, 19 to 22 D-pad up, down, left and right, 23 D-pad centre, 66 ENTER.
 * Several branches consume both halves of a press but act on only one, so the other half never
 * reaches default handling.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.log.AppLog;
import app.playback.LibVlcPlaybackFragment;
import app.playback2.ResumeState;
import app.radio.RadioFragment;
import app.settings.SettingsFragment;
import app.dispatch.PostRunnable;
import app.vod.ui.MovieDetailFragment;
import app.vod.ui.VodGridFragment;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesAboutFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KeyDispatcher2 implements View.OnKeyListener {
    /**
     * Chooses the onKey branch; values other than 0 to 8 fall to the default branch, which expects
     * a VodGridFragment target.
     */
    public final int kind;
    public final Object target;

    public KeyDispatcher2(int kind, Object target) {
        this.kind = kind;

        this.target = target;
    }
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) this.target;
                int i = ActivationActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // Centre and Enter are consumed on both press and release, but activation starts
                // only on release and only while activationSucceeded is false, so later presses do
                // not restart a finished activation.
                if (keyCode != 23 && keyCode != 66) return false;
                if (keyEvent.getAction() == 1 && !activationActivity.activationSucceeded) {
                    activationActivity.startActivation();
                    return true;
                }
                return true;
            case 1:
                Function0 refreshAction = (Function0) this.target;
                Intrinsics.checkNotNullParameter(refreshAction, "$refreshAction");
                if (keyCode != 23 && keyCode != 66) return false;
                // The refresh runs on key release only; the matching key press is still consumed.
                if (keyEvent.getAction() == 1) refreshAction.invoke();
                return true;
            case 2:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // UP is consumed on press and release with no action, so the view's default upward
                // focus move never runs; DOWN on press searches with the current text and moves
                // focus to the channel list.
                if (keyCode != 19) {
                    if (keyCode != 20) {
                        if (keyCode != 21) {
                            if (keyCode != 22) {
                                if (keyCode != 23 && keyCode != 66) {
                                    return false;
                                }
                                // Enter coming from the soft keyboard
                                if ((keyCode == 66 && (keyEvent.getFlags() & 2) != 0)) {
                                    // On release, keyboard Enter goes to onKeyboardEnter instead
                                    // of the select action; the key press is consumed either way.
                                    if (keyEvent.getAction() == 1) liveTvFragment.onKeyboardEnter();
                                    return true;
                                }else if (keyEvent.getAction() == 1) {
                                    View view2 = liveTvFragment.categoriesPanel;
                                    if (view2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                                        throw null;
                                    }
                                    // While the categories panel is visible (0 is View.VISIBLE)
                                    // and search is not focused, the release is swallowed without
                                    // calling onSelectPressed.
                                    if (view2.getVisibility() == 0 && !liveTvFragment.searchFocused) return true;
                                    liveTvFragment.onSelectPressed();
                                    return true;
                                }
                                return true;
                            }
                            // RIGHT may move focus to the channel list on press when
                            // canMoveFocus(true) allows it, yet it returns false, so default
                            // handling still sees the key.
                            if (keyEvent.getAction() == 0 && liveTvFragment.canMoveFocus(true)) liveTvFragment.focusChannelList();
                            return false;
                        }
                        // LEFT opens the categories panel only on press, with categories enabled
                        // and canMoveFocus(false) true; otherwise the key is left to default
                        // handling.
                        if (keyEvent.getAction() != 0 || !liveTvFragment.categoriesEnabled || !liveTvFragment.canMoveFocus(false)) return false;
                        liveTvFragment.openCategories("left");
                        return true;
                    }
                    if (keyEvent.getAction() == 0) {
                        liveTvFragment.hideKeyboard();
                        EditText editText = liveTvFragment.searchEditText;
                        if (editText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                            throw null;
                        }
                        Editable text = editText.getText();
                        String query;
                        // A null Editable or string falls back to an empty query, so DOWN still
                        // searches and moves focus when the field is empty.
                        if (text == null || (query = text.toString()) == null) {
                            query = "";
                        }
                        liveTvFragment.performSearch(query, "dpad_down");
                        liveTvFragment.focusChannelList();
                        liveTvFragment.updateFocusState();
                        return true;
                    }
                } else if (keyEvent.getAction() == 0) return true;
                return true;
            case 3:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) this.target;
                int i3 = 0;
                Intrinsics.checkNotNullParameter(libVlcPlaybackFragment, "this$0");
                // Only key presses act here; every release returns false.
                if (keyEvent.getAction() == 0) {
                    // BACK ends an open audio sync edit with finishAudioSyncEdit(false) and is
                    // consumed; outside edit mode it is not consumed, so normal back handling
                    // runs.
                    if (keyCode == 4) {
                        if (libVlcPlaybackFragment.audioSyncEditing) {
                            libVlcPlaybackFragment.finishAudioSyncEdit(false);
                            return true;
                        }
                        return false;
                    }
                    // LEFT and RIGHT step the offset by -50 and +50 only in edit mode, and
                    // otherwise return false so focus can move; Centre and Enter fall through to
                    // the toggle below.
                    if (keyCode != 66) {
                        if (keyCode != 21) {
                            if (keyCode != 22) {
                                if (keyCode != 23) return false;
                            } else {
                                if (!libVlcPlaybackFragment.audioSyncEditing) return false;
                                libVlcPlaybackFragment.adjustAudioSync(50);
                                return true;
                            }
                        } else {
                            if (!libVlcPlaybackFragment.audioSyncEditing) return false;
                            libVlcPlaybackFragment.adjustAudioSync(-50);
                            return true;
                        }
                    }
                    if (libVlcPlaybackFragment.audioSyncEditing) {
                        libVlcPlaybackFragment.finishAudioSyncEdit(true);
                        return true;
                    }
                    // The offset at entry is copied into audioSyncBackup before any adjustment,
                    // and the flag is set before the display update so that update sees edit mode.
                    libVlcPlaybackFragment.audioSyncEditing = true;
                    libVlcPlaybackFragment.audioSyncBackup = libVlcPlaybackFragment.audioSyncOffset;
                    libVlcPlaybackFragment.updateAudioSyncDisplay();
                    libVlcPlaybackFragment.showOverlayMessage("Audio Sync: Use ◄/► to adjust, OK to confirm");
                    AppLog.INSTANCE.log("LibVlcPlaybackFragment: Entered Audio Sync edit mode");
                    return true;
                }
                return false;
            case 4:
                RadioFragment radioFragment = (RadioFragment) this.target;
                int i4 = RadioFragment.INIT_FLAG;
                Intrinsics.checkNotNullParameter(radioFragment, "this$0");
                // Only presses are handled, and releases return false. With the volume control
                // collapsed, Centre and Enter expand it, LEFT scrolls to the current station and
                // RIGHT is swallowed.
                if (keyEvent.getAction() == 0) {
                    if (!radioFragment.volumeExpanded) {
                        if (keyCode != 66) {
                            if (keyCode != 21) {
                                if (keyCode != 22) {
                                    if (keyCode != 23) {

                                        return false;
                                    }
                                } else return true;
                            } else {
                                radioFragment.scrollToCurrentStation();
                                return true;
                            }
                        }
                        radioFragment.volumeExpanded = true;
                        radioFragment.updateVolumeLabel();
                        return true;
                    }
                    // While expanded, BACK, Centre and Enter collapse it, and UP and DOWN are
                    // consumed so default focus movement does not run. LEFT and RIGHT change
                    // volume by 5 in either direction, e.g. two RIGHT presses call adjustVolume(5)
                    // twice.
                    switch (keyCode) {
                        case 4:
                        case 23:
                        case 66:
                            radioFragment.volumeExpanded = false;
                            radioFragment.updateVolumeLabel();
                            return true;
                        case 19:
                        case 20:
                            return true;
                        case 21:
                            radioFragment.adjustVolume(-5);
                            return true;
                        case 22:
                            radioFragment.adjustVolume(5);
                            return true;
                        default:
                            return false;
                    }
                }else {
                    return false;
                }
            case 5:
                SelectionListFragment selectionListFragment = (SelectionListFragment) this.target;
                int i5 = 0;
                Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
                // BACK acts on release and calls onBack when it is set. The release is consumed
                // even when onBack is null, while the BACK press returns false.
                if (keyEvent.getAction() == 1 && keyCode == 4) {
                    Function0<Unit> selectionBack = selectionListFragment.onBack;
                    if (selectionBack != null) selectionBack.invoke();
                    return true;}else return false;
            case 6:
                SeriesAboutFragment seriesAboutFragment = (SeriesAboutFragment) this.target;
                int i6 = 0;
                Intrinsics.checkNotNullParameter(seriesAboutFragment, "this$0");
                // UP and DOWN scroll the about text on press (false for up, true for down) and
                // consume both press and release; LEFT and BACK share the release path below.
                if (keyCode != 4) {
                    if (keyCode != 19) {
                        if (keyCode != 20) {

                            if (keyCode != 21) {
                                return false;
                            }
                        } else {
                            if(keyEvent.getAction() == 0) seriesAboutFragment.scrollAbout(true);
                            return true;
                        }
                    }else {
                        if (keyEvent.getAction() == 0) seriesAboutFragment.scrollAbout(false);
                        return true;
                    }
                }
                // For BACK or LEFT, the release runs getPendingCallback() when it is non-null and
                // is consumed; the press returns false.
                if (keyEvent.getAction() == 1) {
                    Function0<Unit> aboutBack = seriesAboutFragment.getPendingCallback();
                    if (aboutBack != null) aboutBack.invoke();
                    return true;}else return false;
            case 7:

                Dialog dialog = (Dialog) this.target;
                int i7 = SettingsFragment.INIT_FLAG;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Dismisses the dialog on a press of Centre or Enter; other keys and all releases
                // are not consumed.
                if (keyEvent.getAction() != 0 || (keyCode != 23 && keyCode != 66)) return false;
                dialog.dismiss();
                return true;
            case 8:
                MovieDetailFragment movieDetailFragment = (MovieDetailFragment) this.target;

                int i8 = 0;
                Intrinsics.checkNotNullParameter(movieDetailFragment, "this$0");
                // A BACK release finishes the hosting activity when the fragment has one; it is
                // consumed even when getActivity() returns null.
                if (keyCode == 4 && keyEvent.getAction() == 1) {
                    Activity activity2 = movieDetailFragment.getActivity();
                    if (activity2 != null) activity2.finish();
                    return true;}else return false;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                // Sidebar keys act on press only: UP leaves the list only from the first category,
                // RIGHT moves focus into the grid, and Centre and Enter select the focused
                // category.
                if (keyEvent.getAction() == 0) {
                    if (keyCode != 19) {
                        if (keyCode == 22) {
                            AppLog.INSTANCE.log("VodGridFragment: RIGHT on sidebar - navigating to grid");
                            int i2 = 0;
                            vodGridFragment.focusContent();
                            return true;
                        }
                        if (keyCode != 66) {
                            if (keyCode != 23) return false;
                        }

                        RecyclerView recyclerView = vodGridFragment.categoryList;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        }

                        // The position comes from the key's source view within categoryList. -1
                        // (NO_POSITION), or an index at or past categories.size(), selects
                        // nothing, but the key is still consumed; e.g. with 5 categories, position
                        // 4 is selected and position 5 is ignored.
                        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                        if (childAdapterPosition != -1 && childAdapterPosition < vodGridFragment.categories.size()) {
                            AppLog.INSTANCE.log("VodGridFragment: ENTER on category " + childAdapterPosition + " - selecting (will navigate after data loads)");
                            // pendingNavigation is set before selectCategory, so it is already
                            // true when that call runs; the PostRunnable is then queued on the
                            // view to run after this handler returns.
                            vodGridFragment.pendingNavigation = true;
                            vodGridFragment.selectCategory(childAdapterPosition);
                            view.post(new PostRunnable(13, view));
                        }
                        return true;
                    } else {
                        RecyclerView recyclerView2 = vodGridFragment.categoryList;
                        if (recyclerView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        }
                        // UP from any row other than position 0 returns false, leaving default
                        // focus movement within the list.
                        if (recyclerView2.getChildAdapterPosition(view) == 0) {
                            VodGridFragment.onUpFromFirstCategory(vodGridFragment);
                            return true;
                        }
                    }
                }
                return false;
        }
    }
}
