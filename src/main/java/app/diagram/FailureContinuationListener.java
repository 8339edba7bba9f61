package app.diagram;

import com.google.android.gms.tasks.OnFailureListener;

import continuation.Continuation;
import coroutines.CancellableContinuation;
import runtime.Checks;
import runtime.ResultFailure;

/**
 * Resumes the waiting continuation with a failure that wraps the task's exception, so the
 * suspended coroutine sees it thrown.
 */
public final class FailureContinuationListener implements OnFailureListener {
    public final Continuation continuation;

    public FailureContinuationListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        Checks.checkNotNullParameter(exc, "it");
        ResultFailure result = Checks.createFailure(exc);
        this.continuation.resumeWith(result);
    }
}
