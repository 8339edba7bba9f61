package dialogs;

import android.view.View;

import p1.j_2;

public final class PromptClickListener implements View.OnClickListener {
    public final int which;
    public final SharePromptDialog dialog;

    public PromptClickListener(SharePromptDialog sharePromptDialog, int i) {
        this.which = i;
        this.dialog = sharePromptDialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 is the Share button and resumes with true; every other value resumes with false. The
        // dialog is dismissed in both cases.
        int i = this.which;
        SharePromptDialog sharePromptDialog = this.dialog;
        switch (i) {
            case 0:
                j_2.p(sharePromptDialog, "this$0");
                r1.e continuation = sharePromptDialog.continuation;
                // The continuation can be null when the dialog was shown without showAndAwait, and
                // then the click only dismisses it.
                if (continuation != null) {
                    continuation.resumeWith(Boolean.TRUE);
                }
                sharePromptDialog.dismiss();
                return;
            default:
                j_2.p(sharePromptDialog, "this$0");
                r1.e continuation2 = sharePromptDialog.continuation;
                if (continuation2 != null) {
                    continuation2.resumeWith(Boolean.FALSE);
                }
                sharePromptDialog.dismiss();
                return;
        }
    }
}
