package app.playback2;

import kotlin.text.StringsKt;

public final class NotBlankPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1
{
    public static final NotBlankPredicate INSTANCE = new NotBlankPredicate(1);
    
    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        // Negation of StringsKt.isBlank, the same test readHiddenSet uses to drop entries.
        return !StringsKt.isBlank(it);
    }

    public NotBlankPredicate(int arity) {
        super(arity);
    }
}
