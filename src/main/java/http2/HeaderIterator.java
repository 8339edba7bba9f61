/*
 * Raw Iterator type, adding no members of its own.
 */
package http2;

import java.util.Iterator;

public interface HeaderIterator extends Iterator {
}
