package app.util;

public final class ServiceUnavailableException extends Exception {
    public final int statusCode;

    public ServiceUnavailableException(String str) {
        super("Service Unavailable");
        int code = 0;
        try {
            code = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
        }
        this.statusCode = code;
    }
}
