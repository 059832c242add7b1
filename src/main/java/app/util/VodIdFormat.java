package app.util;

import kotlin.text.Regex;

/** Shape of a portal VOD id: digits only. */
public final class VodIdFormat {
    public static final Regex pattern = new Regex("^[0-9]+$");

    private VodIdFormat() {
    }
}
