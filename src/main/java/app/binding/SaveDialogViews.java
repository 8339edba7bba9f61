package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the save dialog. The scroll view is the root, and the three Group fields only
 * reference widgets that sit inside it.
 */
public final class SaveDialogViews implements ViewBinding {

    public final ScrollView scrollView;

    public final Button actionButton;

    public final ProgressBar progressBar;

    public final View divider;

    public final ImageButton closeButton;

    public final TextView titleText;

    public final TextView subtitleText;

    public final RadioGroup radioGroup;

    public final Group headerGroup;

    public final Group contentGroup;

    public final Group footerGroup;

    /**
     * Parameters come in a different order from the field declarations: the scroll view, then the
     * three groups, then the widgets. Callers must follow this order, not the field order.
     */
    public SaveDialogViews(
            ScrollView scrollView,
            Group headerGroup,
            Group contentGroup,
            Group footerGroup,
            Button actionButton,
            ProgressBar progressBar,
            View divider,
            ImageButton closeButton,
            TextView titleText,
            TextView subtitleText,
            RadioGroup radioGroup
    ) {
        this.scrollView = scrollView;

        this.headerGroup = headerGroup;
        this.contentGroup = contentGroup;
        this.footerGroup = footerGroup;

        this.actionButton = actionButton;
        this.progressBar = progressBar;

        this.divider = divider;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.radioGroup = radioGroup;
    }

    @Override
    public View getRoot() {
        return this.scrollView;
    }

}
