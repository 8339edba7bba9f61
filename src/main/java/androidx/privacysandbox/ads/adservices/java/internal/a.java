package androidx.privacysandbox.ads.adservices.java.internal;

import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;

import coroutines.SuspendBlock;

import java.util.Map;

import app.auth.GoogleSignInBaseActivity;

import util.Checks;

/** Shared callback object; field a selects which callback body runs. */
public final class a implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, OnCompleteListener {
	public final Object b;
	public final int a;
	public final Object c;

	public a(int i, Object obj, Object obj2) {
		this.a = i;
		this.b = obj;
		this.c = obj2;
	}

	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer tmp) {
		// This path ignores the selector and always treats b as a SuspendBlock.
		return CoroutineAdapterKt.a((SuspendBlock) this.b, this.c, tmp);
	}

	@Override
	public Object execute() {
		int i = this.a;
		Object obj = this.c;
		Uploader uploader = (Uploader) this.b;
		// Only selector 1 maps to g; every other value, including 0, falls through to c.
		switch (i) {
			case 1:
				return Uploader.g(uploader, (Iterable) obj);
			default:
				return Uploader.c(uploader, (Map) obj);
		}
	}

	@Override
	public void onComplete(Task tmp) {
		int i = this.a;
		Object otherObj = this.c;
		Object thisObj = this.b;
		// Values 0 to 2 select a fixed body; any larger value takes the default branch, which
		// expects a Task in c.
		switch (i) {
			case 0:
				TaskCompletionSource userSignInCheckCompletionSource = (TaskCompletionSource) thisObj;
				GoogleSignInBaseActivity this$0 = (GoogleSignInBaseActivity) otherObj;
				Checks.checkParameterNotNull(userSignInCheckCompletionSource, "$userSignInCheckCompletionSource");
				Checks.checkParameterNotNull(this$0, "this$0");
				Checks.checkParameterNotNull(tmp, "silentSignInTask");
				try {
					GoogleSignInAccount it;
					// getResult throws ApiException when the silent sign-in task failed. The
					// account itself is not used; success only completes the check with null.
					it = (GoogleSignInAccount) tmp.getResult(ApiException.class);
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
						this$0.signIn().addOnCompleteListener(new androidx.constraintlayout.core.state.a(userSignInCheckCompletionSource, 1));
					}
				}
				break;
			case 1:
				TaskCompletionSource saveFileToGDriveTask = (TaskCompletionSource) thisObj;
				String gDriveFileId = (String) otherObj;
				int i2 = GDriveService.DEFAULT_STATE;
				Checks.checkParameterNotNull(saveFileToGDriveTask, "$saveFileToGDriveTask");
				Checks.checkParameterNotNull(tmp, "permissionTask");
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
			case 2:
				TransactionRunner.a((TransactionRunner) thisObj, (Transaction) otherObj, tmp);
				break;
			default:
				TransactionRunner.b((TransactionRunner) thisObj, (Task) otherObj, tmp);
		}
	}
}
