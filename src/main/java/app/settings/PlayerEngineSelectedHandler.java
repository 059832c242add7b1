/*
 * Stores the playback engine picked in settings and refreshes that row's subtitle. It then adds or
 * removes the "audio_sync" row in the fragment's option list so the list matches the stored
 * engine. The row change edits the adapter's backing list in place and reports it with
 * notifyItemRemoved or notifyItemInserted, so only that row changes in the RecyclerView.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;

import app.log.AppLog;
import app.playback2.SettingsPreferences;

public final class PlayerEngineSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SettingsFragment fragment;

    public PlayerEngineSelectedHandler(SettingsFragment settingsFragment) {
        super(1);
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object argument) {
        SettingsFragment.SettingsOption settingsOption = (SettingsFragment.SettingsOption) argument;
        Intrinsics.checkNotNullParameter(settingsOption, "option");
        AppLog.Logger logger = AppLog.LOGGER;
        logger.log("SettingsFragment: Player engine selected: " + settingsOption.value);
        SettingsPreferences settingsPreferences = this.fragment.settingsPreferences;
        if (settingsPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        String engine = settingsOption.value;
        Intrinsics.checkNotNullParameter(engine, "engine");
        // The value is written straight to SharedPreferences with apply. apply updates the
        // in-memory map at once and writes to disk later, so the read below already sees the new
        // engine.
        settingsPreferences.prefs.edit().putString("playback_engine", engine).apply();
        logger.log("SettingsPreferences: Playback engine set to ".concat(engine));
        SettingsOptionAdapter settingsOptionAdapter = this.fragment.optionAdapter;
        if (settingsOptionAdapter != null) {
            settingsOptionAdapter.updateSubtitle("playback_engine", this.fragment.getPlaybackEngineLabel());
        }
        SettingsOptionAdapter settingsOptionAdapter2 = this.fragment.optionAdapter;
        // -1 means either that there is no adapter or that there is no audio_sync row. With no
        // adapter, the removal branch does nothing, and the insertion branch finds no decoder row,
        // so the list is left alone.
        int audioSyncIndex = settingsOptionAdapter2 != null ? settingsOptionAdapter2.indexOfId("audio_sync") : -1;
        SettingsPreferences settingsPreferences2 = this.fragment.settingsPreferences;
        if (settingsPreferences2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
            throw null;
        }
        // The engine is read back from preferences rather than taken from the option. A missing or
        // null value counts as "exoplayer".
        String string = settingsPreferences2.prefs.getString("playback_engine", "exoplayer");
        if (string == null) {
            string = "exoplayer";
        }
        // The "audio_sync" row is shown only for engines other than ExoPlayer.
        if (Intrinsics.areEqual(string, "exoplayer")) {
            if (audioSyncIndex >= 0) {
                SettingsOptionAdapter settingsOptionAdapter3 = this.fragment.optionAdapter;
                if (settingsOptionAdapter3 != null) {
                    ArrayList arrayList = settingsOptionAdapter3.getSettingsOptions();
                    Iterator<SettingsOption> it = ((ArrayList<SettingsOption>) arrayList).iterator();
                    // The list is scanned again instead of reusing audioSyncIndex, so the removed
                    // index is the row's current position in the list.
                    int index = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        }
                        SettingsOption next = it.next();
                        if (Intrinsics.areEqual(next.optionId, "audio_sync")) {
                            break;
                        }
                        index++;
                    }
                    if (index >= 0) {
                        arrayList.remove(index);
                        settingsOptionAdapter3.notifyItemRemoved(index);
                    }
                }
            }
        } else if (audioSyncIndex < 0) {
            SettingsOptionAdapter settingsOptionAdapter4 = this.fragment.optionAdapter;
            // The row is inserted directly after "video_decoder", and is not added at all if that
            // row is missing. For example, a decoder row at index 2 puts Audio Sync at index 3.
            int decoderIndex = settingsOptionAdapter4 != null ? settingsOptionAdapter4.indexOfId("video_decoder") : -1;
            if (decoderIndex >= 0) {
                SettingsOptionAdapter settingsOptionAdapter5 = this.fragment.optionAdapter;
                if (settingsOptionAdapter5 != null) {
                    int insertAt = decoderIndex + 1;
                    SettingsPreferences settingsPreferences3 = this.fragment.settingsPreferences;
                    if (settingsPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                    SettingsOption audioSyncItem = new SettingsOption("audio_sync", "Audio Sync", settingsPreferences3.getAudioSyncDelayLabel(), SettingsOptionType.LIST, false, false, 48);
                    ArrayList arrayList = settingsOptionAdapter5.getSettingsOptions();
                    // The insert position comes from q4.j_2.A, given insertAt, 0 and the list
                    // size. The same position goes to notifyItemInserted, so the adapter and the
                    // list agree.
                    int position = q4.j_2.A(insertAt, 0, arrayList.size());
                    arrayList.add(position, audioSyncItem);
                    settingsOptionAdapter5.notifyItemInserted(position);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
