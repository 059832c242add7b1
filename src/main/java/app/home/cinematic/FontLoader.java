/*
 * Picks typefaces for on-screen text and keeps them in a process-wide map keyed by asset path or
 * resource name. Text with Arabic-script characters gets a bundled asset font, and other text gets
 * a font resource. Every loader returns the caller's fallback when it obtains no typeface. The
 * regular and bold pickers both use containsArabic, so the same text gets the same family in
 * either weight.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.elrenix.tvplayer.R;

import java.util.HashMap;

public final class FontLoader {
    /**
     * Shared by both loaders. Asset fonts are keyed by their "fonts/" path and resource fonts by a
     * fixed name, so the two kinds of key never collide.
     */
    public static final HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Matches a single character from the Arabic, Arabic Supplement, Arabic Presentation Forms-A
     * or Arabic Presentation Forms-B Unicode blocks.
     */
    public static final kotlin.text.Regex arabicPattern = new kotlin.text.Regex("[\\u0600-\\u06FF\\u0750-\\u077F\\uFB50-\\uFDFF\\uFE70-\\uFEFF]");

    /**
     * On a cache miss the asset is loaded with Typeface.createFromAsset. Any Throwable becomes a
     * failure result instead of propagating, and the fallback is returned whenever no typeface was
     * obtained.
     */
    public static Typeface loadAssetTypeface(Context context, String assetPath, Typeface fallback) {
        HashMap<String, Typeface> hashMap = typefaceCache;
        Object cached = hashMap.get(assetPath);
        if (cached == null) {
            Object loaded;
            try {
                loaded = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Throwable th) {
                loaded = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(th);
            }
            if (!(loaded instanceof kotlin.Result.Failure)) {
                cached = loaded;
            }
            // A failed load is cached as null so it is not retried.
            hashMap.put(assetPath, (Typeface) cached);
        }
        Typeface typeface = (Typeface) cached;
        return typeface != null ? typeface : fallback;
    }

    /**
     * Bold text with Arabic-script characters uses the bold asset font and other text the bold
     * font resource. Both fall back to Typeface.DEFAULT_BOLD.
     */
    public static Typeface getBoldTypeface(Context context, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (containsArabic(charSequence)) {
            Typeface typeFace = Typeface.DEFAULT_BOLD;
            Intrinsics.checkNotNullExpressionValue(typeFace, "DEFAULT_BOLD");
            return loadAssetTypeface(context, "fonts/Vazirmatn-Bold.ttf", typeFace);
        } else {
            Typeface typeFace = Typeface.DEFAULT_BOLD;
            Intrinsics.checkNotNullExpressionValue(typeFace, "DEFAULT_BOLD");
            return loadFontResource(context, R.font.satoshi_bold, "satoshi_bold", typeFace);
        }
    }

    /**
     * Follows the same cache-and-fallback path as loadAssetTypeface, keyed by cacheKey instead of
     * by the resource id.
     */
    public static Typeface loadFontResource(Context context, int res, String cacheKey, Typeface fallback) {
        HashMap<String, Typeface> hashMap = typefaceCache;
        Object cached = hashMap.get(cacheKey);
        if (cached == null) {
            Object loaded;
            try {
                ThreadLocal<TypedValue> threadLocal = g0.e_2.a;
                // A restricted context skips loading and yields null, which leads to the fallback.
                // Otherwise g0.e_2.a is called with the resource id and a new TypedValue.
                loaded = context.isRestricted() ? null : g0.e_2.a(context, res, new TypedValue(), 0, null, false);
            } catch (Throwable th) {
                loaded = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(th);
            }
            if (!(loaded instanceof kotlin.Result.Failure)) {
                cached = loaded;
            }
            hashMap.put(cacheKey, (Typeface) cached);
        }
        Typeface typeface = (Typeface) cached;
        return typeface != null ? typeface : fallback;
    }

    /**
     * Null or empty text counts as non-Arabic without running the regex.
     */
    public static boolean containsArabic(CharSequence charSequence) {
        return charSequence != null && charSequence.length() != 0 && arabicPattern.containsMatchIn(charSequence);
    }

    /**
     * Takes no text, so the medium weight never switches to the Arabic asset font. Its fallback is
     * the system sans-serif-medium family in normal style.
     */
    public static Typeface getMediumTypeface(Context context) {
        Typeface mediumFallbackTypeface = Typeface.create("sans-serif-medium", 0);
        Intrinsics.checkNotNullExpressionValue(mediumFallbackTypeface, "create(...)");
        return loadFontResource(context, R.font.satoshi_medium, "satoshi_medium", mediumFallbackTypeface);
    }

    /**
     * Mirrors getBoldTypeface for regular weight, using the regular asset font or font resource
     * with Typeface.DEFAULT as the fallback.
     */
    public static Typeface getRegularTypeface(Context context, CharSequence charSequence) {
        if (containsArabic(charSequence)) {
            Typeface arabicFallback = Typeface.DEFAULT;
            Intrinsics.checkNotNullExpressionValue(arabicFallback, "DEFAULT");
            return loadAssetTypeface(context, "fonts/Vazirmatn-Regular.ttf", arabicFallback);
        } else {
            Typeface defaultFallback = Typeface.DEFAULT;
            Intrinsics.checkNotNullExpressionValue(defaultFallback, "DEFAULT");
            return loadFontResource(context, R.font.satoshi_regular, "satoshi_regular", defaultFallback);
        }
    }
}
