/*
 * Wraps a float that must lie in 0.0 to 1.0 inclusive; the constructor stores it, then checks it,
 * and rethrows any failure unchecked through sneakyThrow.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.utils;

public final class UnitInterval {

    public UnitInterval(float value) {
        try {
            this.value = value;
            if (!this.isUnitInterval(value)) {
                throw new Exception("Illegal number value");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean isUnitInterval(float num) {
        // NaN fails both comparisons, so it is rejected too; 1.0 passes and 1.01 throws.
        return num <= 1.0F && 0.0F <= num;
    }

    private final float value;

    public final float getValue() {
        return this.value;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
