/*
 * Combines the http2 response type with Closeable, allowing try-with-resources use.
 */
package app.http;

import java.io.Closeable;

public interface HttpResponse extends http2.HttpResponse, Closeable {
}
