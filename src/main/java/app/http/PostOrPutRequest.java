/*
 * Body-carrying HTTP request that sends POST or PUT according to methodKind, parsing the URI the
 * same way for every kind.
 */
package app.http;

import java.net.URI;

public final class PostOrPutRequest extends EntityEnclosingRequest {
    // 0 => POST, any other value => PUT
    public final int methodKind;

    public PostOrPutRequest(String uri, int methodKind) {
        super();
        this.methodKind = methodKind;
        switch (methodKind) {
            case 0:
                // URI.create throws IllegalArgumentException for a malformed string.
                setURI(URI.create(uri));
                break;
            case 1:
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
                return "POST";
            default:
                return "PUT";
        }
    }
}
