/*
 * Zero-argument Kotlin function object that holds an activity and one of its SelectionListFragment
 * instances until it is invoked. The guard is evaluated on every invoke call rather than at
 * construction, so the outcome depends on the activity's state when the callback fires. invoke
 * always returns Unit.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

/**
 * Steps back (advance) only when SeriesBrowserActivity.isActiveSelection passes for this fragment.
 * Otherwise it does nothing.
 */
public final class ActivityReloader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final SeriesBrowserActivity activity;
 public final SelectionListFragment fragment;

 public ActivityReloader(SeriesBrowserActivity seriesBrowserActivity, SelectionListFragment selectionListFragment) {
  super(0);
  this.activity = seriesBrowserActivity;
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke() {
  if (SeriesBrowserActivity.isActiveSelection(this.activity, this.fragment)) {
   this.activity.advance();
  }
  return kotlin.Unit.INSTANCE;
 }
}
