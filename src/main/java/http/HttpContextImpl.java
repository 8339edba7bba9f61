/*
 * Attribute context in one of two modes, chosen by the constructor. Mode 0 keeps attributes in a
 * ConcurrentHashMap stored in defaults. Mode 1 puts a local context in front of a defaults
 * context: writes go to local, and reads fall back to defaults only when local returns null.
 * toString shows the map, or both contexts.
 */
package http;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpContextImpl implements HttpContext {
    /**
     * 0 means backed by a map, 1 means local in front of defaults; only the constructors set it.
     */
    public int mode;
    // In mode 0 the attribute map, in mode 1 the context used for defaults.
    public final Object defaults;
    public final HttpContext local;

    public HttpContextImpl() {
        this(0);
    }

    @Override
    public void setAttribute(Object value, String id) {
        switch (this.mode) {
            case 0:
                Map map = (Map) this.defaults;
                // ConcurrentHashMap rejects null keys and values, so a null value removes the id
                // instead, and a null id throws NullPointerException.
                if (value != null) {
                    map.put(id, value);
                    return;
                } else {
                    map.remove(id);
                    return;
                }
            default:
                this.local.setAttribute(value, id);
                return;
        }
    }

    @Override
    public Object getAttribute(String id) {
        switch (this.mode) {
            case 0:
                Object value = ((Map) this.defaults).get(id);
                return (value != null || this.local == null) ? value : this.local.getAttribute(id);
            default:
                Object value2 = this.local.getAttribute(id);
                // The local value wins: if local holds "a" and defaults holds "a" too, local's
                // value is returned.
                return value2 == null ? ((HttpContext) this.defaults).getAttribute(id) : value2;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return ((Map) this.defaults).toString();
            default:
                return "[local: " + this.local + "defaults: " + (HttpContext) this.defaults + "]";
        }
    }

    /**
     * The int is ignored; it only selects this map-backed form.
     */
    public HttpContextImpl(int ignored) {
        this.mode = 0;
        this.defaults = new ConcurrentHashMap<>();
        this.local = null;
    }

    public HttpContextImpl(HttpContext local, HttpContext defaults) {
        this.mode = 1;
        // local must be non-null; a null local throws NullPointerException with the message "HTTP
        // context".
        java.util.Objects.requireNonNull(local, "HTTP context");
        this.local = local;
        this.defaults = defaults;
    }
}
