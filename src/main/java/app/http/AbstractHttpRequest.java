/*
 * Base for HTTP requests that hold a URI, an optional protocol version and a request config, while
 * subclasses name the method. The request line is built from getMethod, getProtocolVersion and
 * getURI. When no version is set, it falls back to one derived from the request params through
 * Checks. releaseConnection calls the reset inherited from ExecutionAwareRequest.
 */
package app.http;

import java.net.URI;

import org.apache.http.message.BasicRequestLine;

import clientconfig.RequestConfig;
import runtime.Checks;

import http2.ProtocolVersion;
import http2.RequestLine;

public abstract class AbstractHttpRequest extends ExecutionAwareRequest implements UriRequest {

    private RequestConfig config;
    private URI uri;
    private ProtocolVersion version;

    public RequestConfig getConfig() {
        return this.config;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        // A version set through setProtocolVersion takes precedence over the one derived from
        // params.
        return this.version != null ? this.version : Checks.getProtocolVersion(getParams());
    }

    @Override
    public RequestLine getRequestLine() {
        String method = getMethod();
        ProtocolVersion ver = getProtocolVersion();
        URI requestUri = getURI();
        String uritext = null;
        if (requestUri != null) {
            // toASCIIString percent-encodes non-ASCII characters, so a path "/ü" is sent as
            // "/%C3%BC".
            uritext = requestUri.toASCIIString();
        }
        // A missing or empty URI becomes "/", so a GET with no URI yields the line GET / followed
        // by the version.
        if (uritext == null || uritext.isEmpty()) {
            uritext = "/";
        }
        return new BasicRequestLine(method, uritext, ver);
    }

    @Override
    public URI getURI() {
        return this.uri;
    }

    public void releaseConnection() {
        reset();
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public void setProtocolVersion(ProtocolVersion version) {
        this.version = version;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    public void started() {
    }

    @Override
    public String toString() {
        // Uses the raw URI, so a request without one prints "null" where the request line would
        // show "/".
        return getMethod() + " " + getURI() + " " + getProtocolVersion();
    }
}
