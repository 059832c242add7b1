package app.playback2;

public final class NotBlankPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1
{
    public static final NotBlankPredicate INSTANCE = new NotBlankPredicate(1);
    
    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        // Negation of t4.l_2.I, the same test readHiddenSet uses to drop entries.
        return !t4.l_2.I(it);
    }

    public NotBlankPredicate(int arity) {
        super(arity);
    }
}
