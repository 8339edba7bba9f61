package app.diagram.save;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.auth.GoogleSignInBaseActivity;
import app.diagram.TaskResultCallback;

import kotlin.jvm.internal.Intrinsics;

/** Listener of a Drive save step; kind selects which callback body runs. */
public final class SaveStepListener implements OnCompleteListener {
	public final Object target;
	public final int kind;
	public final Object argument;

	/**
	 * Kind comes first here, unlike TaskResultCallback's (target, kind).
	 */
	public SaveStepListener(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public void onComplete(Task task) {
		// The kind decides how target and argument are cast.
		int kind = this.kind;
		Object argument = this.argument;
		Object target = this.target;
		// Value 0 completes the sign-in check of a Drive save once the silent sign-in has ended.
		// Value 1 completes the Drive save task once the share permission call has ended.
		switch (kind) {
			case 0:
				TaskCompletionSource userSignInCheckCompletionSource = (TaskCompletionSource) target;
				GoogleSignInBaseActivity signInActivity = (GoogleSignInBaseActivity) argument;
				// These checks throw a NullPointerException naming the value if a captured
				// reference is null.
				Intrinsics.checkNotNullParameter(userSignInCheckCompletionSource, "$userSignInCheckCompletionSource");
				Intrinsics.checkNotNullParameter(signInActivity, "this$0");
				Intrinsics.checkNotNullParameter(task, "silentSignInTask");
				try {
					// getResult throws ApiException when the silent sign-in task failed. The
					// account itself is not used; success only completes the check with null.
					((Task<GoogleSignInAccount>) task).getResult(ApiException.class);
					// Unlike trySetResult, setResult throws if the source was already completed.
					userSignInCheckCompletionSource.setResult(null);
				} catch (ApiException e) {
					// Sign-in required means silent sign-in
					// can't succeed, so an interactive sign-in is started instead. Any other code
					// fails the pending check.
					if (e.getStatusCode() != CommonStatusCodes.SIGN_IN_REQUIRED) {
						Log.e("GoogleSignInBaseAct", "Unexpected error for silent sign in: " + e.getStatusCode());
						userSignInCheckCompletionSource.trySetException(e);
					}
					else {
						// The interactive result completes this same source through
						// TaskResultCallback kind 1.
						signInActivity.signIn().addOnCompleteListener(new TaskResultCallback(userSignInCheckCompletionSource, 1));
					}
				}
				break;
			case 1:
				TaskCompletionSource saveFileToGDriveTask = (TaskCompletionSource) target;
				// The uploaded file's id becomes the save task's result on success.
				String gDriveFileId = (String) argument;
				Intrinsics.checkNotNullParameter(saveFileToGDriveTask, "$saveFileToGDriveTask");
				Intrinsics.checkNotNullParameter(task, "permissionTask");
				if (task.isSuccessful()) {
					// The trySet calls leave an already completed source unchanged instead of
					// throwing.
					saveFileToGDriveTask.trySetResult(gDriveFileId);
				}
				else {
					// A failed or cancelled task may report no exception, so a generic one is
					// substituted because trySetException needs a non-null cause.
					Exception exception = task.getException();
					if (exception == null) {
						exception = new Exception("Unable to set permission on file!");
					}

					saveFileToGDriveTask.trySetException(exception);
				}
				break;
		}
	}
}
