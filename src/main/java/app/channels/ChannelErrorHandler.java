/*
 * Shared single instance that passes a channel error string, prefixed with "MainBrowseFragment:
 * Channel Error - ", to a_2.a.c. A null value is ignored, and Unit is returned either way.
 */
package app.channels;

import i5.a_2;

public final class ChannelErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final ChannelErrorHandler INSTANCE = new ChannelErrorHandler(1);

    public ChannelErrorHandler(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            a_2.a.c("MainBrowseFragment: Channel Error - ".concat(str));
        }
        return kotlin.Unit.INSTANCE;
    }
}
