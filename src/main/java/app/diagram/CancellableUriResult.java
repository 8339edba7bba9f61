/*
 * Immutable value that pairs a cancel flag with an optional Uri. Equality covers both fields, so
 * two results with the same flag and Uri compare equal and hash alike.
 */
package app.diagram;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result type which wraps a boolean [wasCancelled] and Uri [uri]
 */
public final class CancellableUriResult {
    public final boolean wasCancelled;

    /**
     * May be null; equals and hashCode both handle a null uri.
     */
    public final Uri uri;

    public CancellableUriResult(boolean wasCancelled, Uri uri) {
        this.wasCancelled = wasCancelled;
        this.uri = uri;
    }

    /** The Kotlin callers read it as `cancelled`. */
    public final boolean getCancelled() { return wasCancelled; }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CancellableUriResult)) return false;
        CancellableUriResult result = (CancellableUriResult) other;
        if (this.wasCancelled != result.wasCancelled) return false;
        if (!Intrinsics.areEqual(this.uri, result.uri)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // These are the same seeds as Boolean.hashCode, so a cancelled result with no uri gives
        // 1231 * 31 + 0 = 38161.
        int result = wasCancelled ? 1231 : 1237;
        result = result * 31;
        Uri uri = this.uri;
        result = result + (uri == null ? 0 : uri.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Result(wasCancelled=" + this.wasCancelled + ", uri=" + this.uri + ')';
    }
}
