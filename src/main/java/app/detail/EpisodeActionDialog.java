/*
 * Bound to CinematicDetailFragment as a function reference, this opens a small rounded options
 * dialog for one episode. It offers Play, a watched toggle when the category check allows it, and
 * Cancel, each built through the fragment's createOptionRow and sized by screen density. The
 * fragment's isDialogShowing flag is set on open and blocks a second dialog; a dismiss listener
 * receives the fragment. The Play row receives focus once the dialog is shown.
 */
package app.detail;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.VodFileOption;

import app.playback2.WatchedEpisodesManager;
import app.text.Strings;

public final class EpisodeActionDialog extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public EpisodeActionDialog(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        String title;
        VodFileOption ep = (VodFileOption) obj;
        Intrinsics.checkNotNullParameter(ep, "p0");
        CinematicDetailFragment cinematicDetailFragment = (CinematicDetailFragment) this.receiver;
        // While a dialog is already open, a further call does nothing.
        if (!cinematicDetailFragment.isDialogShowing) {
            cinematicDetailFragment.isDialogShowing = true;
            // Density turns dp values into pixels; with density 2 the panel is 560 px wide.
            float density = cinematicDetailFragment.getResources().getDisplayMetrics().density;
            Dialog dialog = new Dialog(cinematicDetailFragment.requireContext());
            // Feature 1 is the no-title feature, so only the custom panel appears.
            dialog.requestWindowFeature(1);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the rounded panel's corners show; the 0.7
                // dim darkens the detail screen behind.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setDimAmount(0.7f);
            }

            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DismissListener(cinematicDetailFragment));
            dialog.setOnKeyListener(new BackKeyListener());
            LinearLayout linearLayout = new LinearLayout(cinematicDetailFragment.requireContext());
            linearLayout.setOrientation(1);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#252525"));
            gradientDrawable.setCornerRadius(24.0f);
            linearLayout.setBackground(gradientDrawable);
            int i = (int) (16 * density);
            linearLayout.setPadding(0, i, 0, (int) (8 * density));
            int dialogWidth = (int) (280 * density);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, -2));
            String name = ep.getName();
            // A blank episode name falls back to "Episode " followed by the series number.
            if (StringsKt.isBlank(name)) {
                title = Strings.append("Episode ", ep.getSeriesNumber());
            } else {
                title = name;
            }

            TextView textView = new TextView(cinematicDetailFragment.requireContext());
            textView.setText(title);
            textView.setTextColor(-1);
            textView.setTextSize(15.0f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(17);
            textView.setPadding(i, 0, i, (int) (12 * density));
            linearLayout.addView(textView);
            View divider = new View(cinematicDetailFragment.requireContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (1 * density));
            int margin = (int) (20 * density);
            layoutParams.setMargins(margin, 0, margin, (int) (4 * density));
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(Color.parseColor("#333333"));
            linearLayout.addView(divider);
            // Play is always the first option and the one that receives initial focus.
            LinearLayout createOptionRow = cinematicDetailFragment.createOptionRow("▶  Play", -1, density, new DismissAndSelectAction(dialog, cinematicDetailFragment, ep));
            linearLayout.addView(createOptionRow);
            CinematicDetailViewModel viewModel = cinematicDetailFragment.getViewModel();
            String category = viewModel.preferredLanguage;
            // The watched toggle is offered when there is no category or the category allows it.
            if (StringsKt.isBlank(category) || WatchedEpisodesManager.CategoryFilter.isExcludedCategory(category)) {
                CinematicDetailViewModel viewModel2 = cinematicDetailFragment.getViewModel();
                // The label and colour follow the episode's current watched state: watched
                // episodes offer Mark as Unwatched in red, others Mark as Watched in green.
                boolean contains = viewModel2.watchedIds.contains(ep.getId());
                linearLayout.addView(cinematicDetailFragment.createOptionRow(contains ? "✗  Mark as Unwatched" : "✓  Mark as Watched", Color.parseColor(contains ? "#FF5252" : "#4CAF50"), density, new PlayEpisodeAction(dialog, cinematicDetailFragment, ep)));
            }

            linearLayout.addView(cinematicDetailFragment.createOptionRow("Cancel", Color.parseColor("#888888"), density, new DismissDialogAction(dialog)));
            // Focus is requested only after show, once the rows are attached to the dialog window.
            RequestFocusAction requestFocusAction = new RequestFocusAction(createOptionRow);
            dialog.setContentView(linearLayout);
            Window window3 = dialog.getWindow();
            if (window3 != null) {
                // The window width is set to the panel width so the dialog does not stretch to the
                // default dialog width.
                window3.setLayout(dialogWidth, -2);
            }

            dialog.show();
            requestFocusAction.invoke();
        }

        return kotlin.Unit.INSTANCE;
    }
}
