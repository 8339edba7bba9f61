/*
 * Performs one of two UI updates selected by an integer code, with its two inputs held as Object
 * and cast inside the matching case. Code 9 puts the circle field of a CircularBitmap built from a
 * loaded bitmap into the side-bar photo of MainActivity. Code 10 loads a screenshot for a preview
 * activity, shows it, places a draggable arrow over it and sets listeners on three buttons. Any
 * code other than 9 or 10 does nothing, since the switch has no default.
 */
package app.screens;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.diagrams.DiagramFiles;
import app.geometry.Size;
import app.preview.flow.ScreenshotClickListener;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

import app.billing.ui.ActivityCallback;

import app.preview.ArrowDragHandler;
import app.preview.ArrowDrawer;
import app.preview.ArrowImageView;
import app.preview.CircularBitmap;
import app.preview.DragEventReference;
import app.preview.DragTouchListener;

import binding.ScreenshotPreviewBinding;

import kotlin.jvm.internal.Intrinsics;

// Runs one of several deferred actions; the type selects the action, target and argument are its inputs.
public final class UiThreadAction implements Runnable {
    public final int type;
    /**
     * Code 9 takes the bitmap as target and the activity as argument, while code 10 takes the
     * activity as target and the screenshot id as argument.
     */
    public final Object target;
    public final Object argument;

    public UiThreadAction(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;

        // Each case casts target and argument to fixed types, so a type value paired with objects
        // of other classes fails with ClassCastException.
        switch (type) {
            case 9:
                Bitmap loadedBitmap = (Bitmap) target;
                MainActivity mainActivity = (MainActivity) argument;
                CircularBitmap circularBitmap = new CircularBitmap(loadedBitmap);
                ImageView sideBarProfPhoto = mainActivity.sideBarProfPhoto;
                // Intrinsics.throwUninitializedPropertyAccessException throws
                // UninitializedPropertyAccessException naming the field; throw null is never
                // reached and only marks that this branch ends here.
                if (sideBarProfPhoto == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sideBarProfPhoto");
                    throw null;
                }
                sideBarProfPhoto.setImageBitmap(circularBitmap.circle);
                break;
            case 10:
                ScreenshotPreviewActivity screenshotPreviewActivity = (ScreenshotPreviewActivity) target;
                String screenshotId = (String) argument;

                // checkNotNullParameter throws NullPointerException naming the parameter if either
                // input is null.
                Intrinsics.checkNotNullParameter(screenshotPreviewActivity, "this$0");
                Intrinsics.checkNotNullParameter(screenshotId, "$screenshotId");
                Diagram diagram = screenshotPreviewActivity.diagram;
                if (diagram == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("diagram");
                    throw null;
                }
                // The screenshot is loaded from the diagram's files by id; a null result skips all
                // the setup below, leaving the preview empty and the three buttons without new
                // listeners.
                Bitmap screenshotBitmap = DiagramFiles.loadScreenshotBitmap(diagram, screenshotPreviewActivity, screenshotId);
                if (screenshotBitmap != null) {
                    ScreenshotPreviewBinding screenshotPreviewBinding = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The binding is fetched and checked again before every use, each time failing
                    // with the name b if it is null.
                    screenshotPreviewBinding.screenshotPreview.setImageBitmap(screenshotBitmap);
                    ScreenshotPreviewBinding screenshotPreviewBinding2 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ViewGroup viewGroup = screenshotPreviewBinding2.arrowContainer;
                    Intrinsics.checkNotNullExpressionValue(viewGroup, "arrowContainer");
                    Diagram diagram2 = screenshotPreviewActivity.diagram;
                    if (diagram2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("diagram");
                        throw null;
                    }
                    String arrowColor = diagram2.getSettings().getArrowColor();
                    PointF relTouch = screenshotPreviewActivity.relTouch;
                    int width = screenshotBitmap.getWidth();
                    int height = screenshotBitmap.getHeight();
                    // Pixel width and height of the loaded bitmap become the arrow view's
                    // screenshotDim, e.g. a 720 by 1280 image gives Size(720, 1280).
                    Size bitmapSize = new Size(width, height);
                    ActivityCallback activityCallback = new ActivityCallback(screenshotPreviewActivity, 5);
                    // relTouch must be non-null; it is the starting point handed to the
                    // ArrowDrawer below.
                    Intrinsics.checkNotNullParameter(relTouch, "initialRelativePosition");
                    // Draggable arrow overlay placed on top of the screenshot
                    ArrowImageView arrowView = new ArrowImageView(screenshotPreviewActivity);
                    arrowView.context = screenshotPreviewActivity;
                    arrowView.screenshotDim = bitmapSize;
                    arrowView.arrowColor = arrowColor;
                    arrowView.onArrowMovedCallback = activityCallback;
                    // The arrow is drawn in a software layer.
                    arrowView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // The ArrowDrawer is built last, after context, size, color and callback are
                    // assigned on the view.
                    arrowView.arrow = new ArrowDrawer(arrowView, relTouch);
                    // Drag handling is split into three parts passed to DragTouchListener in this
                    // order: a DragEventReference with 0, an ArrowDragHandler pointing at
                    // ArrowImageView.onNewDragPosition(Point) by name and signature, and a
                    // DragEventReference with 1.
                    DragEventReference dragStartAction = new DragEventReference(arrowView, 0);
                    ArrowDragHandler dragPositionReference = new ArrowDragHandler(1, arrowView, ArrowImageView.class, "onNewDragPosition",
                            "onNewDragPosition(Landroid/graphics/Point;)V", 0);
                    DragEventReference dragEndAction = new DragEventReference(arrowView, 1);
                    arrowView.setOnTouchListener(new DragTouchListener(screenshotPreviewActivity, dragStartAction, dragPositionReference, dragEndAction));
                    // The arrow view is fully set up, touch listener included, before it is added
                    // to arrowContainer.
                    viewGroup.addView(arrowView);
                    ScreenshotPreviewBinding screenshotPreviewBinding3 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The cancel button's listener holds the loaded bitmap, while the two keep
                    // buttons get ScreenshotClickListener with the screenshot id and 0 or 1 to
                    // tell them apart.
                    BitmapClickListener bitmapClickListener = new BitmapClickListener(1, screenshotPreviewActivity, screenshotBitmap);
                    screenshotPreviewBinding3.cancelScreenshotBtn.setOnClickListener(bitmapClickListener);
                    ScreenshotPreviewBinding screenshotPreviewBinding4 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ScreenshotClickListener primaryClickListener = new ScreenshotClickListener(screenshotPreviewActivity, screenshotId, 0);
                    screenshotPreviewBinding4.keepScreenshotBtn.setOnClickListener(primaryClickListener);
                    ScreenshotPreviewBinding screenshotPreviewBinding5 = screenshotPreviewActivity.binding;
                    if (screenshotPreviewBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ScreenshotClickListener secondaryClickListener = new ScreenshotClickListener(screenshotPreviewActivity, screenshotId, 1);
                    screenshotPreviewBinding5.keepAndDoneScreenshotBtn.setOnClickListener(secondaryClickListener);
                }
                break;
        }
    }
}
