/*
 * Zero-argument Kotlin function that dismisses the captured Dialog when invoked;
 * EpisodeItemClickListener wires it to the Cancel row of its episode action dialog.
 */
package app.series.browser;

import android.app.Dialog;

public final class DismissDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
 public final Dialog dialog;

 public DismissDialogAction(Dialog dialog) {
  super(0);
  this.dialog = dialog;
 }

 @Override
 public final Object invoke() {
  this.dialog.dismiss();
  return kotlin.Unit.INSTANCE;
 }
}
