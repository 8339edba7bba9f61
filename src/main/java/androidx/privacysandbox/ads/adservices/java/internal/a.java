package androidx.privacysandbox.ads.adservices.java.internal;

import android.util.Log;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.auth.GoogleSignInBaseActivity;
import app.diagram.TaskResultCallback;

import kotlin.jvm.internal.Intrinsics;

/** Shared callback object; field a selects which callback body runs. */
public final class a implements OnCompleteListener {
	public final Object b;
	public final int a;
	public final Object c;

	public a(int i, Object obj, Object obj2) {
		this.a = i;
		this.b = obj;
		this.c = obj2;
	}

	@Override
	public void onComplete(Task tmp) {
		int i = this.a;
		Object otherObj = this.c;
		Object thisObj = this.b;
		// Value 0 completes the sign-in check of a Drive save once the silent sign-in has ended.
		// Value 1 completes the Drive save task once the share permission call has ended.
		switch (i) {
			case 0:
				TaskCompletionSource userSignInCheckCompletionSource = (TaskCompletionSource) thisObj;
				GoogleSignInBaseActivity this$0 = (GoogleSignInBaseActivity) otherObj;
				Intrinsics.checkNotNullParameter(userSignInCheckCompletionSource, "$userSignInCheckCompletionSource");
				Intrinsics.checkNotNullParameter(this$0, "this$0");
				Intrinsics.checkNotNullParameter(tmp, "silentSignInTask");
				try {
					GoogleSignInAccount it;
					// getResult throws ApiException when the silent sign-in task failed. The
					// account itself is not used; success only completes the check with null.
					it = ((Task<GoogleSignInAccount>) tmp).getResult(ApiException.class);
					userSignInCheckCompletionSource.setResult(null);
				} catch (ApiException e2) {
					// Status code 4 is the Play services "sign-in required" code: silent sign-in
					// can't succeed, so an interactive sign-in is started instead. Any other code
					// fails the pending check.
					if (e2.getStatusCode() != 4) {
						Log.e("GoogleSignInBaseAct", "Unexpected error for silent sign in: " + e2.getStatusCode());
						userSignInCheckCompletionSource.trySetException(e2);
					}
					else {
						this$0.signIn().addOnCompleteListener(new TaskResultCallback(userSignInCheckCompletionSource, 1));
					}
				}
				break;
			case 1:
				TaskCompletionSource saveFileToGDriveTask = (TaskCompletionSource) thisObj;
				String gDriveFileId = (String) otherObj;
				int i2 = GDriveService.DEFAULT_STATE;
				Intrinsics.checkNotNullParameter(saveFileToGDriveTask, "$saveFileToGDriveTask");
				Intrinsics.checkNotNullParameter(tmp, "permissionTask");
				if (tmp.isSuccessful()) {
					// The trySet calls leave an already completed source unchanged instead of
					// throwing.
					saveFileToGDriveTask.trySetResult(gDriveFileId);
				}
				else {
					// A failed or cancelled task may report no exception, so a generic one is
					// substituted because trySetException needs a non-null cause.
					Exception exception = tmp.getException();
					if (exception == null) {
						exception = new Exception("Unable to set permission on file!");
					}

					saveFileToGDriveTask.trySetException(exception);
				}
				break;
		}
	}
}
