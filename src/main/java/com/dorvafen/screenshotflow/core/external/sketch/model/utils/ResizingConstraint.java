/*
 * Wraps an int that must lie in 0 to 127 inclusive; the constructor stores it, then checks it, and
 * throws when it is out of range.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

public final class ResizingConstraint {

    public ResizingConstraint(int value) {
        try {
            this.value = value;
            // The checked Exception leaves through sneakyThrow without a throws clause; 127
            // passes, while 128 or -1 throws.
            if (!this.isUnitInterval(value)) {
                throw new Exception("Illegal number value");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean isUnitInterval(int num) {
        return num >= 0 && num < 128;
    }

    private final int value;

    public final int getValue() {
        return this.value;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
