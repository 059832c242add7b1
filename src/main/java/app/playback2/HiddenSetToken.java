package app.playback2;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

/** Gson type token for a stored set of hidden IDs. */
public final class HiddenSetToken extends TypeToken<Set<? extends String>> {}
