/*
 * Adds a request body to the base request, plus a check for the Expect: 100-continue header.
 */
package app.http;

import coroutines.ArgChecks;

import http2.EntityRequest;
import http2.HttpEntity;
import http2.NameValuePair;

public abstract class EntityEnclosingRequest extends AbstractHttpRequest implements EntityRequest {

    private HttpEntity entity;

    @Override
    public Object clone() throws CloneNotSupportedException {
        EntityEnclosingRequest clone = (EntityEnclosingRequest) super.clone();
        if (this.entity != null) {
            // Replaces the reference copied by super.clone with the result of
            // ArgChecks.cloneObject; a null entity stays null in the clone.
            clone.entity = (HttpEntity) ArgChecks.cloneObject(this.entity);
        }
        return clone;
    }

    public boolean expectContinue() {
        NameValuePair expect = getFirstHeader("Expect");
        // Only the first Expect header counts, compared ignoring case, so "100-Continue" matches
        // and a request with no Expect header returns false.
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

    @Override
    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

}
