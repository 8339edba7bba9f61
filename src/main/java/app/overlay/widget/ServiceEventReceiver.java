/*
 * Receives broadcasts for a behaviour picked by kind, with target as the object it acts on; only
 * kind 0 has any handling. On a configuration change, it swaps the service's widget overlay for a
 * newly created one. On the app's activity-launched action, it asks the service to open the
 * diagram and stop.
 */
package app.overlay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 expects a FloatingWidgetService as target.
 */
public final class ServiceEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ServiceEventReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Any kind other than 0 matches no case, so the broadcast is ignored.
        switch (this.kind) {
            case 0:
                // Each null check throws with the parameter name given, "context" or "myIntent".
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "myIntent");
                if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_CONFIGURATION_CHANGED)) {
                    // The old overlay is hidden before the new one is created, shown and stored as
                    // the service's current overlay.
                    FloatingWidgetService target = (FloatingWidgetService) this.target;
                    FloatingView widgetOverlay = target.getWidgetOverlay();
                    if (widgetOverlay != null) {
                        widgetOverlay.hide();
                    }
                    FloatingView createOverlayView = target.createOverlayView();
                    createOverlayView.show();
                    target.setWidgetOverlay(createOverlayView);
                }
                // This check runs separately from the one above, but an intent carries one action,
                // so at most one branch acts.
                if (Intrinsics.areEqual(intent.getAction(), "com.dorvafen.screenshotflow.SCREENSHOTFLOW_ACTIVITY_LAUNCHED")) {
                    FloatingWidgetService target = (FloatingWidgetService) this.target;
                    target.openDiagramIfAutomaticOpeningIsEnabledAndStop();
                    return;
                }
                return;
        }
    }
}
