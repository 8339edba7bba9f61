package app.heap;

import app.internal.ConstructorMarker;
import app.jobs.SlotHandler;

public final class SlotArrays {
    public final Object[] values;
    public final SlotHandler[] handlers;

    /**
     * Both arrays get the same length size, so a value and its handler share the same slot number.
     */
    public SlotArrays(ConstructorMarker marker, int size) {
        this.values = new Object[size];
        this.handlers = new SlotHandler[size];
    }
}
