/*
 * Checked exception with a fixed message that keeps a status code parsed from text. Text that
 * isn't an integer, including null, leaves the code at 0.
 */
package app.util;

public final class ServiceUnavailableException extends Exception {
    public final int statusCode;

    public ServiceUnavailableException(String statusCodeText) {
        super("Service Unavailable");
        int code = 0;
        try {
            code = Integer.parseInt(statusCodeText);
        } catch (NumberFormatException ignored) {
        }
        this.statusCode = code;
    }
}
