package androidx.privacysandbox.ads.adservices.java.internal;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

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
		// Value 1 completes the Drive save task once the share permission call has ended.
		switch (i) {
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
