/*
 * Raw List type, adding no members of its own.
 */
package enums;

import java.util.List;

public interface EntryList extends List {
}
