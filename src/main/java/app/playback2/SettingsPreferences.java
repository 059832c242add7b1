/*
 * Reads and writes one private SharedPreferences file of playback, subtitle, clock, weather and
 * theme settings. The constructor runs a one-time migration of the VOD buffer value before any
 * getter is used. Getters read with a default, replace a null string with that same default, and
 * clamp numeric values into fixed ranges. Label methods turn stored keys into display text,
 * sending unknown keys to a fallback label. Many setters store with apply, log, and then report
 * through the single static listener unless muted is set; some setters only store, or store and
 * log.
 */
package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import q4.MathUtils;
import app.text.Strings;
import app.text.StringUtils;

public final class SettingsPreferences {
    /**
     * The one preferences file behind every getter and setter; each write uses edit().apply(),
     * which commits in memory at once and queues the disk write.
     */
    public final SharedPreferences prefs;
    /**
     * Static, so one listener is shared by every instance; it receives camelCase keys such as
     * "vodBufferMs", not the stored preference keys.
     */
    public static SettingChangeListener listener;
    /**
     * Volatile so a change on one thread is seen by notifyListener on another; while true, setters
     * still store and log, but no listener is called.
     */
    public static volatile boolean muted = false;

    public SettingsPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        prefs = sharedPreferences;
        // One-time migration: bump stored values of 5000ms or less once, WITHOUT
        // overriding values the user explicitly chose above 5000ms on later launches.
        if (!prefs.getBoolean("vod_buffer_migration_v1", false)) {
            try {
                if (prefs.contains("vod_buffer_ms")) {
                    // Example: a stored 3000 or 5000 becomes 10000 and 8000 is left alone; when
                    // the key was never stored nothing is written, and getVodBufferMs falls back
                    // to its default of 10000 anyway.
                    int oldValue = prefs.getInt("vod_buffer_ms", 10000);
                    if (oldValue <= 5000) {
                        prefs.edit().putInt("vod_buffer_ms", 10000).apply();
                        Log.w("ShowBoxPlayback", "vod_buffer_migrated old=" + oldValue + " new=10000");
                    }
                }
            } finally {
                // Flag is set even if contains-check throws — never double-migrate.
                prefs.edit().putBoolean("vod_buffer_migration_v1", true).apply();
            }
        }
    }

    /**
     * Copies the listener into a local before the null check, so a concurrent reassignment to null
     * between the check and the call cannot throw; the callback runs on the caller's thread.
     */
    public static void notifyListener(String key, Object newValue) {
        if (!muted) {
            SettingChangeListener current = listener;
            if (current != null) {
                current.onChanged(key, newValue);
            }
        }
    }

    /**
     * Locale.US pins the decimal point to '.', so the ".0s" suffix match works under any device
     * locale; 1500 gives "1.5s", and 2000 gives "2.0s", which becomes "2s".
     */
    public static String formatSeconds(int ms) {
        Object[] args = {Double.valueOf(ms / 1000.0d)};
        Locale locale = Locale.US;
        String formatted = String.format(locale, "%.1fs", Arrays.copyOf(args, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return StringUtils.replace(formatted, ".0s", "s");
    }
    /**
     * Called after the value is stored, with a boxed Integer, Boolean or String as the new value.
     */
    public interface SettingChangeListener {
        void onChanged(String key, Object value);
    }
    /**
     * The hashCode switch narrows the stored key and equals confirms it: "opaque" gives 255,
     * "none" gives 0, and "semi_transparent" or any other string gives 128.
     */
    public int getSubtitleBackgroundAlpha() {
        String value = prefs.getString("subtitle_background", "semi_transparent");
        if (value == null) {
            value = "semi_transparent";
        }
        int hash = value.hashCode();
        return hash != -1010695135 ? hash != 3387192 ? (hash == 994891265 && value.equals("semi_transparent")) ? 128 : 128 : !value.equals("none") ? 128 : 0 : !value.equals("opaque") ? 128 : 255;
    }
    /**
     * Alpha comes from getSubtitleBackgroundAlpha; "gray" gives RGB 64,64,64, "dark_blue" gives
     * 0,0,64, and "black" or any unknown key gives black, so background "none" with "gray" yields
     * a fully transparent gray.
     */
    public int getSubtitleBackgroundColor() {
        int subtitleBackgroundAlpha = getSubtitleBackgroundAlpha();
        String value = prefs.getString("subtitle_background_color", "black");
        if (value == null) {
            value = "black";
        }
        int hash = value.hashCode();
        if (hash != -1852623997) {
            if (hash != 3181155) {
                if (hash == 93818879 && value.equals("black")) {
                    return Color.argb(subtitleBackgroundAlpha, 0, 0, 0);
                }
            } else if (value.equals("gray")) {
                return Color.argb(subtitleBackgroundAlpha, 64, 64, 64);
            }
        } else if (value.equals("dark_blue")) {
            return Color.argb(subtitleBackgroundAlpha, 0, 0, 64);
        }
        return Color.argb(subtitleBackgroundAlpha, 0, 0, 0);
    }
    /**
     * Returns a packed ARGB int for "yellow", "cyan", "green" or "white"; any other string,
     * including one whose hash matches but fails equals, gets the same value as "yellow", in line
     * with getSubtitleColorLabel's fallback.
     */
    public int getSubtitleColorArgb() {
        String value = prefs.getString("subtitle_color", "yellow");
        if (value == null) {
            value = "yellow";
        }
        switch (value.hashCode()) {
            case -734239628:
                if (value.equals("yellow")) {
                    return -256;
                }
                return -256;
            case 3068707:
                if (value.equals("cyan")) {
                    return -16711681;
                }
                return -256;
            case 98619139:
                if (value.equals("green")) {
                    return -16711936;
                }
                return -256;
            case 113101865:
                if (value.equals("white")) {
                    return -1;
                }
                return -256;
            default:
                return -256;
        }
    }
    /**
     * Clamped on read as well as in the setter, so a stored 7000 reads as 5000 and -9000 as -5000.
     */
    public int getSubtitleSyncDelayMs() {
        return MathUtils.clamp(prefs.getInt("subtitle_sync_delay_ms", 0), -5000, 5000);
    }
    public void setSubtitleSyncDelayMs(int delayMs) {
        int clamped = MathUtils.clamp(delayMs, -5000, 5000);
        prefs.edit().putInt("subtitle_sync_delay_ms", clamped).apply();
        AppLog.INSTANCE.log(androidx.recyclerview.widget.StringConcat.concat("SettingsPreferences: Subtitle sync delay set to ", clamped, "ms"));
    }
    /**
     * "auto" and any unrecognised mode both give "Auto-detect"; "manual" shows the stored city, or
     * "Manual" when the city is blank.
     */
    public String formatWeatherLocationSummary() {
        String mode = prefs.getString("weather_location_mode", "auto");
        if (mode == null) {
            mode = "auto";
        }
        if (Intrinsics.areEqual(mode, "auto")) {
            return "Auto-detect";
        }
        if (!Intrinsics.areEqual(mode, "manual")) {
            return "Auto-detect";
        }
        String city = prefs.getString("weather_manual_city", "");
        if (city == null) {
            city = "";
        }
        return StringUtils.isBlank(city) ? "Manual" : city;
    }
    /**
     * Only "card" maps to "Grid"; "row" and every other value show "Row".
     */
    public String formatViewModeSummary() {
        String vodViewMode = getVodViewMode();
        return Intrinsics.areEqual(vodViewMode, "card") ? "Grid" : Intrinsics.areEqual(vodViewMode, "row") ? "Row" : "Row";
    }

    /**
     * Follows the same branches as getSubtitleBackgroundAlpha, so the label names the alpha that
     * is applied, and unknown values read "Semi-transparent".
     */
    public String getSubtitleBackgroundLabel() {
        String value = prefs.getString("subtitle_background", "semi_transparent");
        if (value == null) {
            value = "semi_transparent";
        }
        int hash = value.hashCode();
        return hash != -1010695135 ? hash != 3387192 ? (hash == 994891265 && value.equals("semi_transparent")) ? "Semi-transparent" : "Semi-transparent" : !value.equals("none") ? "Semi-transparent" : "None" : !value.equals("opaque") ? "Semi-transparent" : "Opaque";
    }
    public String getSubtitleColorLabel() {
        String value = prefs.getString("subtitle_color", "yellow");
        if (value == null) {
            value = "yellow";
        }
        // The "yellow" case and every unmatched key break out to the shared "Yellow" return.
        switch (value.hashCode()) {
            case -734239628:
                if (value.equals("yellow")) {
                    break;
                }
                break;
            case 3068707:
                if (value.equals("cyan")) {
                    return "Cyan";
                }
                break;
            case 98619139:
                if (value.equals("green")) {
                    return "Green";
                }
                break;
            case 113101865:
                if (value.equals("white")) {
                    return "White";
                }
                break;
            default:
                break;
        }
        return "Yellow";
    }
    /**
     * Matches only the exact percentages listed; any other stored number, e.g. 110, shows
     * "Medium", the same as the default 100.
     */
    public String getSubtitleSizeLabel() {
        switch (prefs.getInt("subtitle_size", 100)) {
            case 75:
                return "Small";
            case 85:
                return "Small-Medium";
            case 100:
                return "Medium";
            case 115:
                return "Medium-Large";
            case 125:
                return "Large";
            case 150:
                return "Extra Large";
            default:
                return "Medium";
        }
    }
    public boolean isAutoPlayNext() {
        return prefs.getBoolean("auto_play_next", true);
    }

    /**
     * getHomeTheme defaults to "hensoft", so this is false until "cinematic" is stored.
     */
    public boolean isCinematicTheme() {
        return Intrinsics.areEqual(getHomeTheme(), "cinematic");
    }

    public boolean isWeatherEnabled() {
        return prefs.getBoolean("weather_enabled", true);
    }

    public String getVideoDecoder() {
        String value = prefs.getString("video_decoder", "auto");
        if (value == null) {
            value = "auto";
        }
        return value;
    }
    public boolean isResumePlayback() {
        return prefs.getBoolean("resume_playback", true);
    }
    /**
     * VOD range is 1500 to 20000 ms; a stored 25000 reads as 20000 and 1000 as 1500.
     */
    public int getVodBufferMs() {
        int value = prefs.getInt("vod_buffer_ms", 10000);
        Set<String> knownValues = SettingsValidator.textColors;
        return MathUtils.clamp(value, 1500, 20000);
    }

    /**
     * TV range is narrower, 1500 to 10000 ms, with a default of 5000.
     */
    public int getTvBufferMs() {
        int value = prefs.getInt("tv_buffer_ms", 5000);
        Set<String> knownValues = SettingsValidator.textColors;
        return MathUtils.clamp(value, 1500, 10000);
    }
    /**
     * The clamped value, not the argument, is stored, logged and sent to the listener, so a
     * request of 30000 reports 20000.
     */
    public void setVodBufferMs(int bufferMs) {
        Set<String> knownValues = SettingsValidator.textColors;
        int clamped = MathUtils.clamp(bufferMs, 1500, 20000);
        prefs.edit().putInt("vod_buffer_ms", clamped).apply();
        AppLog.INSTANCE.log(androidx.recyclerview.widget.StringConcat.concat("SettingsPreferences: VOD buffer set to ", clamped, "ms"));
        notifyListener("vodBufferMs", clamped);
    }

    public void setTvBufferMs(int bufferMs) {
        Set<String> knownValues = SettingsValidator.textColors;
        int clamped = MathUtils.clamp(bufferMs, 1500, 10000);
        prefs.edit().putInt("tv_buffer_ms", clamped).apply();
        AppLog.INSTANCE.log(androidx.recyclerview.widget.StringConcat.concat("SettingsPreferences: TV buffer set to ", clamped, "ms"));
        notifyListener("tvBufferMs", clamped);
    }
    /**
     * The raw stored minutes pass through SeekAdjustKt.clampAdjustment before being returned.
     */
    public int getClockOffsetMinutes() {
        List<Integer> offsets = SeekAdjustKt.ADJUSTMENTS;
        return SeekAdjustKt.clampAdjustment(prefs.getInt("clock_offset_minutes", 0));
    }
    public String getClockTimezoneMode() {
        String mode = prefs.getString("clock_timezone_mode", "device");
        return mode == null ? "device" : mode;
    }
    public void setClockTimezoneMode(String mode) {
        prefs.edit().putString("clock_timezone_mode", mode).apply();
    }
    /**
     * "auto" with a stored id gives "Auto-detect (" plus the id plus ")", while "auto" without an
     * id falls through to the final "Auto-detect"; "manual" gives the city, or "Manual" when it is
     * blank; "device" and any other mode give "Device Default".
     */
    public String getClockTimezoneLabel() {
        String clockTimezoneMode = getClockTimezoneMode();
        if (Intrinsics.areEqual(clockTimezoneMode, "auto")) {
            String timezoneId = prefs.getString("clock_timezone_id", "");
            if (timezoneId == null) {
                timezoneId = "";
            }
            if (timezoneId.length() > 0) {
                return Strings.concat("Auto-detect (", timezoneId, ")");
            }
        } else {
            if (!Intrinsics.areEqual(clockTimezoneMode, "manual")) {
                return "Device Default";
            }
            String city = prefs.getString("clock_timezone_city", "");
            if (city == null) {
                city = "";
            }
            if (StringUtils.isBlank(city)) {
                return "Manual";
            }
            return city;
        }
        return "Auto-detect";
    }
    public void setClockTimezoneId(String id) {
        prefs.edit().putString("clock_timezone_id", id).apply();
    }
    public void setClockTimezoneCity(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        prefs.edit().putString("clock_timezone_city", city).apply();
    }

    /**
     * Narrower than the subtitle delay: -1000 to 1000 ms, clamped both on read and on write.
     */
    public int getAudioSyncDelayMs() {
        return MathUtils.clamp(prefs.getInt("audio_sync_delay_ms", 0), -1000, 1000);
    }

    public void setAudioSyncDelayMs(int delayMs) {
        int clamped = MathUtils.clamp(delayMs, -1000, 1000);
        prefs.edit().putInt("audio_sync_delay_ms", clamped).apply();
        AppLog.INSTANCE.log(androidx.recyclerview.widget.StringConcat.concat("SettingsPreferences: Audio sync delay set to ", clamped, "ms"));
        notifyListener("audioSyncDelayMs", clamped);
    }

    /**
     * 0 gives "0ms (Default)" and 250 gives "+250ms"; negative values go to
     * Strings.numberWithSuffix with no plus sign added.
     */
    public String getAudioSyncDelayLabel() {
        int delayMs = getAudioSyncDelayMs();
        return delayMs == 0 ? "0ms (Default)"
                : delayMs > 0 ? androidx.recyclerview.widget.StringConcat.concat("+", delayMs, "ms") : Strings.numberWithSuffix(delayMs, "ms");
    }

    public void setAutoPlayNext(boolean enabled) {
        prefs.edit().putBoolean("auto_play_next", enabled).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Auto-play next set to " + enabled);
        notifyListener("autoPlayNext", enabled);
    }

    public void setResumePlayback(boolean enabled) {
        prefs.edit().putBoolean("resume_playback", enabled).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Resume playback set to " + enabled);
        notifyListener("resumePlayback", enabled);
    }

    public String getDefaultAudioLanguage() {
        String langKey = prefs.getString("default_audio_language", "default");
        return langKey != null ? langKey : "default";
    }

    public void setDefaultAudioLanguage(String langKey) {
        Intrinsics.checkNotNullParameter(langKey, "langKey");
        prefs.edit().putString("default_audio_language", langKey).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Default audio language set to ".concat(langKey));
        notifyListener("defaultAudioLanguage", langKey);
    }

    /**
     * The stored default "default" and any code other than "en" or "fa" show "Device Default".
     */
    public String getDefaultAudioLanguageLabel() {
        switch (getDefaultAudioLanguage()) {
            case "en":
                return "English";
            case "fa":
                return "Persian";
            default:
                return "Device Default";
        }
    }

    public String getDefaultSubtitleLanguage() {
        String langKey = prefs.getString("default_subtitle_language", "off");
        return langKey != null ? langKey : "off";
    }

    public void setDefaultSubtitleLanguage(String langKey) {
        Intrinsics.checkNotNullParameter(langKey, "langKey");
        prefs.edit().putString("default_subtitle_language", langKey).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Default subtitle language set to ".concat(langKey));
        notifyListener("defaultSubtitleLanguage", langKey);
    }

    /**
     * The default "off" and any unknown code show "Off".
     */
    public String getDefaultSubtitleLanguageLabel() {
        switch (getDefaultSubtitleLanguage()) {
            case "en":
                return "English";
            case "fa":
                return "Persian";
            default:
                return "Off";
        }
    }

    public String getSubtitleFont() {
        String font = prefs.getString("exo_subtitle_font", "vazirmatn_regular");
        return font != null ? font : "vazirmatn_regular";
    }

    /**
     * Unknown font keys show "System Default"; when nothing is stored the key is
     * "vazirmatn_regular", shown as "Vazirmatn Regular".
     */
    public String getSubtitleFontLabel() {
        switch (getSubtitleFont()) {
            case "sahel_bold":
                return "Sahel Bold";
            case "vazirmatn_bold":
                return "Vazirmatn Bold";
            case "vazirmatn_regular":
                return "Vazirmatn Regular";
            case "sahel_regular":
                return "Sahel Regular";
            default:
                return "System Default";
        }
    }

    public String getHomeTheme() {
        String theme = prefs.getString("home_theme", "hensoft");
        return theme != null ? theme : "hensoft";
    }

    /**
     * Stores and logs only; no listener call is made for a theme change.
     */
    public void setHomeTheme(String theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        prefs.edit().putString("home_theme", theme).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Home theme set to ".concat(theme));
    }

    /**
     * The default "hensoft" and any unknown theme show "Classic Theme".
     */
    public String getHomeThemeLabel() {
        switch (getHomeTheme()) {
            case "modern":
                return "ShowBox Modern";
            case "cinematic":
                return "Cinematic";
            default:
                return "Classic Theme";
        }
    }

    public void setSubtitleBackground(String bgType) {
        Intrinsics.checkNotNullParameter(bgType, "bgType");
        prefs.edit().putString("subtitle_background", bgType).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Subtitle background set to ".concat(bgType));
        notifyListener("subtitleBackground", bgType);
    }

    public void setSubtitleColor(String colorKey) {
        Intrinsics.checkNotNullParameter(colorKey, "colorKey");
        prefs.edit().putString("subtitle_color", colorKey).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Subtitle color set to ".concat(colorKey));
        notifyListener("subtitleColor", colorKey);
    }

    /**
     * The size is stored unclamped; only the six values in getSubtitleSizeLabel get their own
     * label.
     */
    public void setSubtitleSize(int size) {
        prefs.edit().putInt("subtitle_size", size).apply();
        AppLog.INSTANCE.log(androidx.recyclerview.widget.StringConcat.concat("SettingsPreferences: Subtitle size set to ", size, "%"));
        notifyListener("subtitleSize", size);
    }

    public String getTempUnit() {
        String unit = prefs.getString("temp_unit", "celsius");
        return unit != null ? unit : "celsius";
    }

    public String getVodViewMode() {
        String mode = prefs.getString("vod_view_mode", "row");
        return mode != null ? mode : "row";
    }

    public void setVodViewMode(String mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        prefs.edit().putString("vod_view_mode", mode).apply();
        AppLog.INSTANCE.log("SettingsPreferences: VOD view mode set to ".concat(mode));
        notifyListener("vodViewMode", mode);
    }

    public void setWeatherCachedCity(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        prefs.edit().putString("weather_cached_city", city).apply();
    }

    public void setWeatherLocationMode(String mode) {
        prefs.edit().putString("weather_location_mode", mode).apply();
        AppLog.INSTANCE.log("SettingsPreferences: Weather location mode set to ".concat(mode));
    }
}
