/*
 * Message body that reports only its content length.
 */
package http2;

public interface HttpEntity {
    long getContentLength();
}
