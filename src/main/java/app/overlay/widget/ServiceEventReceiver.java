package app.overlay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 expects a FloatingWidgetService as target. (The R8-merged Mixpanel app-links branch of
 * the other kinds, which the app never creates, was dropped.)
 */
public final class ServiceEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ServiceEventReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "myIntent");
                // On a configuration change the current overlay is hidden and replaced by a newly
                // created one.
                if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.CONFIGURATION_CHANGED")) {
                    FloatingWidgetService target = (FloatingWidgetService) this.target;
                    FloatingView widgetOverlay = target.getWidgetOverlay();
                    if (widgetOverlay != null) {
                        widgetOverlay.hide();
                    }
                    FloatingView createOverlayView = target.createOverlayView();
                    createOverlayView.show();
                    target.setWidgetOverlay(createOverlayView);
                }
                // The two actions are checked independently. An intent matching neither does
                // nothing.
                if (Intrinsics.areEqual(intent.getAction(), "com.dorvafen.screenshotflow.SCREENSHOTFLOW_ACTIVITY_LAUNCHED")) {
                    FloatingWidgetService target2 = (FloatingWidgetService) this.target;
                    int startFlag = FloatingWidgetService.DEFAULT_START_FLAG;
                    target2.openDiagramIfAutomaticOpeningIsEnabledAndStop();
                    return;
                }
                return;
        }
    }
}
