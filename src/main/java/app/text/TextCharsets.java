package app.text;

import java.nio.charset.Charset;

/**
 * kotlin.text.Charsets.UTF_8 (String.toByteArray's default) under the name the callers use.
 */
public final class TextCharsets {
    public static final Charset charset = kotlin.text.Charsets.UTF_8;
}
