package androidx.constraintlayout.core.state;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

/**
 * The app's shared callback, selected by kind:
 * 3 (on complete): the free-tier limit dialog was closed; the preview discards its screenshot.
 * 7 (on success): passes the task's result to a one-argument callback.
 */
public final class a implements OnCompleteListener, OnSuccessListener {
    public final Object target;
    public final int kind;

    public a(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 3:
                ((ScreenshotPreviewActivity) target).discardScreenshot();
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 7:
                ((Function1) target).invoke(result);
                break;
        }
    }
}
