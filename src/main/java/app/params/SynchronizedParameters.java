/*
 * Runs set, getParameter and clone under the instance lock, so all three serialize against one
 * another and clone copies the map while no set on this object can run.
 */
package app.params;

/**
 * <p>Synchronized {@link MapParameters} implementation of {@link Parameters}.</p>
 */
public final class SynchronizedParameters extends MapParameters {

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized Parameters set(Object parameterValue,String parameterName) {
        return super.set(parameterValue,parameterName);
    }

    @Override
    public final synchronized Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized Object getParameter(String parameterName) {
        return super.getParameter(parameterName);
    }
}
