/*
 * Wraps another HttpContext and forwards every read and write to it unchanged. getTypedAttribute
 * returns null for a missing id and throws ClassCastException when the stored value is not of cls.
 */
package http;

public abstract class HttpContextWrapper implements HttpContext {
    public final HttpContext context;

    public HttpContextWrapper(HttpContext context) {
        this.context = context;
    }

    @Override
    public final void setAttribute(Object value, String id) {
        context.setAttribute(value, id);
    }

    public final Object getTypedAttribute(Class cls, String id) {
        Object attribute = context.getAttribute(id);
        if (attribute == null) {
            return null;
        }
        return cls.cast(attribute);
    }

    @Override
    public final Object getAttribute(String id) {
        return context.getAttribute(id);
    }
}
