/*
 * Shared singleton one-argument function that logs a non-null error message with a fixed
 * SelectionListFragment prefix. A null message is skipped, and Unit is returned either way.
 */
package app.series.browser;

public final class ErrorLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
 public static final ErrorLogger INSTANCE = new ErrorLogger(1);

 @Override
 public final Object invoke(Object obj) {
  String str = (String) obj;
  if (str != null) {
   i5.a_2.a.c("SelectionListFragment error: ".concat(str));
  }
  return kotlin.Unit.INSTANCE;
 }

 public ErrorLogger(int arity) {
  super(arity);
 }
}
