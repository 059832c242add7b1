package app.playback2;

import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.List;

/**
 * Storage for the buffered sync changes.
 */
public interface SyncStore {
    /**
     * loadChanges returns the buffered SyncChange values that saveChanges stores.
     */
    List<SyncChange> loadChanges();
    void saveChanges(List<SyncChange> list);
}
