/*
 * Handles the two kinds of click in the save dialog, chosen by the action code given at
 * construction. Action 0 sends the saved file's link as plain text through a share chooser. Any
 * other action acts on the main button according to the dialog's state: in ordinal 0 it starts the
 * Drive save, in ordinals 2 to 4 it resets and closes the dialog, and in any other state it does
 * nothing.
 */
package app.diagram.save;

import android.content.Intent;
import android.view.View;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import binding.SaveDialogViews;
import app.diagram.ActivityHolder;
import app.diagram.SaveCompleteListener;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final SaveToDriveDialog dialog;

    public ShareClickListener(SaveToDriveDialog saveToDriveDialog, int action) {
        this.action = action;
        this.dialog = saveToDriveDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // action 0 shares the saved link, any other action drives the main button
        switch (this.action) {
            case 0:
                SaveToDriveDialog this$0 = this.dialog;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String bodyText = new StringBuilder("Visit ").append(this$0.shareLink).append(" to view this app diagram. Made with Screenshot Flow available on Google Play at https://app.example/get").toString();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "ScreenShot Flow Diagram");
                shareIntent.putExtra("android.intent.extra.TEXT", bodyText);
                // createChooser shows the app picker each time instead of using a default share
                // target.
                this$0.startActivity(Intent.createChooser(shareIntent, "Share link using"));
                return;
            default:
                SaveToDriveDialog this$02 = this.dialog;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                switch (this$02.state.ordinal()) {
                    case 0:
                        SaveDialogViews saveDialogViews = this$02.views;
                        Intrinsics.checkNotNull(saveDialogViews);
                        // Only the anyone-with-link radio makes the file public after saving; any
                        // other choice, or none checked, saves it without adding a permission.
                        Boolean isAnyoneWithAnOnlyLinkAccess = saveDialogViews.sharingControls.getCheckedRadioButtonId() == R.id.anyoneWithALinkAccess;
                        ActivityHolder activityHolder = this$02.activityHolder;
                        if (activityHolder != null) {
                            if (isAnyoneWithAnOnlyLinkAccess == null) {
                                return;
                            }
                            boolean shareAfterSave = isAnyoneWithAnOnlyLinkAccess.booleanValue();
                            DiagramActivity diagramActivity = activityHolder.activity;
                            diagramActivity.getClass();
                            // The save chain hangs off this source: it completes with null at once
                            // when silent sign-in has already succeeded, or later through a
                            // SaveStepListener.
                            final TaskCompletionSource saveFileToGDriveTask = new TaskCompletionSource();
                            GoogleSignInClient googleSignInClient = diagramActivity.googleSignInClient;
                            if (googleSignInClient == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
                                throw null;
                            }
                            // silentSignIn reuses an existing sign-in without showing any UI, and
                            // its task may already be complete when returned.
                            Task<GoogleSignInAccount> accountTask = googleSignInClient.silentSignIn();
                            Intrinsics.checkNotNullExpressionValue(accountTask, "silentSignIn(...)");
                            if (accountTask.isSuccessful()) {
                                GoogleSignInAccount result = accountTask.getResult();
                                saveFileToGDriveTask.setResult(null);
                            } else {
                                // When sign-in is not yet successful, completing the source is
                                // left to a SaveStepListener that runs when the sign-in task
                                // finishes.
                                accountTask.addOnCompleteListener(new SaveStepListener(0, saveFileToGDriveTask, diagramActivity));
                            }
                            Task task = saveFileToGDriveTask.getTask();
                            Intrinsics.checkNotNullExpressionValue(task, "getTask(...)");
                            // SaveCompleteListener receives the share choice and runs once the
                            // source's task completes, whichever path completed it.
                            task.addOnCompleteListener(new SaveCompleteListener(diagramActivity, shareAfterSave));
                        }
                        // The dialog switches to the uploading look as soon as the request starts,
                        // before any result arrives.
                        this$02.setState(SaveState.DuringSaving);
                        return;
                    case 2:
                    case 3:
                    case 4:
                        // Resetting before dismissing means a later onCreateDialog, which
                        // reapplies the stored state, opens on the first screen.
                        this$02.setState(SaveState.InitialState);
                        this$02.dismiss();
                        return;
                    default:
                        return;
                }
        }
    }
}
