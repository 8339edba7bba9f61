/*
 * Resumes a suspended coroutine when a Play services task fails: the exception is wrapped as a
 * Kotlin failure result, so the waiting coroutine continues by throwing it.
 */
package app.diagram;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class FailureContinuationListener implements OnFailureListener {
    public final Continuation continuation;

    public FailureContinuationListener(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "it");
        Object result = ResultKt.createFailure(exc);
        this.continuation.resumeWith(result);
    }
}
