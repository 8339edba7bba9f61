package http;

/**
 * Abstract base for HttpExchange that adds no members of its own.
 */
public abstract class AbstractHttpExchange implements HttpExchange {
    
}
