/*
 * Implements k_2 with no state; both constructors do nothing.
 */
package http;

import u2.k_2;

public final class NoopRequestInterceptor implements k_2 {

    public NoopRequestInterceptor() {
        this(0);
    }

    public NoopRequestInterceptor(int ignored) {}
}
