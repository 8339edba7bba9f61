/*
 * HTTP protocol versions, with HTTP/1.1 kept as a shared constant.
 */
package http2;

public final class HttpVersion extends ProtocolVersion {
    public static final HttpVersion HTTP_1_1;

    static {
        new HttpVersion(0, 9);
        new HttpVersion(1, 0);
        HTTP_1_1 = new HttpVersion(1, 1);
    }

    public HttpVersion(int major, int minor) {
        super(major, minor);
    }
}
