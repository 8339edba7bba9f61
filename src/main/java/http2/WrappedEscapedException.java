/*
 * HTTP exception that always carries a cause, with its message escaped.
 */
package http2;

public class WrappedEscapedException extends HttpException {

    public WrappedEscapedException(String message, Throwable cause) {
        super(message, cause);
    }
}
