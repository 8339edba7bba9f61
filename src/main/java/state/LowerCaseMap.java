/*
 * Concurrent map whose put lower-cases keys, so keys differing only in case share one entry.
 */
package state;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class LowerCaseMap {

    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    public final void put(String key, Object entry) {
        String lowerCase = key.toLowerCase(Locale.ENGLISH);
        entries.put(lowerCase, entry);
    }
}
