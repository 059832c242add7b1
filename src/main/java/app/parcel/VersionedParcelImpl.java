/*
 * Reads and writes versioned fields through an Android Parcel, framing each written field as a
 * size int, then a field id int, then its payload, so a reader can skip frames it does not want.
 * setOutputField closes the previous frame and reserves a zero size slot, recording its position
 * in pendingSizePositions; closeField later overwrites that slot with the frame's byte length.
 * hasField walks frames forward from readPosition by those lengths until it meets the requested id
 * or passes it. copy builds a nested instance that shares the same parcel and reflection caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.fragment.app.i0_2;

import app.maps.CacheMap;

import java.lang.reflect.Method;

/**
 * A VersionedParcel implementation wrapping an Android {@link Parcel}.
 */
public final class VersionedParcelImpl extends VersionedParcel {

    /**
     * Maps each written field id to the parcel position of its reserved size slot, which
     * closeField patches.
     */
    public final SparseIntArray pendingSizePositions;
    public final Parcel parcel;
    public final int parcelStart;
    public final int parcelEnd;
    public final String prefix;
    /**
     * Start of the next unread frame header; it begins at parcelStart and only hasField advances
     * it.
     */
    public int readPosition; // For reading only.
    public int currentFieldId = -1; // For writing only.
    public int nextFieldId = -1; // For reading only.

    /**
     * Covers the parcel from its current position to its data size, with fresh caches.
     */
    public VersionedParcelImpl(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                /* prefix= */ "",
                new CacheMap<String, Method>(),
                new CacheMap<String, Method>(),
                new CacheMap<String, Class>());
    }

    public VersionedParcelImpl(
            Parcel parcel,
            int start,
            int end,
            String prefix,
            CacheMap<String, Method> readCache,
            CacheMap<String, Method> writeCache,
            CacheMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);
        this.pendingSizePositions = new SparseIntArray();
        this.parcel = parcel;
        this.parcelStart = start;
        this.parcelEnd = end;
        readPosition = start;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcelImpl copy() {
        // The nested range starts at the parcel's current position and ends at readPosition,
        // unless no frame has been skipped yet, in which case it keeps this instance's end.
        return new VersionedParcelImpl(
                parcel,
                parcel.dataPosition(),
                readPosition == parcelStart ? parcelEnd : readPosition,
                i0_2.e(new StringBuilder(), prefix, "  "),
                readCache,
                writeCache,
                classCache);
    }

    @Override
    public boolean readBoolean() {
        // Any nonzero int reads as true, while writeBoolean only writes 1 or 0.
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int len = parcel.readInt();
        // A negative length is the marker writeByteArray writes for null, so it reads back as
        // null.
        if (len < 0) {
            return null;
        } else {
            byte[] ret = new byte[len];
            parcel.readByteArray(ret);
            return ret;
        }
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    /**
     * Compares the decimal strings of the ids, so the scan stops once the next id's string sorts
     * after the requested one. On a match the parcel is left just past that frame's header, at the
     * start of its payload.
     */
    @Override
    public boolean hasField(int fieldId) {
        while (readPosition < parcelEnd) {
            if (nextFieldId == fieldId) {
                return true;
            } else if (String.valueOf(nextFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                parcel.setDataPosition(readPosition);
                int size = parcel.readInt();
                nextFieldId = parcel.readInt();
                // The stored size is measured from the size slot itself, so adding it moves
                // readPosition onto the next frame's header.
                readPosition += size;
            }
        }
        return nextFieldId == fieldId;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(VersionedParcelImpl.class.getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void setOutputField(int fieldId) {
        closeField();
        currentFieldId = fieldId;
        pendingSizePositions.put(fieldId, parcel.dataPosition());
        // This placeholder is overwritten by closeField once the field's payload is written and
        // its end is known.
        writeInt(0); // We will write the real value later.
        writeInt(fieldId);
    }

    @Override
    public void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    @Override
    public void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    /**
     * Writes the size of the current field back to the position reserved for it, so that
     * future reads can skip over the field.
     */
    public void closeField() {
        int i = currentFieldId;
        if (i >= 0) {
            // The size covers the size int, the id int and the payload; for a single int payload,
            // offset 100 and current 112 store 12.
            int offset = pendingSizePositions.get(i);
            int current = parcel.dataPosition();
            parcel.setDataPosition(offset);
            parcel.writeInt(current - offset);
            // Restores the write position so later writes continue after the payload rather than
            // overwriting it.
            parcel.setDataPosition(current);
        }
    }
}
