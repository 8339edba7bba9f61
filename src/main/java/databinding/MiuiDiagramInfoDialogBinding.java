package databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * The binding the MIUI permission dialog (type 2: main text, "More info" link, open-settings
 * button) and the share prompt (type 1: text, negative and positive buttons) share; the three views
 * are kept under both layouts' names.
 */
public final class MiuiDiagramInfoDialogBinding implements ViewBinding {
    public final ViewGroup root;
    public final int type;
    public final View miuiDiagramMainText, moreInfo, openSettingsButton;
    public final View dialogText, negativeBtn, positiveBtn;

    public MiuiDiagramInfoDialogBinding(ViewGroup root, View first, View second, View third, int type) {
        this.root = root;
        this.type = type;
        this.miuiDiagramMainText = this.dialogText = first;
        this.moreInfo = this.negativeBtn = second;
        this.openSettingsButton = this.positiveBtn = third;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
