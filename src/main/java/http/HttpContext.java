/*
 * Attribute store keyed by a string id; setAttribute takes the value first and the id second.
 */
package http;

public abstract interface HttpContext {
    public abstract void setAttribute(Object value, String id);

    public abstract Object getAttribute(String id);
}
