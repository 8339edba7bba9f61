/*
 * Hands out the views of the diagram settings form through final public fields, all set once by
 * the single constructor. The class keeps no other state and runs no logic. Code that uses it
 * reads controls from here instead of looking each one up by id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for activity_diagram_settings: the label fields with their "show" check boxes, the frame
 * check box, the arrow colour, the seek bars with their summaries, the screenshot resolution, the
 * upgrade button and the cover laid over the form for the free tier. getRoot returns the scroll view.
 */
public final class DiagramSettingsBinding implements ViewBinding {
    /**
     * The value getRoot returns as the binding's root view.
     */
    public final ScrollView rootView;
    /**
     * A ConstraintLayout Flow, a helper that arranges the views it references rather than a
     * container of its own.
     */
    public final Flow accessCover;
    public final ImageView arrowColorIcon;
    public final TextView arrowColorSummary;
    /**
     * Each seek bar has a TextView of the same name with Summary in place of SeekBar: arrow width,
     * horizontal gap, max screens in row and vertical gap.
     */
    public final SeekBar arrowWidthSeekBar;
    public final TextView arrowWidthSummary;
    /**
     * Each of the five text fields has a CheckBox of the same name ending in Required: app
     * version, created at, created by, title and version.
     */
    public final TextInputEditText diagramAppVersion;
    public final CheckBox diagramAppVersionRequired;
    public final TextInputEditText diagramCreatedAt;
    public final CheckBox diagramCreatedAtRequired;
    public final TextInputEditText diagramCreatedBy;
    public final CheckBox diagramCreatedByRequired;
    public final TextInputEditText diagramTitle;
    public final CheckBox diagramTitleRequired;
    public final TextInputEditText diagramVersion;
    public final CheckBox diagramVersionRequired;
    public final SeekBar horizontalGapSeekBar;
    public final TextView horizontalGapSummary;
    public final SeekBar maxScreensInRowSeekBar;
    public final TextView maxScreensInRowSummary;
    /**
     * Header, icon and summary of the screenshot resolution row.
     */
    public final TextView screenshotResHeader;
    public final ImageView screenshotResIcon;
    public final TextView screenshotResSummary;
    /**
     * Typed only as View, so only View methods are available on them without a cast.
     */
    public final View separatorline1;
    public final View separatorline2;
    public final CheckBox showFrameCheckbox;
    public final Button upgradeToFullBtn;
    public final SeekBar verticalGapSeekBar;
    public final TextView verticalGapSummary;

    /**
     * Arguments are stored by position in the same order as the fields. Several share a type, such
     * as the four SeekBars or the six CheckBoxes, so swapping two would still compile and bind the
     * wrong view.
     */
    public DiagramSettingsBinding(ScrollView rootView, Flow accessCover, ImageView arrowColorIcon, TextView arrowColorSummary,
            SeekBar arrowWidthSeekBar, TextView arrowWidthSummary, TextInputEditText diagramAppVersion,
            CheckBox diagramAppVersionRequired, TextInputEditText diagramCreatedAt, CheckBox diagramCreatedAtRequired,
            TextInputEditText diagramCreatedBy, CheckBox diagramCreatedByRequired, TextInputEditText diagramTitle,
            CheckBox diagramTitleRequired, TextInputEditText diagramVersion, CheckBox diagramVersionRequired,
            SeekBar horizontalGapSeekBar, TextView horizontalGapSummary, SeekBar maxScreensInRowSeekBar,
            TextView maxScreensInRowSummary, TextView screenshotResHeader, ImageView screenshotResIcon,
            TextView screenshotResSummary, View separatorline1, View separatorline2, CheckBox showFrameCheckbox,
            Button upgradeToFullBtn, SeekBar verticalGapSeekBar, TextView verticalGapSummary) {
        this.rootView = rootView;
        this.accessCover = accessCover;
        this.arrowColorIcon = arrowColorIcon;
        this.arrowColorSummary = arrowColorSummary;
        this.arrowWidthSeekBar = arrowWidthSeekBar;
        this.arrowWidthSummary = arrowWidthSummary;
        this.diagramAppVersion = diagramAppVersion;
        this.diagramAppVersionRequired = diagramAppVersionRequired;
        this.diagramCreatedAt = diagramCreatedAt;
        this.diagramCreatedAtRequired = diagramCreatedAtRequired;
        this.diagramCreatedBy = diagramCreatedBy;
        this.diagramCreatedByRequired = diagramCreatedByRequired;
        this.diagramTitle = diagramTitle;
        this.diagramTitleRequired = diagramTitleRequired;
        this.diagramVersion = diagramVersion;
        this.diagramVersionRequired = diagramVersionRequired;
        this.horizontalGapSeekBar = horizontalGapSeekBar;
        this.horizontalGapSummary = horizontalGapSummary;
        this.maxScreensInRowSeekBar = maxScreensInRowSeekBar;
        this.maxScreensInRowSummary = maxScreensInRowSummary;
        this.screenshotResHeader = screenshotResHeader;
        this.screenshotResIcon = screenshotResIcon;
        this.screenshotResSummary = screenshotResSummary;
        this.separatorline1 = separatorline1;
        this.separatorline2 = separatorline2;
        this.showFrameCheckbox = showFrameCheckbox;
        this.upgradeToFullBtn = upgradeToFullBtn;
        this.verticalGapSeekBar = verticalGapSeekBar;
        this.verticalGapSummary = verticalGapSummary;
    }

    /**
     * Part of the ViewBinding contract; callers that only know the interface reach the form
     * through this.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
