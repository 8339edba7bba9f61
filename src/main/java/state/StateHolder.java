/*
 * Holds a constant state code and a constant string form.
 */
package state;

public final class StateHolder {

    public final int stateCode = 1;

    @Override
    public final String toString() {
        return "state:" + "UNCHALLENGED" + ";";
    }
}
