package app.series.browser;

public final class ErrorLogger extends m4.l_2 implements l4.l_2 {
 public static final ErrorLogger INSTANCE = new ErrorLogger(1);

 @Override
 public final Object invoke(Object obj) {
  String str = (String) obj;
  // Null messages are skipped; others are logged with a fragment prefix.
  if (str != null) {
   i5.a_2.a.c("SelectionListFragment error: ".concat(str));
  }
  return z3.l_2.a;
 }

 public ErrorLogger(int arity) {
  super(arity);
 }
}
