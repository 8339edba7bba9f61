package http;

import java.nio.charset.Charset;

public abstract class HttpConstants {
    /**
     * Holds ISO-8859-1, read when the class initializes.
     */
    public static final Charset charset = http2.Charsets.ISO_8859_1;

    static {
        Charset charset1 = http2.Charsets.ISO_8859_1;
    }
}
