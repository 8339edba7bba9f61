/*
 * Dispatches one deferred action chosen by an integer code, with its two inputs held as untyped
 * objects that each branch casts before use. Most codes hand both inputs unchanged to a static
 * helper on a framework or library class. Two codes update screens directly: one shows a profile
 * photo in a side bar, and the other loads a screenshot, overlays a draggable arrow and wires
 * three buttons. Every code outside 0 to 17 runs an HTTPS request that blocks on the network and
 * reports the outcome as a Bundle inside a Message sent to the task's Handler.
 */
package androidx.browser.trusted;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import app.preview.flow.ScreenshotClickListener;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.ActivityScope;
import com.google.firebase.firestore.core.FirestoreClient;

import j2.ArgChecks;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import app.billing.ui.ActivityCallback;

import o.Size;

import app.preview.ArrowPosition;
import app.preview.ArrowView;
import app.preview.ArrowViewAction;
import app.preview.CircularBitmap;
import app.preview.DragPositionReference;
import app.preview.DragTouchListener;

import w0.HttpRequestTask;

import x.ScreenshotPreviewBinding;

import app.screens.BitmapClickListener;

import p1.Checks;

// Runs one of several deferred actions; the type selects the action, target and argument are its inputs.
public final class d_2 implements Runnable {
    /**
     * Selects the branch in run(): 0 to 17 each have a case, and every other value, negative ones
     * included, falls to the HTTP branch.
     */
    public final int type;
    /**
     * In most branches target is the receiver and argument the payload, but code 9 reverses this,
     * taking the bitmap as target and the activity as argument.
     */
    public final Object target;
    public final Object argument;

    public d_2(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;

        // Every case ends with break, so each call runs exactly one branch and nothing falls
        // through.
        switch (type) {
            // Codes 0 to 8 and 11 to 17 only cast the two inputs and pass them to a static helper
            // on the named class; run() adds no logic of its own for them, so their behaviour
            // lives entirely in those helpers.
            case 0:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) argument);
                break;
            case 1:
                ViewTransition.a((ViewTransition) target, (View[]) argument);
                break;
            case 2:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, (Typeface) argument);
                break;
            case 3:
                FragmentStrictMode.b((FragmentStrictMode.Policy) target, (Violation) argument);
                break;
            case 4:
                FragmentStrictMode.a((String) target, (Violation) argument);
                break;
            case 5:
                DispatchQueue.a((DispatchQueue) target, (Runnable) argument);
                break;
            case 6:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument);
                break;
            case 7:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (List) argument);
                break;
            case 8:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) argument);
                break;
            case 9:
                // Code 9 expects a Bitmap as target and a MainActivity as argument; the image
                // shown is the circle field of a CircularBitmap built from that bitmap, not the
                // bitmap itself.
                Bitmap loadedBitmap = (Bitmap) target;
                MainActivity mainActivity = (MainActivity) argument;
                CircularBitmap circularBitmap = new CircularBitmap(loadedBitmap);
                ImageView sideBarProfPhoto = mainActivity.sideBarProfPhoto;
                // The view field can still be null if it was never assigned; the helper call
                // reports it by name, and throw null makes sure a NullPointerException ends the
                // branch if that helper ever returns, so setImageBitmap is never reached with
                // null.
                if (sideBarProfPhoto == null) {
                    Checks.throwUninitializedProperty("sideBarProfPhoto");
                    throw null;
                }
                sideBarProfPhoto.setImageBitmap(circularBitmap.circle);
                break;
            case 10:
                // Code 10 expects the preview activity as target and the id of the screenshot to
                // show as argument.
                ScreenshotPreviewActivity screenshotPreviewActivity = (ScreenshotPreviewActivity) target;
                String screenshotId = (String) argument;
                int i = ScreenshotPreviewActivity.DEFAULT_FLAG;

                Checks.checkParameterNotNull(screenshotPreviewActivity, "this$0");
                Checks.checkParameterNotNull(screenshotId, "$screenshotId");
                Diagram diagram = screenshotPreviewActivity.diagram;
                if (diagram == null) {
                    Checks.throwUninitializedProperty("diagram");
                    throw null;
                }
                // The bitmap is rendered from the activity's diagram for the given id.
                Bitmap screenshotBitmap = ArgChecks.renderScreenshotBitmap(diagram, screenshotPreviewActivity, screenshotId);
                // When no bitmap comes back, nothing is shown, no arrow is added and the three
                // buttons keep whatever listeners they had.
                if (screenshotBitmap != null) {
                    ScreenshotPreviewBinding screenshotPreviewBinding = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding == null) {
                        Checks.throwUninitializedProperty("b");
                        throw null;
                    }
                    screenshotPreviewBinding.screenshotImage.setImageBitmap(screenshotBitmap);
                    // The binding is re-read and re-checked before each use instead of being kept
                    // in one local, so each access carries its own null guard reporting the name
                    // b.
                    ScreenshotPreviewBinding screenshotPreviewBinding2 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding2 == null) {
                        Checks.throwUninitializedProperty("b");
                        throw null;
                    }
                    ViewGroup viewGroup = screenshotPreviewBinding2.arrowContainer;
                    Checks.checkExpressionNotNull(viewGroup, "arrowContainer");
                    Diagram diagram2 = screenshotPreviewActivity.diagram;
                    if (diagram2 == null) {
                        Checks.throwUninitializedProperty("diagram");
                        throw null;
                    }
                    // Arrow color comes from the diagram's settings, and the arrow's start point
                    // from the activity's relTouch, which is checked non-null further down as the
                    // initial relative position.
                    String arrowColor = diagram2.getSettings().getArrowColor();
                    PointF relTouch = screenshotPreviewActivity.relTouch;
                    int width = screenshotBitmap.getWidth();
                    int height = screenshotBitmap.getHeight();
                    // Size is taken in pixels from the rendered bitmap, e.g. a 1080 by 2340
                    // screenshot gives Size(1080, 2340), and is handed to the arrow view below.
                    Size bitmapSize = new Size(width, height);
                    ActivityCallback activityCallback = new ActivityCallback(screenshotPreviewActivity, 5);
                    Checks.checkParameterNotNull(relTouch, "initialRelativePosition");
                    // Draggable arrow overlay placed on top of the screenshot
                    ArrowView arrowView = new ArrowView(screenshotPreviewActivity);
                    arrowView.ownerContext = screenshotPreviewActivity;
                    arrowView.bitmapSize = bitmapSize;
                    arrowView.arrowColor = arrowColor;
                    arrowView.callback = activityCallback;
                    // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn in a
                    // software layer.
                    arrowView.setLayerType(1, null);
                    // The ArrowPosition is built from the view and the start point only after
                    // size, color and callback have been assigned on the view.
                    arrowView.position = new ArrowPosition(arrowView, relTouch);
                    // Two ArrowViewAction objects on the same view, told apart only by 0 and 1,
                    // are passed to the touch listener on either side of the drag-position
                    // reference.
                    ArrowViewAction dragStartAction = new ArrowViewAction(arrowView, 0);
                    // Refers to ArrowView.onNewDragPosition(Point) by name and JVM signature; the
                    // touch listener receives it between the two actions.
                    DragPositionReference dragPositionReference = new DragPositionReference(1, arrowView, ArrowView.class, "onNewDragPosition",
                            "onNewDragPosition(Landroid/graphics/Point;)V", 0);
                    ArrowViewAction dragEndAction = new ArrowViewAction(arrowView, 1);
                    // The listener is set before addView, so the view is fully configured by the
                    // time it joins the container.
                    arrowView.setOnTouchListener(new DragTouchListener(screenshotPreviewActivity, dragStartAction, dragPositionReference, dragEndAction));
                    viewGroup.addView(arrowView);
                    ScreenshotPreviewBinding screenshotPreviewBinding3 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding3 == null) {
                        Checks.throwUninitializedProperty("b");
                        throw null;
                    }
                    // The bitmap action button gets a BitmapClickListener built with code 1, the
                    // activity and the rendered bitmap.
                    BitmapClickListener bitmapClickListener = new BitmapClickListener(1, screenshotPreviewActivity, screenshotBitmap);
                    screenshotPreviewBinding3.bitmapActionButton.setOnClickListener(bitmapClickListener);
                    ScreenshotPreviewBinding screenshotPreviewBinding4 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding4 == null) {
                        Checks.throwUninitializedProperty("b");
                        throw null;
                    }
                    // The primary and secondary buttons share ScreenshotClickListener with the
                    // same activity and id, told apart only by the final 0 or 1.
                    ScreenshotClickListener primaryClickListener = new ScreenshotClickListener(screenshotPreviewActivity, screenshotId, 0);
                    screenshotPreviewBinding4.primaryActionButton.setOnClickListener(primaryClickListener);
                    ScreenshotPreviewBinding screenshotPreviewBinding5 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding5 == null) {
                        Checks.throwUninitializedProperty("b");
                        throw null;
                    }
                    ScreenshotClickListener secondaryClickListener = new ScreenshotClickListener(screenshotPreviewActivity, screenshotId, 1);
                    screenshotPreviewBinding5.secondaryActionButton.setOnClickListener(secondaryClickListener);
                }
                break;
            case 11:
                JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) argument);
                break;
            case 12:
                RemovalListeners.a((RemovalListener) target, (RemovalNotification) argument);
                break;
            case 13:
                ActivityScope.a((Activity) target, (Runnable) argument);
                break;
            case 14:
                ActivityScope.b((FragmentActivity) target, (Runnable) argument);
                break;
            case 15:
                FirestoreClient.y((FirestoreClient) target, (TaskCompletionSource) argument);
                break;
            case 16:
                FirestoreClient.i((FirestoreClient) target, (List) argument);
                break;
            case 17:
                FirestoreClient.e((FirestoreClient) target, (User) argument);
                break;
            default:
                // Any other code runs an HTTPS request: target must be an HttpRequestTask and
                // argument an HttpsURLConnection that is not yet connected, since request
                // properties are set on it below.
                HttpRequestTask httpRequestTask = (HttpRequestTask) target;
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) argument;
                // The bundle ends up holding data on a 2xx reply, statusCodeError and
                // statusCodeErrorNumber on any other status, or error when an exception escapes
                // the try.
                Bundle bundle = new Bundle();
                try {
                    // The User-Agent header is set only when the task has one; otherwise the
                    // connection's default stays.
                    String str = (String) (Object) httpRequestTask.userAgent;
                    if (str != null) {
                        httpsURLConnection.setRequestProperty("User-Agent", str);
                    }
                    String str2 = (String) (Object) httpRequestTask.username;
                    // Basic auth is added only when username and password are both non-null; str,
                    // which held the user agent, is reused here for the password.
                    if (str2 != null && (str = (String) (Object) httpRequestTask.password) != null) {
                        // Credentials are joined as user:password, UTF-8 encoded and Base64
                        // encoded without line breaks; e.g. user u and password p give u:p and the
                        // header Basic dTpw.
                        byte[] credentials = Base64.encode((str2 + ":" + str).getBytes("utf-8"), Base64.NO_WRAP);
                        httpsURLConnection.setRequestProperty("Authorization", "Basic ".concat(new String(credentials)));
                    }
                    // Asking for gzip means the reply may come back compressed, which the
                    // Content-Encoding check below handles.
                    httpsURLConnection.addRequestProperty("Accept-Encoding", "gzip");
                    // Only POST and PUT, compared case-insensitively, send a body, and only when
                    // getRequestBody returns at least one byte; other methods never open the
                    // output stream.
                    if (httpsURLConnection.getRequestMethod().equalsIgnoreCase("POST") || httpsURLConnection.getRequestMethod().equalsIgnoreCase("PUT")) {
                        byte[] body = httpRequestTask.getRequestBody();
                        if (body.length > 0) {
                            OutputStream outputStream = httpsURLConnection.getOutputStream();
                            // The nested try mirrors try-with-resources: if writing fails, the
                            // stream is closed, any failure from close is attached to the write
                            // error as suppressed, and the write error is rethrown to the outer
                            // catch.
                            try {
                                outputStream.write(body, 0, body.length);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (Throwable th3) {
                                            th.addSuppressed(th3);
                                        }
                                    }
                                    throw th2;
                                }
                            }
                            // On success the stream is closed here, after the whole body has been
                            // written.
                            outputStream.close();
                        }
                    }
                    // Reading the response code sends the request and waits for the reply; this
                    // value decides the bundle keys at the end.
                    int responseCode = httpsURLConnection.getResponseCode();
                    // A 2xx status reads from the input stream and any other status from the error
                    // stream, so a server's error text is still captured, e.g. a 404 page ends up
                    // under statusCodeError.
                    InputStream responseStream = httpsURLConnection.getResponseCode() >= 200 && httpsURLConnection.getResponseCode() < 300 ? httpsURLConnection.getInputStream() : httpsURLConnection.getErrorStream();
                    String headerField = httpsURLConnection.getHeaderField("Content-Encoding");
                    String str3 = "";
                    // A missing Content-Encoding header, or any value other than gzip in any
                    // letter case, reads the stream as plain text; only gzip wraps it in a
                    // GZIPInputStream first.
                    if (headerField == null || !headerField.equalsIgnoreCase("gzip")) {
                        // No charset is given, so the reader decodes with the platform default
                        // charset.
                        InputStreamReader inputStreamReader = new InputStreamReader(responseStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder sb = new StringBuilder();
                        // readLine drops line terminators and lines are appended with no
                        // separator, so a body of a, newline, b becomes ab.
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        bufferedReader.close();
                        inputStreamReader.close();
                        str3 = sb.toString();
                    } else {
                        // The gzip path decompresses before decoding and joins lines the same way,
                        // then closes the reader, the decoder and the GZIPInputStream in that
                        // order.
                        GZIPInputStream gZIPInputStream = new GZIPInputStream(responseStream);
                        InputStreamReader inputStreamReader2 = new InputStreamReader(gZIPInputStream);
                        BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2);
                        StringBuilder sb2 = new StringBuilder();
                        while (true) {
                            String readLine2 = bufferedReader2.readLine();
                            if (readLine2 == null) {
                                break;
                            }
                            sb2.append(readLine2);
                        }
                        bufferedReader2.close();
                        inputStreamReader2.close();
                        gZIPInputStream.close();
                        str3 = sb2.toString();
                    }
                    String str4 = str3;
                    // The raw response stream is closed after the readers on both paths.
                    responseStream.close();
                    // Status 200 to 299 stores the body as data; anything else stores the body
                    // together with the numeric code.
                    if (responseCode >= 200 && responseCode < 300) {
                        bundle.putString("data", str4);
                    } else {
                        bundle.putString("statusCodeError", str4);
                        bundle.putInt("statusCodeErrorNumber", responseCode);
                    }
                } catch (Exception e) {
                    // Any Exception, such as an IOException from connecting or reading, ends the
                    // try before any result key is stored, so the bundle then carries only error,
                    // whose message may be null.
                    e.printStackTrace();
                    bundle.putString("error", e.getMessage());
                }
                // The message is built and sent whether the request succeeded or failed, with the
                // task's handler as target and the bundle as its only payload.
                Message message = new Message();
                message.setData(bundle);
                message.setTarget((Handler) httpRequestTask.handler);
                message.sendToTarget();
                break;
        }
    }
}
