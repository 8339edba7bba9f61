package http;

import java.nio.charset.Charset;

public abstract class HttpConstants {
    /**
     * Holds the same Charset as u2.b_2.a, read when the class initializes.
     */
    public static final Charset charset = u2.b_2.a;

    static {
        Charset charset1 = u2.b_2.a;
    }
}
