/*
 * Function1 callback that builds and shows a small dialog in code for one karaoke song: a rounded
 * card with the singer's name, a divider and one focusable row per option, here Play and Cancel.
 * Colors come from the cinematic or the settings palette depending on the fragment's
 * cinematicMode. Each row carries a focus highlight listener plus click and key listeners bound to
 * its option and the dialog, and the dialog itself gets a key listener. After the dialog is shown,
 * the first row takes focus.
 */
package karaoke;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.KaraokeSong;

import java.util.Iterator;

public final class SongActionDialog extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment fragment;

    public SongActionDialog(KaraokeFragment karaokeFragment) {
        super(1);
        this.fragment = karaokeFragment;
    }

    @Override
    public final Object invoke(Object songArg) {
        KaraokeSong karaokeSong = (KaraokeSong) songArg;
        Intrinsics.checkNotNullParameter(karaokeSong, "song");
        KaraokeFragment karaokeFragment = this.fragment;
        Dialog dialog = new Dialog(karaokeFragment.requireContext());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded card show, while the screen
            // behind is dimmed by 0.7.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.7f);
        }
        Context context = karaokeFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // Each of the four colors switches between a cinematic resource and a settings resource on
        // the same flag.
        int cardColorRes = karaokeFragment.cinematicMode ? R.color.cin_surface_2 : R.color.settings_bg_card;
        int cardColor = ContextCompat.getColor(context, cardColorRes);
        int dividerColor = ContextCompat.getColor(context, karaokeFragment.cinematicMode ? R.color.cin_border_strong : R.color.settings_divider);
        int focusedColor = ContextCompat.getColor(context, karaokeFragment.cinematicMode ? R.color.cin_surface_3 : R.color.settings_bg_card_focused);
        int accentColor = ContextCompat.getColor(context, karaokeFragment.cinematicMode ? R.color.cin_accent : R.color.settings_accent_blue);
        GradientDrawable background = new GradientDrawable();
        background.setColor(cardColor);
        background.setCornerRadius(24.0f);
        LinearLayout root = new LinearLayout(karaokeFragment.requireContext());
        root.setOrientation(1);
        root.setBackground(background);
        root.setPadding(0, 32, 0, 24);
        // The card width is fixed at 600 pixels.
        root.setLayoutParams(new LinearLayout.LayoutParams(600, -2));
        TextView title = new TextView(karaokeFragment.requireContext());
        // The heading text is the singer.
        title.setText(karaokeSong.getSinger());
        title.setTextSize(20.0f);
        title.setTextColor(ContextCompat.getColor(karaokeFragment.requireContext(), R.color.text_primary));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(17);
        title.setPadding(32, 16, 32, 24);
        root.addView(title);
        View divider = new View(karaokeFragment.requireContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
        dividerParams.setMargins(32, 0, 32, 16);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider);
        LinearLayout optionsLayout = new LinearLayout(karaokeFragment.requireContext());
        optionsLayout.setOrientation(1);
        optionsLayout.setPadding(24, 8, 24, 8);
        // Option order here is the row order, so Play comes first and gets the initial focus.
        Iterator iterator = b5.a_2.m(new OptionItem[]{
                new OptionItem("Play", new KaraokeSongAction(karaokeFragment, karaokeSong)),
                new OptionItem("Cancel", EmptyAction.INSTANCE)}).iterator();
        // The first option row gets the initial focus
        LinearLayout firstOption = null;
        while (iterator.hasNext()) {
            OptionItem optionItem = (OptionItem) iterator.next();
            LinearLayout row = new LinearLayout(karaokeFragment.requireContext());
            row.setOrientation(0);
            row.setGravity(16);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.setMargins(0, 6, 0, 6);
            row.setLayoutParams(rowParams);
            row.setPadding(24, 20, 24, 20);
            row.setFocusable(true);
            row.setFocusableInTouchMode(true);
            GradientDrawable rowBackground = new GradientDrawable();
            // Rows start with a transparent fill; the focus listener receives the focused and
            // accent colors.
            rowBackground.setColor(0);
            rowBackground.setCornerRadius(16.0f);
            row.setBackground(rowBackground);
            row.setOnFocusChangeListener(new FocusHighlightListener(focusedColor, accentColor));
            // Click and key listeners both hold the option and the dialog, so both input paths
            // share the same option and dialog.
            row.setOnClickListener(new ClickDispatcher(optionItem, 0, dialog));
            row.setOnKeyListener(new OptionKeyListener(optionItem, dialog));
            TextView label = new TextView(karaokeFragment.requireContext());
            label.setText(optionItem.label);
            label.setTextSize(18.0f);
            label.setTextColor(ContextCompat.getColor(karaokeFragment.requireContext(), R.color.text_primary));
            row.addView(label);
            optionsLayout.addView(row);
            // firstOption is set once, on the first row; later rows leave it unchanged.
            if (firstOption == null) {
                firstOption = row;
            }
        }
        root.addView(optionsLayout);
        dialog.setContentView(root);
        // Dialog-level key listener, separate from the per-row ones.
        dialog.setOnKeyListener(new DialogKeyListener(dialog, 0));
        dialog.show();
        // Focus is requested after show(), once the dialog's content is on screen; with no options
        // nothing is focused.
        if (firstOption != null) {
            firstOption.requestFocus();
        }
        return kotlin.Unit.INSTANCE;
    }
}
