/*
 * Read-only name and value strings, the shape headers build on.
 */
package http2;

public interface NameValuePair {
    String getName();

    String getValue();
}
