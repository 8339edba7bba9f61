package app.params;

/**
 * Named parameters, accessible over a string key.
 *
 * @see SynchronizedParameters
 */
public interface Parameters {

    /**
     * Set a parameter by its name.
     * 
     * @param parameterValue parameter value object assigned to identifier {@code parameterName}
     * @param parameterName name of the parameter
     * @return this instance
     */
    Parameters set(Object parameterValue, String parameterName);

    /**
     * Parameter value retrieved via the given parameter identifier.
     * 
     * @param parameterName name of parameter
     * @return the parameter or null if not available
     */
    Object getParameter(String parameterName);
}
