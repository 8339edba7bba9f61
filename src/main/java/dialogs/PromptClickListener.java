/*
 * Click handler for the two buttons of SharePromptDialog. which = 0 resumes the waiting caller
 * with true, and any other value resumes it with false. Either way the dialog is then dismissed.
 */
package dialogs;

import android.view.View;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class PromptClickListener implements View.OnClickListener {
    public final int which;
    public final SharePromptDialog dialog;

    public PromptClickListener(SharePromptDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int which = this.which;
        SharePromptDialog sharePromptDialog = this.dialog;
        switch (which) {
            case 0:
                Intrinsics.checkNotNullParameter(sharePromptDialog, "this$0");
                Continuation continuation = sharePromptDialog.continuation;
                if (continuation != null) {
                    // A null continuation, meaning showAndAwait never set it, skips the resume but
                    // the dialog is still dismissed.
                    continuation.resumeWith(Boolean.TRUE);
                }
                // Resuming before dismissing matters: by the time onDismiss runs, the continuation
                // is no longer active, so it does not resume a second time with false.
                sharePromptDialog.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(sharePromptDialog, "this$0");
                Continuation continuation2 = sharePromptDialog.continuation;
                if (continuation2 != null) {
                    continuation2.resumeWith(Boolean.FALSE);
                }
                sharePromptDialog.dismiss();
                return;
        }
    }
}
