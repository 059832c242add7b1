/*
 * Zero-argument function that calls the fragment's onFavoriteClick callback as it stands when
 * invoked, so reassigning the field later changes what runs. When the field is null nothing
 * happens and Unit is returned.
 */
package app.series.browser;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

public final class SecondaryCallbackRunner extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final SelectionListFragment fragment;

 public SecondaryCallbackRunner(SelectionListFragment selectionListFragment) {
  super(0);
  this.fragment = selectionListFragment;
 }

 @Override
 public final Object invoke() {
  kotlin.jvm.functions.Function0<kotlin.Unit> onFavoriteClick = this.fragment.onFavoriteClick;
  if (onFavoriteClick != null) {
   onFavoriteClick.invoke();
  }
  return kotlin.Unit.INSTANCE;
 }
}
