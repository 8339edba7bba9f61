/*
 * Web view callbacks that feed the diagram screen. Page start and page finish push progress values
 * of 85 and 100 into the view model, a freshly created diagram gets a thumbnail capture once
 * loaded, and zoom changes are recorded on the activity. Load errors are reported to Crashlytics
 * and the log, and some of them replace the page with a bundled generic error page.
 */
package app.diagram;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.binding.DiagramWebViewHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DiagramWebViewClient extends WebViewClient {

    public final DiagramActivity activity;

    public DiagramWebViewClient(DiagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Progress only moves to 85 when a diagram is already set in the view model; otherwise the
        // value is left as it is.
        if (activity.getViewModel().diagram != null) {
            activity.getViewModel().progressState.setValue(85);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(webView, url);
        activity.getViewModel().progressState.setValue(100);
        // Only a diagram in the freshly-created state gets a thumbnail. The capture runs in the
        // activity's lifecycle scope, so it stops when the activity is destroyed.
        if (activity.getViewModel().loadState.getValue() == DiagramLoadState.FRESHLY_CREATED_SUCCESSFULLY) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ThumbnailCaptureCoroutine(activity, webView, null));
        }
        // Built-in zoom controls are turned on here, after each page finishes loading, rather than
        // when the view is set up.
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        this.activity.contentScale = Float.valueOf(newScale);
        DiagramWebViewHolder binding = this.activity.binding;
        // The activity's binding must be set before any scale change arrives; otherwise this
        // throws the uninitialized-property error.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // A zoom check is launched only while overview mode is off, and each scale change launches
        // a new one.
        if (!binding.webView.getSettings().getLoadWithOverviewMode()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ZoomCheckCoroutine(this.activity, null));
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // A null error still yields a message, which then reads "WEBVIEW_ERROR with code null.
        // null".
        String errorMsg = "WEBVIEW_ERROR with code " + (webResourceError != null ? webResourceError.getErrorCode() : null) + ". " + (webResourceError != null ? webResourceError.getDescription() : null);
        FirebaseCrashlytics.getInstance().recordException(new Exception(errorMsg));
        Log.e("DiagramActivity", errorMsg);
        Integer errorCode = webResourceError != null ? webResourceError.getErrorCode() : null;
        // Host lookup and unknown errors are still logged and reported but skip the error page, leaving the
        // current content in place.
        if ((errorCode != null && errorCode == ERROR_HOST_LOOKUP) || (errorCode != null && errorCode == ERROR_UNKNOWN)) {
            return;
        }
        // The error page is only loaded on API 23 and newer, and only when a web view is given.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || webView == null) {
            return;
        }
        webView.loadUrl("file:///android_asset/html/webviewErrorGeneric.html");
    }
}
