/*
 * HTTP message type with no members of its own.
 */
package http2;

public interface HttpResponse extends HttpMessage {
}
