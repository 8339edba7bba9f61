/*
 * Holds the ISO-8859-1 charset as a constant that is looked up once when the class loads.
 */
package http2;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset ISO_8859_1;

    static {
        Charset.forName("UTF-8");
        Charset.forName("US-ASCII");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
    }
}
