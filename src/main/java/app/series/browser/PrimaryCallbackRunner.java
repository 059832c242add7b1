/*
 * Zero-argument function that calls the fragment's onBack callback. The field is read at invoke
 * time, so a later reassignment takes effect; a null callback makes the call a no-op that returns
 * Unit.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

public final class PrimaryCallbackRunner extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final SelectionListFragment fragment;

 public PrimaryCallbackRunner(SelectionListFragment selectionListFragment) {
  super(0);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke() {
  kotlin.jvm.functions.Function0<kotlin.Unit> onBack = this.fragment.onBack;
  if (onBack != null) {
   onBack.invoke();
  }
  return kotlin.Unit.INSTANCE;
 }
}
