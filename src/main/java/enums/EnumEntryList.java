package enums;

import text.FrameNames;

import java.io.Serializable;

import core.Checks;

import util.UploadStatus;

/**
 * Fixed list backed by an enum array; lookups assume each entry sits at its own ordinal.
 */
public final class EnumEntryList extends UploadStatus implements EntryList, Serializable {
    public final Enum[] entries;

    /**
     * The array is stored as given, so later changes to it show through this list.
     */
    public EnumEntryList(Enum[] enumArr) {
        Checks.checkNotNullParameter(enumArr, "entries");
        this.entries = enumArr;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    // An element is contained when the entry at its ordinal is that same element.
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum enumR = (Enum) obj;
        Checks.checkNotNullParameter(enumR, "element");
        int ordinal = enumR.ordinal();
        Enum[] enumArr = this.entries;
        Checks.checkNotNullParameter(enumArr, "<this>");
        // An ordinal outside the array gives null, which never equals the non-null element.
        return (ordinal >= 0 && ordinal <= enumArr.length + -1 ? enumArr[ordinal] : null) == enumR;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(FrameNames.concat("index: ", index, ", size: ", length));
        }
        return enumArr[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum enumR = (Enum) obj;
        Checks.checkNotNullParameter(enumR, "element");
        int ordinal = enumR.ordinal();
        Enum[] enumArr = this.entries;
        Checks.checkNotNullParameter(enumArr, "<this>");
        // Only the slot at the element's ordinal is checked; any mismatch gives -1.
        if ((ordinal >= 0 && ordinal <= enumArr.length + -1 ? enumArr[ordinal] : null) == enumR) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum enumR = (Enum) obj;
        Checks.checkNotNullParameter(enumR, "element");
        // Lookup checks a single slot, so the last index always equals the first.
        return indexOf(enumR);
    }
}
