package views;

/** Thrown when the WebView drew nothing into the export bitmap. */
public final class EmptyBitmapException extends Exception {
    /**
     * A checked exception, so Java callers must catch or declare it. It carries a message and no
     * cause.
     */
    public EmptyBitmapException(String message) {
        super(message);
    }
}
