/*
 * Abstract HttpExchange that is also Cloneable. It declares methods to add k_2 and m_2 instances
 * and to read them back by index and by count.
 */
package http;

import u2.k_2;
import u2.m_2;

public abstract class HttpProcessor implements HttpExchange, Cloneable {
    
    public abstract void addRequestInterceptor(k_2 requestInterceptor);

    public abstract void addResponseInterceptor(m_2 responseInterceptor);

    public abstract k_2 getRequestInterceptor(int index);

    public abstract int getRequestInterceptorCount();

    public abstract m_2 getResponseInterceptor(int index);

    public abstract int getResponseInterceptorCount();
}
