/*
 * Checked exception for HTTP errors whose message has control characters made visible. Both
 * constructors pass the message through escape, so a null message throws NullPointerException from
 * toCharArray.
 */
package http2;

public class HttpException extends Exception {

    // Replaces each control character with its code in hex, e.g. "[0x0a]".
    public static String escape(String text) {
        char[] charArray = text.toCharArray();
        int i = 0;
        int firstControl;
        // Scans for the first character below space, so a string with none is returned unchanged.
        // Tab, for example, becomes "[0x09]", while DEL (0x7F) is kept as is.
        for (firstControl = 0; firstControl < charArray.length && charArray[firstControl] >= ' '; firstControl++) {
        }
        if (firstControl == charArray.length) {
            return text;
        }
        StringBuilder sb = new StringBuilder(charArray.length * 2);
        // i starts at 0, so the whole string is copied, including the prefix already scanned.
        for (; i < charArray.length; i++) {
            char c = charArray[i];
            if (c < ' ') {
                sb.append("[0x");
                String hexString = Integer.toHexString(c);
                if (hexString.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexString);
                sb.append("]");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public HttpException(String message) {
        super(escape(message));
    }

    public HttpException(String message, Throwable cause) {
        super(escape(message));
        initCause(cause);
    }
}
