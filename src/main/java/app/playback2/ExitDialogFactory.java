/*
 * Builds and shows a small modal card with a message and one focusable button, and defines the
 * shared close path. The cancel listener and the button's key listener both call dismissAndFinish
 * with one BooleanRef, dialog and activity, and the click listener receives the same three values.
 * Whichever path acts first dismisses the dialog and triggers the activity's back handling; later
 * calls see the flag and return.
 */
package app.playback2;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.settings.DialogButtonClickListener;
import com.elrenix.tvplayer.R;

public final class ExitDialogFactory {

    /**
     * The first call sets the flag, dismisses the dialog and, unless the activity is already
     * finishing or destroyed, dispatches a back press; every later call returns at once. The flag
     * is set even when the activity check skips the back press.
     */
    public static final void dismissAndFinish(kotlin.jvm.internal.Ref.BooleanRef booleanFlag, Dialog dialog, androidx.fragment.app.FragmentActivity fragmentActivity) {
        if (booleanFlag.element) {
            return;
        }
        booleanFlag.element = true;
        dialog.dismiss();
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }
        fragmentActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    public static Dialog createExitDialog(androidx.fragment.app.FragmentActivity fragmentActivity) {
        Dialog dialog = new Dialog(fragmentActivity);
        kotlin.jvm.internal.Ref.BooleanRef booleanFlag = new kotlin.jvm.internal.Ref.BooleanRef();
        dialog.setOnCancelListener(new ExitDialogCancelListener(booleanFlag, dialog, fragmentActivity));
        // Sizes are written in dp and scaled by screen density; at density 2.0 the side padding of
        // 28 becomes 56 px and the top padding 48 px.
        float f = fragmentActivity.getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(fragmentActivity);
        // Orientation 1 stacks children vertically, and gravity 1 centres them horizontally.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        int i = (int) (28 * f);
        int i2 = (int) (20 * f);
        linearLayout.setPadding(i, (int) (24 * f), i, i2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(fragmentActivity, R.color.settings_bg_card));
        gradientDrawable.setCornerRadius((int) (16 * f));
        linearLayout.setBackground(gradientDrawable);
        TextView textView = new TextView(fragmentActivity);
        textView.setText(R.string.vlc_video_cleanup_busy);
        textView.setTextSize(17.0f);
        textView.setTextColor(ContextCompat.getColor(fragmentActivity, R.color.text_primary));
        textView.setPadding(0, 0, 0, i2);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(fragmentActivity);
        textView2.setText(R.string.vlc_video_cleanup_back);
        textView2.setTextSize(17.0f);
        // Gravity 17 centres the label both horizontally and vertically.
        textView2.setGravity(17);
        // Focusable in both modes so a remote or keyboard can land on it and raise key events.
        textView2.setFocusable(true);
        textView2.setFocusableInTouchMode(true);
        textView2.setTextColor(ContextCompat.getColor(fragmentActivity, R.color.text_primary));
        int i3 = (int) (12 * f);
        textView2.setPadding(i, i3, i, i3);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(ContextCompat.getColor(fragmentActivity, R.color.settings_accent_blue));
        gradientDrawable2.setCornerRadius((int) (8 * f));
        textView2.setBackground(gradientDrawable2);
        textView2.setOnClickListener(new DialogButtonClickListener(booleanFlag, dialog, fragmentActivity));
        textView2.setOnKeyListener(new ExitDialogKeyListener(booleanFlag, dialog, fragmentActivity));
        linearLayout.addView(textView2);
        dialog.setContentView(linearLayout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded card drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setDimAmount(0.7f);
        }
        // The window width is set after show(): 520 dp, with -2 (wrap content) for height.
        dialog.show();
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setLayout((int) (f * 520), -2);
        }
        // Focusing the button after showing routes key presses to ExitDialogKeyListener.
        textView2.requestFocus();
        return dialog;
    }

}
