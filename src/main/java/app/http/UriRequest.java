/*
 * Request contract exposing the method name, the target URI and whether the request was aborted.
 */
package app.http;

import java.net.URI;

import http2.HttpRequest;

public interface UriRequest extends HttpRequest {
    String getMethod();

    URI getURI();

    boolean isAborted();
}
