/*
 * HTTP message that also exposes its request line.
 */
package http2;

public interface HttpRequest extends HttpMessage {
    RequestLine getRequestLine();
}
