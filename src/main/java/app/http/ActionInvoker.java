/*
 * Cancellable action that aborts either a pending connection request or an open connection,
 * depending on the kind given at construction.
 */
package app.http;

import java.io.IOException;

import concurrent.Cancellable;
import conn.ConnectionReleaseTrigger;
import conn.ConnectionRequest;

public final class ActionInvoker implements Cancellable {
    public final Object target;
    public final int kind;

    // kind 0 aborts a pending connection request, any other kind aborts the connection through its release trigger
    public ActionInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true after a successful abort and false only when abortConnection throws
     * IOException; a target of the wrong type for its kind fails with ClassCastException.
     */
    @Override
    public final boolean execute() {
        switch (kind) {
            case 0:
                ((ConnectionRequest) target).abortRequest();
                return true;
            default:
                try {
                    ((ConnectionReleaseTrigger) target).abortConnection();
                    return true;
                } catch (IOException e) {
                    return false;
                }
        }
    }
}
