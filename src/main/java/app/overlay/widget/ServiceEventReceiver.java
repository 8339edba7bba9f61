package app.overlay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

import org.json.JSONException;
import org.json.JSONObject;

import p1.j_2;
import q1.l_2;
import s0.k0_2;

/**
 * Serves two uses chosen by kind. Kind 0 expects a FloatingWidgetService as target. Any other kind
 * expects a k0_2. A mismatched target fails at the cast.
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
                j_2.p(context, "context");
                j_2.p(intent, "myIntent");
                // On a configuration change the current overlay is hidden and replaced by a newly
                // created one.
                if (j_2.f(intent.getAction(), "android.intent.action.CONFIGURATION_CHANGED")) {
                    FloatingWidgetService target = (FloatingWidgetService) this.target;
                    FloatingView widgetOverlay = target.widgetOverlay;
                    if (widgetOverlay != null) {
                        widgetOverlay.hide();
                    }
                    FloatingView createOverlayView = target.createOverlayView();
                    createOverlayView.show();
                    target.widgetOverlay = createOverlayView;
                }
                // The two actions are checked independently. An intent matching neither does
                // nothing.
                if (j_2.f(intent.getAction(), "com.dorvafen.screenshotflow.SCREENSHOTFLOW_ACTIVITY_LAUNCHED")) {
                    FloatingWidgetService target2 = (FloatingWidgetService) this.target;
                    int startFlag = FloatingWidgetService.DEFAULT_START_FLAG;
                    target2.openDiagramIfAutomaticOpeningIsEnabledAndStop();
                    return;
                }
                return;
            default:
                // Every entry of the "event_args" bundle becomes a property. A value JSONObject
                // rejects is logged and skipped, and the rest are still sent. A missing bundle
                // gives empty properties.
                JSONObject properties = new JSONObject();
                BaseBundle bundleExtra = intent.getBundleExtra("event_args");
                if (bundleExtra != null) {
                    for (String key : bundleExtra.keySet()) {
                        try {
                            properties.put(key, bundleExtra.get(key));
                        } catch (JSONException e) {
                            l_2.h("MixpanelAPI.AL", "failed to add key \"" + key + "\" to properties for tracking bolts event", e);
                        }
                    }
                }
                ((k0_2) this.target).n("$" + intent.getStringExtra("event_name"), properties);
                return;
        }
    }
}
