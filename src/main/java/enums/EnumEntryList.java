/*
 * Presents an array of enum constants as a list, finding membership and position from each
 * constant's ordinal instead of scanning the array. The array is held exactly as passed in and
 * must be in ordinal order: contains and indexOf look only at the slot matching the element's
 * ordinal. lastIndexOf gives the same answer as indexOf, and get is the only method that walks by
 * index.
 */
package enums;

import text.FrameNames;

import java.io.Serializable;

import core.Checks;

import util.UploadStatus;

public final class EnumEntryList extends UploadStatus implements EntryList, Serializable {
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        Checks.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    // An element is contained when the entry at its ordinal is that same element.
    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum entry = (Enum) element;
        Checks.checkNotNullParameter(entry, "element");
        int ordinal = entry.ordinal();
        Enum[] entries = this.entries;
        Checks.checkNotNullParameter(entries, "<this>");
        // For example, with entries [A, B, C], B has ordinal 1 and entries[1] is B, so it is
        // found. A constant from another enum with ordinal 1 fails the identity check, and an
        // ordinal of 5 falls outside the array, giving null.
        return (ordinal >= 0 && ordinal <= entries.length + -1 ? entries[ordinal] : null) == entry;
    }

    @Override
    public final Object get(int index) {
        Enum[] entries = this.entries;
        int length = entries.length;
        if (index < 0 || index >= length) {
            // An out-of-range index, including any index on an empty array, throws with both the
            // index and the size in the message.
            throw new IndexOutOfBoundsException(FrameNames.concat("index: ", index, ", size: ", length));
        }
        return entries[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        Checks.checkNotNullParameter(entry, "element");
        int ordinal = entry.ordinal();
        Enum[] entries = this.entries;
        Checks.checkNotNullParameter(entries, "<this>");
        // Returns the ordinal only when that slot holds this very constant, otherwise -1.
        if ((ordinal >= 0 && ordinal <= entries.length + -1 ? entries[ordinal] : null) == entry) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) element;
        Checks.checkNotNullParameter(entry, "element");
        // Each constant can only be found at its ordinal, so the last index equals the first.
        return indexOf(entry);
    }
}
