package common;

import android.view.View;
import android.widget.TextView;

/**
 * Views of the About screen: its root and the text that shows the install details.
 */
public final class ActivityAboutBinding {
    public final View rootView;

    public final TextView infoText;

    /**
     * A plain holder: no getRoot and no ViewBinding, unlike the other bindings.
     */
    public ActivityAboutBinding(View rootView, TextView infoText) {
        this.rootView = rootView;
        this.infoText = infoText;
    }
}
