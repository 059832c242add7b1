/*
 * View key listener shared across screens; kind chooses which keys count and on which action, and
 * target is what the action works on. Most cases act on ACTION_DOWN (0) of DPAD_CENTER (23) or
 * ENTER (66). Kind 1 acts on ACTION_UP but consumes both halves of the press, and kind 2 closes a
 * MovieFileListFragment when Back (4) is released. Kind 4 hands every event to
 * LibVlcPlaybackFragment.onKey and returns its answer. Events no case matches return false, so the
 * view's default handling continues.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import app.function.NullaryFunction;
import app.playback.LibVlcPlaybackFragment;
import app.settings.SettingsFragment;
import app.ui.movie.MovieFileListFragment;

public final class KeyDispatcher implements View.OnKeyListener {
    public final int kind;

    public final Object target;

    public KeyDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        // z is the consumed flag returned to the framework; it stays false unless a case handles
        // the key.
        boolean z = false;
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ForceUpdateHelper this$0 = (ForceUpdateHelper) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Acting only on ACTION_DOWN means the matching ACTION_UP returns false and is
                // passed on.
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    this$0.startDownload();
                    z = true;
                }
                return z;
            case 1:
                kotlin.jvm.internal.Ref.ObjectRef performSave = (kotlin.jvm.internal.Ref.ObjectRef) obj;
                Intrinsics.checkNotNullParameter(performSave, "$performSave");
                // Both down and up are consumed, but the save runs only on up (action 1), so one
                // press saves once and the down event reaches no other handler.
                if (i == 23 || i == 66) {
                    if (event.getAction() == 1) {
                        ((NullaryFunction) performSave.element).invoke();
                    }
                    z = true;
                }
                return z;
            case 2:
                MovieFileListFragment this$02 = (MovieFileListFragment) obj;
                int i3 = 0;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Only the Back release is consumed; its down event returns false. If onClose is
                // null, the key is still consumed but nothing runs.
                if (event.getAction() == 1 && i == 4) {
                    kotlin.jvm.functions.Function0 function0 = this$02.onClose;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    z = true;
                }
                return z;
            case 3:
                MyListsActivity this$0_setupListeners = (MyListsActivity) obj;
                int i4 = MyListsActivity.initialValue;
                Intrinsics.checkNotNullParameter(this$0_setupListeners, "this$0");
                // Only DPAD_CENTER (23) refreshes here; ENTER is not matched.
                if (event.getAction() == 0 && i == 23) {
                    this$0_setupListeners.refreshList();
                    z = true;
                }
                return z;
            case 4:
                LibVlcPlaybackFragment this$03 = (LibVlcPlaybackFragment) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // A null event fails here before delegating; the fragment's return value decides
                // whether the key is consumed.
                Intrinsics.checkNotNull(event);
                return this$03.onKey(event);
            case 5:
                SelectionListFragment this$04 = (SelectionListFragment) obj;
                int i5 = SelectionListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    this$04.toggleFavorite();
                    z = true;
                }
                return z;
            case 6:
                LinearLayout linearLayout = (LinearLayout) obj;
                int i6 = SettingsFragment.flags;
                Intrinsics.checkNotNullParameter(linearLayout, "$rootLayout");
                // Pressing DPAD_UP (19) moves focus to the root layout.
                if (event.getAction() == 0 && i == 19) {
                    linearLayout.requestFocus();
                    z = true;
                }
                return z;
            // Every kind above 6, and any negative kind, is treated as a Dialog target that is
            // dismissed on DPAD_CENTER or ENTER down.
            default:
                Dialog dialog = (Dialog) obj;
                int i7 = SettingsFragment.flags;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                if (event.getAction() == 0 && (i == 23 || i == 66)) {
                    dialog.dismiss();
                    z = true;
                }
                return z;
        }
    }
}
