/*
 * Builds the takeover confirmation dialog in code and wires its two buttons. Cancel runs a
 * FocusRestoreAction and Yes runs a TakeoverAttemptAction; each is wrapped so it first dismisses
 * the new dialog, and it is dropped if pressed within 300 ms of the build. The new dialog replaces
 * any previous activeElsewhereDialog, and that field points to it while it is shown. The dialog
 * passed in is the one TakeoverAttemptAction later dismisses, separate from the one created here.
 */
package app.activation;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.function.NullaryFunction;
import app.theme.ThemeColors;
import kotlin.Unit;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.HolderInfo;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Shows the takeover confirmation dialog; Cancel gets the initial focus.
public final class TakeoverConfirmDialogAction extends Lambda implements NullaryFunction {
    public final ActivationActivity activity;
    public final HolderInfo info;
    /**
     * Passed on to FocusRestoreAction together with maxAttempts; neither is read directly in this
     * class.
     */
    public final ObjectRef<TextView> captionRef;
    public final Integer maxAttempts;
    public final Dialog dialog;

    public TakeoverConfirmDialogAction(ActivationActivity activity, HolderInfo info, ObjectRef<TextView> objectRef, Integer num, Dialog dialog) {
        super(0);
        this.activity = activity;
        this.info = info;
        this.captionRef = objectRef;
        this.maxAttempts = num;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int i = ActivationActivity.NONE;
        ActivationActivity activity = this.activity;
        // Cancelled before the dialog is built, so any earlier takeover job is asked to stop
        // before confirmation is requested.
        activity.cancelTakeoverJob();
        FocusRestoreAction focusRestoreAction = new FocusRestoreAction(activity, this.captionRef, this.maxAttempts);
        HolderInfo holderInfo = this.info;
        TakeoverAttemptAction takeoverAttemptAction = new TakeoverAttemptAction(activity, this.dialog, holderInfo);
        // Only one dialog is kept in activeElsewhereDialog: the current one is dismissed and the
        // field cleared before the new one is stored at the end.
        Dialog dialog = activity.activeElsewhereDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.activeElsewhereDialog = null;
        Dialog dialog2 = new Dialog(activity);
        // Neither the back key nor an outside touch can cancel it; back is instead routed to
        // BackKeyDismissListener, which gets this dialog and the same FocusRestoreAction as
        // Cancel.
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        Window window = dialog2.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded card drawable show its corners, and
            // the dim amount behind the dialog is 0.7.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.7f);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        ThemeColors.INSTANCE.getClass();
        gradientDrawable.setColor(ThemeColors.ColorResolver.resolve(activity, R.color.settings_bg_card));
        gradientDrawable.setCornerRadius(24.0f);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setPadding(48, 40, 48, 32);
        // Vertical card 720 px wide with wrap_content height; its children are centred
        // horizontally.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(720, -2));
        linearLayout.setGravity(1);
        TextView textView = new TextView(activity);
        textView.setText(activity.getString(R.string.takeover_confirm_title));
        textView.setTextSize(22.0f);
        textView.setTextColor(ThemeColors.ColorResolver.resolve(textView.getContext(), R.color.text_primary));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(17);
        textView.setPadding(0, 0, 0, 20);
        linearLayout.addView(textView);
        String string;
        // With holder info, the body names the device and, when describeLastSeen returns text,
        // appends it after a comma, so a description D and last seen L give the argument "D, L";
        // without info the generic body is used.
        if (holderInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(activity.describeDevice(holderInfo));
            String lastSeen = activity.describeLastSeen(holderInfo);
            if (lastSeen != null) {
                builder.append(", ");
                builder.append(lastSeen);
            }
            Object[] formatArgs = new Object[1];
            Intrinsics.checkNotNullExpressionValue(formatArgs[0] = builder.toString(), "toString(...)");
            string = activity.getString(R.string.takeover_confirm_body_named, formatArgs);
        } else {
            string = activity.getString(R.string.takeover_confirm_body_generic);
        }
        Intrinsics.checkNotNull(string);
        TextView textView2 = new TextView(activity);
        textView2.setText(string);
        textView2.setTextSize(16.0f);
        textView2.setTextColor(ThemeColors.ColorResolver.resolve(textView2.getContext(), R.color.text_primary));
        textView2.setGravity(17);
        textView2.setPadding(0, 0, 0, 32);
        linearLayout.addView(textView2);
        // Both buttons share this one timestamp, so each ignores presses for the first 300 ms
        // after the dialog is built.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(17);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(ThemeColors.ColorResolver.resolve(activity, R.color.settings_bg_card_focused));
        gradientDrawable2.setCornerRadius(12.0f);
        String string2 = activity.getString(R.string.takeover_confirm_cancel);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // Cancel uses the card-focused colour and Yes the accent colour; both buttons come from
        // createActionButton with a debounced action.
        TextView createActionButton = activity.createActionButton(string2, gradientDrawable2, new ClickDebounceAction(elapsedRealtime, new DismissAndRetryAction(dialog2, focusRestoreAction)));
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(ThemeColors.ColorResolver.resolve(activity, R.color.settings_accent_blue));
        gradientDrawable3.setCornerRadius(12.0f);
        String string3 = activity.getString(R.string.takeover_confirm_yes);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        TextView createActionButton2 = activity.createActionButton(string3, gradientDrawable3, new ClickDebounceAction(elapsedRealtime, new DismissAndConfirmAction(dialog2, takeoverAttemptAction)));
        linearLayout2.addView(createActionButton);
        View view = new View(activity);
        // A 24 px wide, 1 px high spacer separates the two buttons.
        view.setLayoutParams(new LinearLayout.LayoutParams(24, 1));
        linearLayout2.addView(view);
        linearLayout2.addView(createActionButton2);
        linearLayout.addView(linearLayout2);
        dialog2.setOnKeyListener(new BackKeyDismissListener(dialog2, focusRestoreAction));
        dialog2.setOnDismissListener(new DialogDismissListener(activity, dialog2));
        dialog2.setContentView(linearLayout);
        // Stored before show, so a later call finds and dismisses this dialog.
        activity.activeElsewhereDialog = dialog2;
        dialog2.show();
        // Requested after show, so the buttons are in a displayed window when focus is asked for.
        createActionButton.requestFocus();
        // The log records only whether a holder was named.
        Log.w("ShowBoxSession", "takeover_confirm_shown holder_named=" + (holderInfo != null));
        return Unit.INSTANCE;
    }
}
