/*
 * Immutable value that pairs a cancel flag with a required document type and compares results by
 * both fields.
 */
package app.diagram;

import documents.DocumentType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result type which wraps a boolean [wasCancelled] and [DocumentType] [fileType]
 */
public final class FileTypeResult {
    public final boolean wasCancelled;

    public final DocumentType fileType;

    public FileTypeResult(boolean wasCancelled, DocumentType fileType) {
        // A null type fails here, which lets hashCode call fileType.hashCode without a null check.
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        this.wasCancelled = wasCancelled;
        this.fileType = fileType;
    }

    /** The Kotlin callers read it as `cancelled`. */
    public final boolean getCancelled() { return wasCancelled; }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileTypeResult)) return false;
        FileTypeResult result = (FileTypeResult) other;
        if (this.wasCancelled != result.wasCancelled) return false;
        // Types are compared by reference, not with equals.
        if (this.fileType != result.fileType) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // These are the same seeds as Boolean.hashCode: a cancelled result starts at 1231 and a
        // kept one at 1237, then each is multiplied by 31 and the type's hash is added.
        int result = wasCancelled ? 1231 : 1237;
        result = result * 31;
        result = result + fileType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Result(wasCancelled=" + this.wasCancelled + ", fileType=" + this.fileType + ')';
    }
}
