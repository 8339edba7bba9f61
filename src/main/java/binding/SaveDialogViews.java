/*
 * Holds typed references to a dialog's views so callers need no repeated lookups: a scroll view
 * root, three constraint groups, a main button, a progress bar and share controls. Ten child views
 * are passed in, one more is looked up, and getRoot returns the scroll view.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvafen.screenshotflow.R;

public final class SaveDialogViews implements ViewBinding {

    public final ScrollView root;

    public final Button mainActionButton;

    public final ProgressBar savingProgressBar;

    public final View divider;

    public final ImageButton shareItButton;

    public final TextView shareItLink;

    public final TextView shareItText1;

    public final RadioGroup sharingControls;

    public final Group afterSavingInfo;

    public final Group afterSavingSharingControls;

    public final Group beforeSavingControls;

    /** Not a constructor argument: found in the root view. */
    public final TextView descriptionText;

    /**
     * Parameter order differs from field order: the three groups come right after the root, so
     * callers must pass them in that position.
     */
    public SaveDialogViews(
            ScrollView scrollView,
            Group afterSavingInfo,
            Group afterSavingSharingControls,
            Group beforeSavingControls,
            Button mainActionButton,
            ProgressBar savingProgressBar,
            View divider,
            ImageButton shareItButton,
            TextView shareItLink,
            TextView shareItText1,
            RadioGroup sharingControls
    ) {
        this.root = scrollView;
        // Looked up once here instead of being passed in; findViewById returns null when the
        // layout lacks that ID, and because the field is final it then stays null.
        this.descriptionText = scrollView.findViewById(R.id.descriptionText);

        this.afterSavingInfo = afterSavingInfo;
        this.afterSavingSharingControls = afterSavingSharingControls;
        this.beforeSavingControls = beforeSavingControls;

        this.mainActionButton = mainActionButton;
        this.savingProgressBar = savingProgressBar;

        this.divider = divider;
        this.shareItButton = shareItButton;
        this.shareItLink = shareItLink;
        this.shareItText1 = shareItText1;
        this.sharingControls = sharingControls;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

}
