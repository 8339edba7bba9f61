/*
 * HTTP request that carries a body, with getter and setter.
 */
package http2;

public interface EntityRequest extends HttpRequest {
    HttpEntity getEntity();

    void setEntity(HttpEntity httpEntity);
}
