/*
 * Body-less HTTP request whose method name comes from methodKind; the URI is parsed the same way
 * for every kind.
 */
package app.http;

import java.net.URI;

public final class HttpMethodRequest extends AbstractHttpRequest {

    public final int methodKind; // 0 DELETE, 1 GET, 2 HEAD, 3 OPTIONS, 4 TRACE

    public HttpMethodRequest(String uri, int methodKind) {
        super();
        this.methodKind = methodKind;
        switch (methodKind) {
            case 0:
                // URI.create throws IllegalArgumentException for a malformed string, so
                // construction fails rather than storing a bad URI.
                setURI(URI.create(uri));
                break;
            case 1:
                setURI(URI.create(uri));
                break;
            case 2:
                setURI(URI.create(uri));
                break;
            case 3:
                setURI(URI.create(uri));
                break;
            case 4:
                setURI(URI.create(uri));
                break;
            default:
                setURI(URI.create(uri));
                break;
        }
    }

    @Override
    public final String getMethod() {
        switch (methodKind) {
            case 0:
                return "DELETE";
            case 1:
                return "GET";
            case 2:
                return "HEAD";
            case 3:
                return "OPTIONS";
            // Any kind outside 0 to 3, including 5 or a negative value, sends TRACE.
            default:
                return "TRACE";
        }
    }
}
