/*
 * Shows diagrams in a WebView that handles pinch zoom itself and can render its whole content, not
 * only the visible part, into a bitmap. The constructor sets up Firebase Analytics and
 * Crashlytics, turns off the built-in zoom controls and routes touches to a ScaleGestureDetector
 * driven by PinchZoomListener. getBitmapOfWebView re-measures and re-lays out the view at its
 * unconstrained size, draws it into a bitmap and compares the result with a blank one. A drawn
 * bitmap is logged to analytics and returned as a copy; a blank one is recorded in Crashlytics and
 * thrown as EmptyBitmapException.
 */
package com.dorvafen.screenshotflow.common.uicomponents;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ktx.Firebase;

import views.EmptyBitmapException;
import app.preview.PinchZoomListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom WebView that addresses:
 * - Pinch to zoom
 * - To get a "screenshot" or full screen image of the webView
 */
public final class DiagramWebView extends WebView {

    public final FirebaseAnalytics analytics;
    public final FirebaseCrashlytics crashlytics;
    public final ScaleGestureDetector scaleDetector;
    /**
     * In this class the listener is only set through setOnUserZoomChangedListener, and zoomLevel
     * starts at 1.0; neither is read here.
     */
    public Function0 userZoomListener;
    public float zoomLevel = 1.0F;

    public DiagramWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");

        Firebase firebase = Firebase.INSTANCE;
        this.analytics = AnalyticsKt.getAnalytics(firebase);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Intrinsics.checkNotNullExpressionValue(crashlytics, "getInstance(...)");
        this.crashlytics = crashlytics;

        this.scaleDetector =
                new ScaleGestureDetector(this.getContext(), new PinchZoomListener(this));

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Zoom stays supported while the built-in and on-screen controls are off, which leaves
        // pinch handling to scaleDetector.
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        settings.setUserAgentString("screenshotflow-android-webview");

        // 2 is WebSettings.LOAD_NO_CACHE, so content is loaded fresh rather than from the cache.
        int cacheMode = 2;
        settings.setCacheMode(cacheMode);
        // Fixes text at 100% so the system font scale does not change the diagram's text size.
        settings.setTextZoom(100);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // Colour 0 is fully transparent. This is also what lets an empty render match the blank
        // bitmap compared against below.
        this.setBackgroundColor(0);
        // The same value 2 passed here means View.LAYER_TYPE_HARDWARE.
        this.setLayerType(cacheMode, null);
    }

    public final Bitmap getBitmapOfWebView() {
        this.requestLayout();

        int measureSpec = 0;
        // Mode 0 is MeasureSpec.UNSPECIFIED with size 0, so the WebView reports the size it wants
        // instead of one capped by its parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureSpec, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureSpec, 0);

        this.measure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int measureWidth = this.getMeasuredWidth();
        int measuredHeight1 = this.getMeasuredHeight();
        int contentHeight = this.getContentHeight();
        // Laid out to that size, so the drawing holds all of the content and not only what is shown.
        this.layout(0, 0, width, height);
        // Bitmap.createBitmap throws IllegalArgumentException when the measured width or height is
        // 0. At 4 bytes per ARGB_8888 pixel, a 1080×4000 measure needs about 17 MB, and three
        // bitmaps of that size exist once the copy is made.
        Bitmap bitmapData =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Intrinsics.checkNotNullExpressionValue(bitmapData, "createBitmap(...)");

        Canvas canvas = new Canvas(bitmapData);

        this.draw(canvas);

        // A freshly created bitmap holds only transparent pixels, so sameAs is true only when
        // drawing left every pixel transparent.
        Bitmap canvasData =
                Bitmap.createBitmap(bitmapData.getWidth(),
                        bitmapData.getHeight(),
                        bitmapData.getConfig());
        Intrinsics.checkNotNullExpressionValue(canvasData, "createBitmap(...)");

        boolean areTheSame = bitmapData.sameAs(canvasData);
        if (!areTheSame) {
            ParametersBuilder parameterBundle = new ParametersBuilder();
            String widthText = String.valueOf(width);

            parameterBundle.param("measured_width", widthText);

            String heightText = String.valueOf(height);

            parameterBundle.param("measured_height", heightText);

            Bundle parameters = parameterBundle.getBundle();
            this.analytics.logEvent("generated_bitmap_from_webView", parameters);
            // The returned copy is immutable because isMutable is false.
            return bitmapData.copy(bitmapData.getConfig(), false);
        } else {
            EmptyBitmapException exception =
                    new EmptyBitmapException("An empty bitmap was created when attempting to export webView");

            this.crashlytics.setCustomKey("measured_width", width);
            this.crashlytics.setCustomKey("measured_height", height);
            this.crashlytics.recordException(exception);
            // sneakyThrow always throws, so this outer throw never runs. It only lets the compiler
            // accept the branch without a return value.
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");

        // The WebView handles scrolling and taps first, then the same event feeds pinch detection.
        // Returning true claims every event for this view.
        super.onTouchEvent(ev);
        ScaleGestureDetector detector = this.scaleDetector;
        Intrinsics.checkNotNull(detector);

        detector.onTouchEvent(ev);
        return true;
    }

    public final void setOnUserZoomChangedListener(Function0 l) {
        Intrinsics.checkNotNullParameter(l, "l");
        this.userZoomListener = l;
    }

    /** Throws the given exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and checks nothing. The original exception, checked
        // or not, propagates unchanged while the call site infers an unchecked T.
        throw (T) thrown;
    }
}
