/*
 * Adapts a Kotlin one-argument function to a Play services OnSuccessListener, handing each task
 * result straight to that function.
 */
package app.diagram;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;
import app.billing.ui.ActivityCallback;

public final class SuccessListenerAdapter implements OnSuccessListener {

    /**
     * Stored as Function1, so the ActivityCallback passed in is invoked through that interface.
     */
    public final Function1 callback;

    public SuccessListenerAdapter(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        this.callback.invoke(result);
    }
}
