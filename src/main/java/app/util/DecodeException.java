/*
 * Checked exception for decode failures, with an optional cause.
 */
package app.util;

public final class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
