package app.params;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Thread-safe {@link Map} based implementation for {@link Parameters}.</p>
 */
public class MapParameters extends AbstractParameters implements Serializable, Cloneable {

    /**
     * A safe map to store string parameters as map entries.
     */
    public ConcurrentHashMap<String,Object> map = new ConcurrentHashMap<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public Parameters set(Object parameterValue, String parameterName) {
        // A null name is ignored and the call still returns this, so chained calls keep working.
        if ( parameterName == null ) { return this; }
        // Setting a null value removes the key, because ConcurrentHashMap does not accept null
        // values.
        if ( parameterValue != null ) {
            this.map.put(parameterName, parameterValue);
        }
        else { this.map.remove(parameterName); }
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy gets a map of its own before the loop
        // below puts this map's entries into it.
        final Parameters parameters = (MapParameters) super.clone();
        ((MapParameters) parameters).map = new ConcurrentHashMap<>();
        for ( Map.Entry<String, Object> parameter : this.map.entrySet() ) {
            parameters.set(parameter.getValue(), parameter.getKey());
        }
        return parameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParameter(String parameterName) {
        return this.map.get(parameterName);
    }

    @Override
    public final String toString() {
        // Prints the map's entries, which include every stored value.
        return "[parameters=" + this.map + "]";
    }
}
