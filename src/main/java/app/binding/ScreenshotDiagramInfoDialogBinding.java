/*
 * Holds a scroll view root and the check box inside it for one dialog layout; getRoot returns the
 * scroll view.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ScreenshotDiagramInfoDialogBinding implements ViewBinding {
    public final ScrollView scrollView;

    public final CheckBox checkBox;

    public ScreenshotDiagramInfoDialogBinding(ScrollView scrollView, CheckBox checkBox) {
        this.scrollView = scrollView;
        this.checkBox = checkBox;
    }

    @Override
    public View getRoot() {
        return scrollView;
    }
}
