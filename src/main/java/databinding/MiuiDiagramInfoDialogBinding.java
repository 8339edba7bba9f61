package databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by two small dialogs, selected by kind: 1 the share prompt
 * (fragment_simple_prompt_bottom_dialog: dialogText, negativeBtn, positiveBtn), 2 the MIUI info
 * dialog (miui_diagram_info_dialog: miuiDiagramMainText, moreInfo, openSettingsButton).
 */
public final class MiuiDiagramInfoDialogBinding implements ViewBinding {
    public final ViewGroup root;
    public final int kind;
    public final View dialogText;
    public final View negativeBtn;
    public final View positiveBtn;
    public final View miuiDiagramMainText;
    public final View moreInfo;
    public final View openSettingsButton;

    /**
     * first, second and third go to the three views of the given kind. The other kind's fields
     * stay null, and any kind but 1 or 2 leaves all six null.
     */
    public MiuiDiagramInfoDialogBinding(ViewGroup root, View first, View second, View third, int kind) {
        this.root = root;
        this.kind = kind;
        this.dialogText = kind == 1 ? first : null;
        this.negativeBtn = kind == 1 ? second : null;
        this.positiveBtn = kind == 1 ? third : null;
        this.miuiDiagramMainText = kind == 2 ? first : null;
        this.moreInfo = kind == 2 ? second : null;
        this.openSettingsButton = kind == 2 ? third : null;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
