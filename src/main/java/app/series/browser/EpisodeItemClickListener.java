/*
 * Handles a click on a VodFileOption in a SelectionListFragment and ignores it, forwards it,
 * selects it at once, or opens an action dialog. In managed mode the click first has to pass a
 * chain of guards, and each failed guard returns Unit. Season lists then forward to
 * onOptionSelect. Episode lists either call selectOption directly or build a dialog with a Play
 * row, an optional watched-toggle row and a Cancel row, each backed by its own function object.
 * The fragment's isFocusPending flag is set while the dialog path runs, so further episode clicks
 * are dropped while it stays set.
 */
package app.series.browser;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.List;

import app.activation.SwitchDismissListener;
import app.playback2.WatchedEpisodesManager;

public final class EpisodeItemClickListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 public final SelectionListFragment fragment;

 public EpisodeItemClickListener(SelectionListFragment selectionListFragment) {
  super(1);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke(Object obj) {
  final VodFileOption vodFileOption = (VodFileOption) obj;
  Intrinsics.checkNotNullParameter(vodFileOption, "item");
  SelectionListFragment selectionListFragment = this.fragment;
  // In managed mode a click only counts when it hits the item that currently holds focus in the list
  if (selectionListFragment.isManagedModern) {
   if (!selectionListFragment.hasLoadedSeasons) {
    return kotlin.Unit.INSTANCE;
   }
   kotlin.jvm.functions.Function0<Boolean> cancelCheck = selectionListFragment.cancelCheck;
   // The cancelCheck callback must exist and return true. A missing callback counts as a veto, and
   // so does a fragment that has no view.
   if (cancelCheck == null || !cancelCheck.invoke().booleanValue() || selectionListFragment.getView() == null) {
    return kotlin.Unit.INSTANCE;
   }
   RecyclerView selectionList = selectionListFragment.selectionList;
   if (selectionList == null) {
    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
    throw null;
   }
   RecyclerView.Adapter currentAdapter = selectionList.getAdapter();
   OptionsSection adapter = selectionListFragment.adapter;
   if (adapter == null) {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
   // Ignores clicks that arrive while the RecyclerView is showing an adapter other than the
   // fragment's own.
   if (currentAdapter != adapter) {
    return kotlin.Unit.INSTANCE;
   }
   boolean isTvMode = selectionListFragment.isTvMode;
   // Mode and item type must agree: isTvMode has to equal isSeasons. In TV mode the item must be a
   // season and not an episode; otherwise it must be an episode and not a season. For example,
   // isTvMode false with isSeasons true returns at once.
   if (isTvMode != selectionListFragment.isSeasons || (isTvMode ? !vodFileOption.isSeason() || vodFileOption.isEpisode() : !vodFileOption.isEpisode() || vodFileOption.isSeason())) {
    return kotlin.Unit.INSTANCE;
   }
   ViewGroup listGroup = selectionListFragment.selectionList;
   if (listGroup == null) {
    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
    throw null;
   }
   // Managed clicks only count for the row that holds focus. If there is no focused child, if the
   // holder belongs to another adapter, or if the item does not match, the call ends.
   View focusedChild = listGroup.getFocusedChild();
   if (focusedChild == null) {
    return kotlin.Unit.INSTANCE;
   }
   RecyclerView selectionList2 = selectionListFragment.selectionList;
   if (selectionList2 == null) {
    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
    throw null;
   }
   RecyclerView.ViewHolder holder = selectionList2.findContainingViewHolder(focusedChild);
   if (holder == null) {
    return kotlin.Unit.INSTANCE;
   }
   RecyclerView.Adapter bindingAdapter = holder.getBindingAdapter();
   OptionsSection adapter2 = selectionListFragment.adapter;
   if (adapter2 == null) {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
   if (bindingAdapter != adapter2) {
    return kotlin.Unit.INSTANCE;
   }
   final int position = holder.getBindingAdapterPosition();
   ListAdapter listAdapter = selectionListFragment.adapter;
   if (listAdapter == null) {
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
   }
   List currentList = listAdapter.getCurrentList();
   Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
   // The clicked item must sit at the focused holder's position in both the adapter's current list
   // and selectedOptions. This rejects clicks delivered for a row that has since moved or been
   // replaced.
   if (!Intrinsics.areEqual(a4.s_2.N(position, currentList), vodFileOption) || !Intrinsics.areEqual(a4.s_2.N(position, selectionListFragment.selectedOptions), vodFileOption)) {
    return kotlin.Unit.INSTANCE;
   }
  }
  // Season lists never open the dialog; the item goes to onOptionSelect, and nothing happens when
  // that callback is null.
  if (selectionListFragment.isSeasons) {
   kotlin.jvm.functions.Function1 onItemSelected = selectionListFragment.onOptionSelect;
   if (onItemSelected != null) {
    onItemSelected.invoke(vodFileOption);
   }
   return kotlin.Unit.INSTANCE;
  }
  if (selectionListFragment.isFocusPending) {
   return kotlin.Unit.INSTANCE;
  }
  // The dialog path runs unless the alternate home theme is on and the category is not allowed. In
  // that case the episode is selected immediately through selectOption.
  if (!selectionListFragment.usesAlternateHomeTheme() || selectionListFragment.isCategoryAllowed()) {
   if (selectionListFragment.isFocusPending) {
    return kotlin.Unit.INSTANCE;
   }
   // Set before the dialog is built, so a second click arriving meanwhile is dropped by the check
   // above.
   selectionListFragment.isFocusPending = true;
   VodItem vodItem = selectionListFragment.vodItem;
   if (vodItem != null) {
    final Dialog dialog = new Dialog(selectionListFragment.requireContext());
    dialog.requestWindowFeature(1);
    Window window = dialog.getWindow();
    if (window != null) {
     window.setBackgroundDrawable(new ColorDrawable(0));
     window.setDimAmount(0.7f);
    }
    dialog.setCancelable(true);
    dialog.setOnDismissListener(new SwitchDismissListener(1, selectionListFragment));
    // The sizes below are dp values multiplied by density and truncated to int. At density 1.5 the
    // dialog is 360 px wide, with 24 px of top padding and 12 px of bottom padding.
    float density = selectionListFragment.getResources().getDisplayMetrics().density;
    LinearLayout linearLayout = new LinearLayout(selectionListFragment.requireContext());
    linearLayout.setOrientation(1);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(Color.parseColor("#252525"));
    gradientDrawable.setCornerRadius(24.0f);
    linearLayout.setBackground(gradientDrawable);
    int padding = (int) (16 * density);
    linearLayout.setPadding(0, padding, 0, (int) (8 * density));
    final int dialogWidth = (int) (density * 240);
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, -2));
    // A blank name falls back to "Episode " followed by the series number, for example "Episode
    // 3".
    CharSequence name = !StringsKt.isBlank(vodFileOption.getName()) ? vodFileOption.getName() : "Episode " + vodFileOption.getSeriesNumber();
    TextView textView = new TextView(selectionListFragment.requireContext());
    textView.setText(name);
    textView.setTextColor(-1);
    textView.setTextSize(15.0f);
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setGravity(17);
    textView.setPadding(padding, 0, padding, (int) (12 * density));
    linearLayout.addView(textView);

    View divider = new View(selectionListFragment.requireContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (1 * density));
    int dpToPx = (int) (20 * density);
    layoutParams.setMargins(dpToPx, 0, dpToPx, (int) (4 * density));
    divider.setLayoutParams(layoutParams);
    divider.setBackgroundColor(Color.parseColor("#333333"));
    linearLayout.addView(divider);

    // Watched state is read only when the category is allowed. Otherwise watched stays false and
    // no toggle row is added.
    final boolean isCategoryAllowed = selectionListFragment.isCategoryAllowed();
    boolean watched = false;
    if (isCategoryAllowed) {
     WatchedEpisodesManager watchedEpisodesManager = selectionListFragment.watchedEpisodesManager;
     if (watchedEpisodesManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
      throw null;
     }
     String id = vodItem.getId().toString();
     String id2 = vodFileOption.getId().toString();
     if (watchedEpisodesManager.isEpisodeWatched(id, id2)) {
      watched = true;
     }
    }

    // Play is created first and kept in a local so it can take focus after show.
    final View playRow = selectionListFragment.createRow("\u25B6  Play", -1, density, new DismissAndSelectAction(dialog, selectionListFragment, vodFileOption));
    linearLayout.addView(playRow);
    if (isCategoryAllowed) {
     // The toggle row's label and colour reflect the current watched state, and the same watched
     // flag is passed to WatchedEpisodeUpdateAction.
     linearLayout.addView(selectionListFragment.createRow(watched ? "\u2717  Mark as Unwatched" : "\u2713  Mark as Watched", Color.parseColor(watched ? "#FF5252" : "#4CAF50"), density, new WatchedEpisodeUpdateAction(dialog, selectionListFragment, vodFileOption, watched)));
    }
    linearLayout.addView(selectionListFragment.createRow("Cancel", Color.parseColor("#888888"), density, new DismissDialogAction(dialog)));
    dialog.setOnKeyListener(new app.detail.BackKeyListener());
    dialog.setContentView(linearLayout);
    Window dialogWindow = dialog.getWindow();
    if (dialogWindow != null) {
     // Applied after setContentView, this keeps the window at the layout's width, with its height
     // wrapping the content.
     dialogWindow.setLayout(dialogWidth, -2);
    }
    dialog.show();
    // Focus is requested only after show, once the dialog's views are attached, so the Play row
    // starts focused.
    playRow.requestFocus();
    i5.a_2.a.a("SelectionListFragment: Showing action dialog for episode " + vodFileOption.getName());
   } else {
    // With no vodItem the flag is reset at once, because no dialog will appear.
    selectionListFragment.isFocusPending = false;
   }
  } else {
   selectionListFragment.selectOption(vodFileOption);
  }
  return kotlin.Unit.INSTANCE;
 }
}
