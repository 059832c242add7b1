package app.text;

import java.nio.charset.Charset;

/**
 * kotlin.text.Charsets under the name the callers use.
 */
public final class Encodings {
    public static final Charset UTF_8 = kotlin.text.Charsets.UTF_8;
}
