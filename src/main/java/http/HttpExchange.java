/*
 * Combines k_2 and m_2 into a single type that declares nothing of its own.
 */
package http;

import u2.k_2;
import u2.m_2;

public abstract interface HttpExchange extends k_2, m_2 {
    
}
