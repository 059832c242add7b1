package app.proto;

import com.google.crypto.tink.shaded.protobuf.y_2;

import java.nio.charset.Charset;

import v2.c0_2;
import v2.d0_2;
import v2.i0_2;
import v2.z_2;

/**
 * Copies the entries of a c0_2 message into a new d0_2 message.
 */
public final class ProtoMapper {

    public static final int DEFAULT_INDEX = 0;

    static {
        // Resolves the UTF-8 charset when the class is loaded; the result is not kept.
        Charset.forName("UTF-8");
    }

    /**
     * Copies the message id first, then one entry per source entry, keeping the order of
     * source.J(); a source with no entries yields a message with no entries.
     */
    public static d0_2 toProto(c0_2 source) {
        y_2.a_2 builder = d0_2.I();
        int id = source.K();
        builder.m();
        d0_2.F((d0_2) builder.e, id);
        for (c0_2.b_2 entry : source.J()) {
            // A fresh builder per entry, so no field set for one entry can carry over into the
            // next.
            y_2.a_2 entryBuilder = d0_2.b_2.K();
            String name = entry.J().K();
            entryBuilder.m();
            d0_2.b_2.F((d0_2.b_2) entryBuilder.e, name);
            z_2 state = entry.M();
            entryBuilder.m();
            d0_2.b_2.H((d0_2.b_2) entryBuilder.e, state);
            i0_2 kind = entry.L();
            entryBuilder.m();
            d0_2.b_2.G((d0_2.b_2) entryBuilder.e, kind);
            int entryId = entry.K();
            entryBuilder.m();
            d0_2.b_2.I((d0_2.b_2) entryBuilder.e, entryId);
            d0_2.b_2 builtEntry = (d0_2.b_2) entryBuilder.j();
            builder.m();
            d0_2.G((d0_2) builder.e, builtEntry);
        }
        return (d0_2) builder.j();
    }
}
