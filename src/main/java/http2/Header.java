/*
 * HTTP header, exposed only as a name and value.
 */
package http2;

public interface Header extends NameValuePair {
}
