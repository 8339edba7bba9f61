package app.params;

/**
 * <p>Abstract class for providing some utility functions for {@link Parameters}.</p>
 */
public abstract class AbstractParameters implements Parameters {

    /**
     * Returns the parameter as a boolean, or {@code defaultValue} if it is not set.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        // A stored value that is not a Boolean throws ClassCastException instead of returning the
        // default.
        Object booleanNullable = getParameter(key);
        return booleanNullable == null ? defaultValue : (Boolean) booleanNullable;
    }

    /**
     * Returns the parameter as an int, or {@code defaultValue} if it is not set.
     */
    public final int getInt(int defaultValue, String key) {
        // The cast unboxes an Integer. Any other type throws ClassCastException.
        Object intNullable = getParameter(key);
        return intNullable == null ? defaultValue : (int) intNullable;
    }
}
