/*
 * Lets the user edit one stored diagram's labels (title, version, created-at, created-by and app
 * version, each with a show checkbox) and its drawing settings (frame, arrow color and width,
 * screens per row, gaps and screenshot resolution). onCreate binds the layout's views, loads the
 * diagram named by the "diagram_id" intent extra, records its hashCode as a baseline and copies
 * every value into the widgets. The widgets then stay the working copy until saveSettings writes
 * them back into the Diagram and stores it through DiagramFiles, but only when the hash has moved.
 * finish and setResultAndFinish both call saveSettings and report the outcome in the
 * "have_settings_changed" extra. The arrow color reaches saveSettings from the color picker
 * callback through the arrow icon's view tag, and binding and diagram must both be set by onCreate
 * before either close path runs.
 */
package com.dorvafen.screenshotflow.diagramscreen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseState;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import dialogs.ColorPickerDialogListener;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Labels;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Settings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import databinding.DiagramSettingsBinding;
import app.diagrams.DiagramFiles;
import app.billing.ui.LicenseManager;
import listeners.DiagramClickListener;
import app.diagram.SettingItemClickListener;
import app.diagram.SeekBarLabelListener;
import resolutions.ScreenshotResolutions;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements ColorPickerDialogListener so a color picker can hand the chosen arrow color back
 * through onColorSelected. All three fields are public and start unset: binding and diagram are
 * null and diagramHash is zero. onCreate fills them in a fixed order, binding first, then diagram,
 * then the hash, and every other method assumes that order has completed.
 */
public final class DiagramSettingsActivity extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Holds every view the activity reads or writes. Each method re-reads this field and, when it
     * is still null, throws Kotlin's UninitializedPropertyAccessException with the name "b" rather
     * than a plain NullPointerException. That happens if saveSettings, finish or onColorSelected
     * runs before onCreate has reached the binding constructor.
     */
    public DiagramSettingsBinding binding;
    /**
     * The diagram being edited, assigned in onCreate only after a successful load. saveSettings
     * calls the setters on the objects returned by its getLabels and getSettings, then hashes and
     * saves this same instance, so this reference is both the target of the edits and what gets
     * written out.
     */
    public Diagram diagram;
    /**
     * hashCode of the diagram, taken right after loading and before any widget is touched.
     * saveSettings compares the post-edit hash against it, and equal values mean no save and a
     * false "have_settings_changed". Nothing in this class updates it after a save, so a second
     * saveSettings call in the same activity still compares against the load-time value.
     */
    public int diagramHash;

    /**
     * Receives the picked color as a string that Color.parseColor must accept, for example
     * "#3366CC". The icon's tag, not the summary text, is what saveSettings later reads back as
     * the arrow color, so all three updates below belong together. Calling this before onCreate
     * has set binding throws UninitializedPropertyAccessException.
     */
    @Override
    public final void onColorSelected(String hexColor) {
        DiagramSettingsBinding diagramSettingsBinding = this.binding;
        if (diagramSettingsBinding == null) {
            // throwUninitializedPropertyAccessException always throws. The throw null after it is
            // never reached and only tells Java's flow analysis that this branch ends, so the code
            // after the if may treat the local as non-null.
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Parsing comes first on purpose. Color.parseColor throws IllegalArgumentException for a
        // string it cannot read, and because that happens before setTag, the tag and the summary
        // keep the previous color. As a result saveSettings never picks up an unparseable value
        // from this callback.
        diagramSettingsBinding.arrowColorIcon.setColorFilter(Color.parseColor(hexColor));
        diagramSettingsBinding.arrowColorIcon.setTag(hexColor);
        diagramSettingsBinding.arrowColorSummary.setText(hexColor);
    }

    /**
     * Every close that goes through this method first commits the widgets via saveSettings.
     * saveSettings needs both diagram and binding, so this throws
     * UninitializedPropertyAccessException if onCreate failed before the diagram was loaded, and
     * in that case no result is set.
     */
    @Override
    public final void finish() {
        // True only when saveSettings found a hash change and wrote the diagram through
        // DiagramFiles.save. If that save throws, the exception leaves here before setResult, and
        // super.finish is not reached.
        boolean settingsChanged = saveSettings();
        Intent intent = new Intent();
        // The plain close path sets only this one extra. setResultAndFinish sets the same key and
        // also "start_billing_flow", which is how the two ways out of this screen differ.
        intent.putExtra("have_settings_changed", settingsChanged);
        // The caller gets OK on every close, and the extra says whether a save happened.
        setResult(RESULT_OK, intent);
        // This is the platform finish. superFinish reaches the same method without passing through
        // the save above, which is why setResultAndFinish uses it.
        super.finish();
    }

    /**
     * Lists every key of ScreenshotResolutions.RESOLUTIONS as a row the user can tap. The rows
     * appear in the map's iteration order, which is the same order onCreate walks when it looks up
     * the display name for the stored value.
     */
    public final void showResolutionDialog() {
        // toArray with a CharSequence[] requires every key to be a CharSequence, and a key of
        // another type would raise ArrayStoreException here. onCreate relies on the same element
        // type when it casts the matching key to CharSequence for the summary.
        CharSequence[] resolutionNames = ScreenshotResolutions.RESOLUTIONS.keySet().toArray(new CharSequence[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Diagram screenshot resolution");
        // AlertDialog reports a tap as the position of the row. The listener is given this exact
        // array so that a position it receives points into the same names, in the same order, that
        // the dialog displayed.
        builder.setItems(resolutionNames, new SettingItemClickListener(resolutionNames, this));
        // show both builds and displays the dialog. This method returns at once, and any choice
        // arrives later through the listener.
        builder.show();
    }

    /**
     * Copies every widget value back into the loaded diagram, then decides by hash comparison
     * whether anything changed and, if so, stores it. Both field checks below throw
     * UninitializedPropertyAccessException, so this may only run after onCreate has assigned
     * binding and diagram. Returns whether a save was performed.
     */
    public final boolean saveSettings() {
        Diagram diagram = this.diagram;
        if (diagram == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diagram");
            throw null;
        }
        DiagramSettingsBinding diagramSettingsBinding = this.binding;
        if (diagramSettingsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Each of the five text fields maps onto one label string and is followed by its show flag
        // from the matching checkbox. The pairs mirror those onCreate fills, so a label added here
        // also needs a line there. Otherwise the widget's default content would be written over
        // the stored value on the first close.
        Labels labels = diagram.getLabels();
        // String.valueOf turns the field's Editable into a String. Strings are immutable, so later
        // typing in the widget cannot change the stored label until the next saveSettings call.
        labels.setDiagramTitle(String.valueOf(diagramSettingsBinding.diagramTitle.getText()));
        labels.setShowDiagramTitle(diagramSettingsBinding.diagramTitleRequired.isChecked());
        labels.setDiagramVersion(String.valueOf(diagramSettingsBinding.diagramVersion.getText()));
        labels.setShowDiagramVersion(diagramSettingsBinding.diagramVersionRequired.isChecked());
        labels.setDiagramCreatedAt(String.valueOf(diagramSettingsBinding.diagramCreatedAt.getText()));
        labels.setShowDiagramCreatedAt(diagramSettingsBinding.diagramCreatedAtRequired.isChecked());
        labels.setDiagramCreatedBy(String.valueOf(diagramSettingsBinding.diagramCreatedBy.getText()));
        labels.setShowDiagramCreatedBy(diagramSettingsBinding.diagramCreatedByRequired.isChecked());
        labels.setDiagramAppVersion(String.valueOf(diagramSettingsBinding.diagramAppVersion.getText()));
        labels.setShowDiagramAppVersion(diagramSettingsBinding.diagramAppVersionRequired.isChecked());
        Settings settings = diagram.getSettings();
        // Settings come from four kinds of source: the frame checkbox, the arrow icon's tag, four
        // seek bars and, when present, the resolution summary's tag.
        settings.setShowFrame(diagramSettingsBinding.showFrameCheckbox.isChecked());
        // The tag holds the color string that onCreate set from the stored value, or that
        // onColorSelected replaced it with. A null tag would make toString throw
        // NullPointerException here, before the save.
        settings.setArrowColor(diagramSettingsBinding.arrowColorIcon.getTag().toString());
        // Seek bar progress is saved as the raw integer. ProgressBar keeps its progress within its
        // min and max, so a stored value outside the bar's range comes back clamped. For example,
        // a stored 12 on a bar whose max is 8 reads back as 8 here even if the user never moved
        // it.
        settings.setMaxScreensInRow(diagramSettingsBinding.maxScreensInRowSeekBar.getProgress());
        settings.setVerticalGap(diagramSettingsBinding.verticalGapSeekBar.getProgress());
        settings.setHorizontalGap(diagramSettingsBinding.horizontalGapSeekBar.getProgress());
        settings.setArrowWidth(diagramSettingsBinding.arrowWidthSeekBar.getProgress());
        // The resolution is overwritten only when the summary carries a tag. Nothing in this class
        // sets that tag, so the loaded screenshotRes is kept unless other code stores a value
        // there. A tag that is not an Integer fails the cast with ClassCastException, which leaves
        // saveSettings before the hash check.
        Object tag = diagramSettingsBinding.screenshotResSummary.getTag();
        if (tag != null) {
            settings.setScreenshotRes((Integer) tag);
        }
        // Change detection rests on Diagram.hashCode reflecting the fields set above. Editing a
        // value and then restoring it, say turning the frame off and back on, leaves the hash
        // equal and skips the save. Any net edit that the hash covers makes it differ and triggers
        // the save. Two different contents with equal hashes count as unchanged.
        boolean changed = diagram.hashCode() != this.diagramHash;
        if (changed) {
            Diagram toSave = this.diagram;
            if (toSave != null) {
                // DiagramFiles.save receives the activity as its context, along with the edited
                // instance. Any exception it throws passes out of saveSettings, and from finish
                // that happens before setResult runs.
                DiagramFiles.save(this, toSave);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("diagram");
                throw null;
            }
        }
        // When the hash matched, storage is left untouched and false is returned, so closing a
        // screen that was not edited writes nothing.
        return changed;
    }

    /**
     * Builds the view binding by hand, looking up and checking each view, then loads the diagram
     * and copies it into the widgets. Any Throwable raised anywhere inside is rethrown unchanged
     * through sneakyThrow, so a bad intent or layout makes activity creation fail with that exact
     * exception. This includes the plain checked Exceptions for a missing or unreadable diagram.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            String createdAtText;
            // super.onCreate runs first, as every Activity.onCreate override must, and restores
            // state from savedInstanceState before any window or view work below.
            super.onCreate(savedInstanceState);
            // Inflating with a null parent and attachToRoot false returns the layout's own root
            // view, unattached. That root is later cast to ScrollView and handed to setContentView
            // through the binding.
            View inflate = getLayoutInflater().inflate(R.layout.activity_diagram_settings, null, false);
            // missingId always holds the ID of the view being looked up. If a lookup returns null, the
            // error thrown after the nesting names that view's resource.
            int missingId = R.id.accessCover;
            // findChildViewById searches the whole inflated hierarchy for the ID and returns null
            // when it is absent. Each result is cast to the type the binding expects, so an ID
            // that exists on a view of a different type fails with ClassCastException rather than
            // reaching the missing-view message.
            Flow flow = (Flow) ViewBindings.findChildViewById(inflate, R.id.accessCover);
            if (flow != null) {
                missingId = R.id.arrowColorHeader;
                // Headers, icons, text-input layouts and the guideline are looked up only to
                // confirm they exist, and the result is discarded without being passed to the
                // binding. Removing one of them from the layout still fails creation here, even
                // though the binding itself would not need it.
                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.arrowColorHeader)) != null) {
                    missingId = R.id.arrowColorIcon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.arrowColorIcon);
                    if (imageView != null) {
                        missingId = R.id.arrowColorSummary;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.arrowColorSummary);
                        if (textView != null) {
                            missingId = R.id.arrowWidthHeader;
                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.arrowWidthHeader)) != null) {
                                missingId = R.id.arrowWidthIcon;
                                if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.arrowWidthIcon)) != null) {
                                    missingId = R.id.arrowWidthSeekBar;
                                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.arrowWidthSeekBar);
                                    if (seekBar != null) {
                                        missingId = R.id.arrowWidthSummary;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.arrowWidthSummary);
                                        if (textView2 != null) {
                                            missingId = R.id.diagramAppVersion;
                                            // The five TextInputEditText fields, for app version,
                                            // created-at, created-by, title and version, are kept
                                            // for the binding. Their TextInputLayout wrappers,
                                            // checked right after each one, are only verified.
                                            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.diagramAppVersion);
                                            if (textInputEditText != null) {
                                                missingId = R.id.diagramAppVersionLayout;
                                                if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.diagramAppVersionLayout)) != null) {
                                                    missingId = R.id.diagramAppVersionRequired;
                                                    // Each label field has a checkbox paired with it.
                                                    // onCreate fills the checkbox from the label's show
                                                    // flag, and saveSettings stores it back there.
                                                    CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.diagramAppVersionRequired);
                                                    if (checkBox != null) {
                                                        missingId = R.id.diagramCreatedAt;
                                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedAt);
                                                        if (textInputEditText2 != null) {
                                                            missingId = R.id.diagramCreatedAtLayout;
                                                            if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedAtLayout)) != null) {
                                                                missingId = R.id.diagramCreatedAtRequired;
                                                                CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedAtRequired);
                                                                if (checkBox2 != null) {
                                                                    missingId = R.id.diagramCreatedBy;
                                                                    TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedBy);
                                                                    if (textInputEditText3 != null) {
                                                                        missingId = R.id.diagramCreatedByLayout;
                                                                        if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedByLayout)) != null) {
                                                                            missingId = R.id.diagramCreatedByRequired;
                                                                            CheckBox checkBox3 = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.diagramCreatedByRequired);
                                                                            if (checkBox3 != null) {
                                                                                missingId = R.id.diagramLabelHeader;
                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.diagramLabelHeader)) != null) {
                                                                                    missingId = R.id.diagramSettingsHeader;
                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.diagramSettingsHeader)) != null) {
                                                                                        missingId = R.id.diagramTitle;
                                                                                        TextInputEditText textInputEditText4 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.diagramTitle);
                                                                                        if (textInputEditText4 != null) {
                                                                                            missingId = R.id.diagramTitleLayout;
                                                                                            if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.diagramTitleLayout)) != null) {
                                                                                                missingId = R.id.diagramTitleRequired;
                                                                                                CheckBox checkBox4 = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.diagramTitleRequired);
                                                                                                if (checkBox4 != null) {
                                                                                                    missingId = R.id.diagramVersion;
                                                                                                    TextInputEditText textInputEditText5 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.diagramVersion);
                                                                                                    if (textInputEditText5 != null) {
                                                                                                        missingId = R.id.diagramVersionLayout;
                                                                                                        if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.diagramVersionLayout)) != null) {
                                                                                                            missingId = R.id.diagramVersionRequired;
                                                                                                            CheckBox checkBox5 = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.diagramVersionRequired);
                                                                                                            if (checkBox5 != null) {
                                                                                                                missingId = R.id.guidelineLeft;
                                                                                                                if (((Guideline) ViewBindings.findChildViewById(inflate, R.id.guidelineLeft)) != null) {
                                                                                                                    missingId = R.id.horizontalGapHeader;
                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.horizontalGapHeader)) != null) {
                                                                                                                        missingId = R.id.horizontalGapIcon;
                                                                                                                        if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.horizontalGapIcon)) != null) {
                                                                                                                            missingId = R.id.horizontalGapSeekBar;
                                                                                                                            SeekBar seekBar2 = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.horizontalGapSeekBar);
                                                                                                                            if (seekBar2 != null) {
                                                                                                                                missingId = R.id.horizontalGapSummary;
                                                                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.horizontalGapSummary);
                                                                                                                                if (textView3 != null) {
                                                                                                                                    missingId = R.id.maxScreensInRowHeader;
                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.maxScreensInRowHeader)) != null) {
                                                                                                                                        missingId = R.id.maxScreensInRowIcon;
                                                                                                                                        if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.maxScreensInRowIcon)) != null) {
                                                                                                                                            missingId = R.id.maxScreensInRowSeekBar;
                                                                                                                                            SeekBar seekBar3 = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.maxScreensInRowSeekBar);
                                                                                                                                            if (seekBar3 != null) {
                                                                                                                                                missingId = R.id.maxScreensInRowSummary;
                                                                                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.maxScreensInRowSummary);
                                                                                                                                                if (textView4 != null) {
                                                                                                                                                    missingId = R.id.screenshotResHeader;
                                                                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.screenshotResHeader);
                                                                                                                                                    if (textView5 != null) {
                                                                                                                                                        missingId = R.id.screenshotResIcon;
                                                                                                                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.screenshotResIcon);
                                                                                                                                                        if (imageView2 != null) {
                                                                                                                                                            missingId = R.id.screenshotResSummary;
                                                                                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.screenshotResSummary);
                                                                                                                                                            if (textView6 != null) {
                                                                                                                                                                // The root is cast only at this point, after the
                                                                                                                                                                // screenshotResSummary check. A root that is not a
                                                                                                                                                                // ScrollView throws ClassCastException, which the
                                                                                                                                                                // outer catch rethrows as is.
                                                                                                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                                                                                                missingId = R.id.separatorline1;
                                                                                                                                                                // The two separator lines are kept as plain View
                                                                                                                                                                // objects, so any view type with these IDs passes
                                                                                                                                                                // the check.
                                                                                                                                                                View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.separatorline1);
                                                                                                                                                                if (findChildViewById != null) {
                                                                                                                                                                    missingId = R.id.separatorline2;
                                                                                                                                                                    View findChildViewById2 = ViewBindings.findChildViewById(inflate, R.id.separatorline2);
                                                                                                                                                                    if (findChildViewById2 != null) {
                                                                                                                                                                        missingId = R.id.showFrameCheckbox;
                                                                                                                                                                        CheckBox checkBox6 = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.showFrameCheckbox);
                                                                                                                                                                        if (checkBox6 != null) {
                                                                                                                                                                            missingId = R.id.showFrameHeader;
                                                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.showFrameHeader)) != null) {
                                                                                                                                                                                missingId = R.id.showFrameIcon;
                                                                                                                                                                                if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.showFrameIcon)) != null) {
                                                                                                                                                                                    missingId = R.id.showFrameSummary;
                                                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.showFrameSummary)) != null) {
                                                                                                                                                                                        missingId = R.id.upgradeToFullBtn;
                                                                                                                                                                                        // The upgrade button is kept for the binding. Its
                                                                                                                                                                                        // click listener is attached later, after the
                                                                                                                                                                                        // diagram has loaded.
                                                                                                                                                                                        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.upgradeToFullBtn);
                                                                                                                                                                                        if (button != null) {
                                                                                                                                                                                            missingId = R.id.upgradeToFullText;
                                                                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.upgradeToFullText)) != null) {
                                                                                                                                                                                                missingId = R.id.verticalGapHeader;
                                                                                                                                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.verticalGapHeader)) != null) {
                                                                                                                                                                                                    missingId = R.id.verticalGapIcon;
                                                                                                                                                                                                    if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.verticalGapIcon)) != null) {
                                                                                                                                                                                                        missingId = R.id.verticalGapSeekBar;
                                                                                                                                                                                                        SeekBar seekBar4 = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.verticalGapSeekBar);
                                                                                                                                                                                                        if (seekBar4 != null) {
                                                                                                                                                                                                            missingId = R.id.verticalGapSummary;
                                                                                                                                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.verticalGapSummary);
                                                                                                                                                                                                            if (textView7 != null) {
                                                                                                                                                                                                                // Arguments follow the alphabetical order of the
                                                                                                                                                                                                                // view IDs, starting with the root ScrollView, and
                                                                                                                                                                                                                // must match the constructor's parameters position
                                                                                                                                                                                                                // by position. Several arguments share a type, for
                                                                                                                                                                                                                // instance the four SeekBars and the many TextViews.
                                                                                                                                                                                                                // Swapping two of them still compiles but binds each
                                                                                                                                                                                                                // field to the wrong view, which would then save one
                                                                                                                                                                                                                // setting's value under another.
                                                                                                                                                                                                                this.binding = new DiagramSettingsBinding(scrollView, flow, imageView, textView, seekBar, textView2, textInputEditText, checkBox, textInputEditText2, checkBox2, textInputEditText3, checkBox3, textInputEditText4, checkBox4, textInputEditText5, checkBox5, seekBar2, textView3, seekBar3, textView4, textView5, imageView2, textView6, findChildViewById, findChildViewById2, checkBox6, button, seekBar4, textView7);
                                                                                                                                                                                                                // Window features must
                                                                                                                                                                                                                // be requested before setContentView, so this call
                                                                                                                                                                                                                // has to stay above it.
                                                                                                                                                                                                                supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                                                                                                                                                // From here on the field is set. Every later null
                                                                                                                                                                                                                // check in this method therefore passes, and each
                                                                                                                                                                                                                // repeated read sees this one binding.
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // rootView is the ScrollView passed first to the
                                                                                                                                                                                                                // binding, so the whole inflated tree becomes the
                                                                                                                                                                                                                // activity's content.
                                                                                                                                                                                                                setContentView(diagramSettingsBinding.rootView);
                                                                                                                                                                                                                // Users with full access don't see the upgrade cover
                                                                                                                                                                                                                if (((LicenseState) LicenseManager.getInstance().licenseState.getValue()).licenseType() == LicenseLevel.IN_FREE_TRIAL
                                                                                                                                                                                                                        || ((LicenseState) LicenseManager.getInstance().licenseState.getValue()).licenseType() == LicenseLevel.FULL_VERSION_GRANTED
                                                                                                                                                                                                                        || ((LicenseState) LicenseManager.getInstance().licenseState.getValue()).licenseType() == LicenseLevel.FULL_VERSION_PURCHASED) {
                                                                                                                                                                                                                    // The license is read from LicenseManager's
                                                                                                                                                                                                                    // singleton state at creation only, so the cover's
                                                                                                                                                                                                                    // visibility is fixed for this activity instance.
                                                                                                                                                                                                                    // Nothing in this class revisits it if the level
                                                                                                                                                                                                                    // changes while the screen is open.
                                                                                                                                                                                                                    DiagramSettingsBinding diagramSettingsBinding2 = this.binding;
                                                                                                                                                                                                                    if (diagramSettingsBinding2 == null) {
                                                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                        throw null;
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    // The cover stays visible for any
                                                                                                                                                                                                                    // license level other than the three checked above.
                                                                                                                                                                                                                    diagramSettingsBinding2.accessCover.setVisibility(View.GONE);
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The caller must pass a non-blank "diagram_id"
                                                                                                                                                                                                                // string extra. A missing extra and a blank one,
                                                                                                                                                                                                                // such as "" or "   ", fail with different messages.
                                                                                                                                                                                                                // Both are checked Exceptions that leave onCreate
                                                                                                                                                                                                                // through the outer catch, after the content view is
                                                                                                                                                                                                                // already set.
                                                                                                                                                                                                                String stringExtra = getIntent().getStringExtra("diagram_id");
                                                                                                                                                                                                                if (stringExtra == null) {
                                                                                                                                                                                                                    throw new Exception("Diagram id not found");
                                                                                                                                                                                                                }
                                                                                                                                                                                                                if (StringsKt.isBlank(stringExtra)) {
                                                                                                                                                                                                                    throw new Exception("Diagram id is blank");
                                                                                                                                                                                                                }
                                                                                                                                                                                                                Diagram load;
                                                                                                                                                                                                                try {
                                                                                                                                                                                                                    // Any failure while loading is logged under the
                                                                                                                                                                                                                    // "Diagram" tag with its message and then folded
                                                                                                                                                                                                                    // into the same null path as a diagram that was not
                                                                                                                                                                                                                    // found. The caller therefore sees a single "Diagram
                                                                                                                                                                                                                    // not found" exception either way, and the original
                                                                                                                                                                                                                    // exception survives only in the log.
                                                                                                                                                                                                                    load = DiagramFiles.loadDiagram(this, stringExtra);
                                                                                                                                                                                                                } catch (Exception e) {
                                                                                                                                                                                                                    Log.e("Diagram", "Failed to fetch screenshot diagram file: " + e.getMessage());
                                                                                                                                                                                                                    load = null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                if (load == null) {
                                                                                                                                                                                                                    throw new Exception("Diagram not found");
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // Until this assignment, saveSettings and finish
                                                                                                                                                                                                                // would throw UninitializedPropertyAccessException
                                                                                                                                                                                                                // for diagram. After it, both close paths can run.
                                                                                                                                                                                                                this.diagram = load;
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding3 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding3 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // Each of the five DiagramClickListener instances in
                                                                                                                                                                                                                // this method is built with this activity and its
                                                                                                                                                                                                                // own integer, from 0 to 4. This one becomes the
                                                                                                                                                                                                                // upgrade button's listener.
                                                                                                                                                                                                                diagramSettingsBinding3.upgradeToFullBtn.setOnClickListener(new DiagramClickListener(this, 0));
                                                                                                                                                                                                                Diagram diagram = this.diagram;
                                                                                                                                                                                                                if (diagram == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("diagram");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The baseline hash is taken before any widget is
                                                                                                                                                                                                                // filled and before saveSettings can run, so it
                                                                                                                                                                                                                // reflects the diagram exactly as loaded. Taking it
                                                                                                                                                                                                                // after saveSettings had copied widget values in
                                                                                                                                                                                                                // would hide any difference they introduced, such as
                                                                                                                                                                                                                // a clamped seek bar value.
                                                                                                                                                                                                                this.diagramHash = diagram.hashCode();
                                                                                                                                                                                                                // The label fields and their checkboxes are filled
                                                                                                                                                                                                                // in the order saveSettings reads them: title,
                                                                                                                                                                                                                // version, created-at, created-by, then app version.
                                                                                                                                                                                                                // Each setText and setChecked here decides what an
                                                                                                                                                                                                                // unedited close writes back.
                                                                                                                                                                                                                String diagramTitle = diagram.getLabels().getDiagramTitle();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding4 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding4 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding4.diagramTitle.setText(diagramTitle);
                                                                                                                                                                                                                boolean showDiagramTitle = diagram.getLabels().getShowDiagramTitle();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding5 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding5 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding5.diagramTitleRequired.setChecked(showDiagramTitle);
                                                                                                                                                                                                                String diagramVersion = diagram.getLabels().getDiagramVersion();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding6 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding6 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding6.diagramVersion.setText(diagramVersion);
                                                                                                                                                                                                                boolean showDiagramVersion = diagram.getLabels().getShowDiagramVersion();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding7 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding7 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding7.diagramVersionRequired.setChecked(showDiagramVersion);
                                                                                                                                                                                                                Long createdAt = diagram.getCreatedAt();
                                                                                                                                                                                                                if (createdAt != null) {
                                                                                                                                                                                                                    String format = new SimpleDateFormat("yyyy MMM dd HH:mm z").format(new Date(createdAt.longValue()));
                                                                                                                                                                                                                    Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                                                                                                                                                                                                                    String upperCase = format.toUpperCase(Locale.ROOT);
                                                                                                                                                                                                                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                                                                                                                                                                                                                    createdAtText = upperCase;
                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                    createdAtText = null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding8 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding8 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The field shows the stored created-at label, which saveSettings writes back (the creation
                                                                                                                                                                                                                // time above is only that label's first value), so an untouched field changes nothing.
                                                                                                                                                                                                                diagramSettingsBinding8.diagramCreatedAt.setText(diagram.getLabels().getDiagramCreatedAt());
                                                                                                                                                                                                                boolean showDiagramCreatedAt = diagram.getLabels().getShowDiagramCreatedAt();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding9 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding9 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding9.diagramCreatedAtRequired.setChecked(showDiagramCreatedAt);
                                                                                                                                                                                                                String diagramCreatedBy = diagram.getLabels().getDiagramCreatedBy();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding10 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding10 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding10.diagramCreatedBy.setText(diagramCreatedBy);
                                                                                                                                                                                                                boolean showDiagramCreatedBy = diagram.getLabels().getShowDiagramCreatedBy();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding11 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding11 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding11.diagramCreatedByRequired.setChecked(showDiagramCreatedBy);
                                                                                                                                                                                                                String diagramAppVersion = diagram.getLabels().getDiagramAppVersion();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding12 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding12 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding12.diagramAppVersion.setText(diagramAppVersion);
                                                                                                                                                                                                                boolean showDiagramAppVersion = diagram.getLabels().getShowDiagramAppVersion();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding13 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding13 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding13.diagramAppVersionRequired.setChecked(showDiagramAppVersion);
                                                                                                                                                                                                                // The frame checkbox has no listener in this class.
                                                                                                                                                                                                                // Its state is read only once, when saveSettings
                                                                                                                                                                                                                // runs.
                                                                                                                                                                                                                boolean showFrame = diagram.getSettings().getShowFrame();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding14 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding14 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding14.showFrameCheckbox.setChecked(showFrame);
                                                                                                                                                                                                                String arrowColor = diagram.getSettings().getArrowColor();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding15 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding15 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The stored string goes into the tag before
                                                                                                                                                                                                                // parsing, and saveSettings writes the tag back. An
                                                                                                                                                                                                                // untouched color is therefore saved exactly as it
                                                                                                                                                                                                                // was loaded, letter case and all.
                                                                                                                                                                                                                diagramSettingsBinding15.arrowColorIcon.setTag(arrowColor);
                                                                                                                                                                                                                // Color.parseColor throws IllegalArgumentException
                                                                                                                                                                                                                // for a string it cannot read. Thrown here, it
                                                                                                                                                                                                                // aborts onCreate through the outer catch, after the
                                                                                                                                                                                                                // tag is set but before the icon is tinted.
                                                                                                                                                                                                                int parseColor = Color.parseColor(diagram.getSettings().getArrowColor());
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding16 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding16 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding16.arrowColorIcon.setColorFilter(parseColor);
                                                                                                                                                                                                                String arrowColor2 = diagram.getSettings().getArrowColor();
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding17 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding17 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The summary shows the same string as the tag.
                                                                                                                                                                                                                // onColorSelected later replaces all three together:
                                                                                                                                                                                                                // the tint, the tag and this text.
                                                                                                                                                                                                                diagramSettingsBinding17.arrowColorSummary.setText(arrowColor2);
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding18 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding18 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                SeekBar seekBar5 = diagramSettingsBinding18.maxScreensInRowSeekBar;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(seekBar5, "maxScreensInRowSeekBar");
                                                                                                                                                                                                                TextView textView8 = diagramSettingsBinding18.maxScreensInRowSummary;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(textView8, "maxScreensInRowSummary");
                                                                                                                                                                                                                // bindSeekBar sets the label, the progress and the
                                                                                                                                                                                                                // change listener for each of the four numeric
                                                                                                                                                                                                                // settings. Each bar is paired with its own summary
                                                                                                                                                                                                                // view, and a mismatched pair would make one
                                                                                                                                                                                                                // setting's label follow another setting's bar.
                                                                                                                                                                                                                bindSeekBar(seekBar5, textView8, diagram.getSettings().getMaxScreensInRow());
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding19 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding19 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                SeekBar seekBar6 = diagramSettingsBinding19.verticalGapSeekBar;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(seekBar6, "verticalGapSeekBar");
                                                                                                                                                                                                                TextView textView9 = diagramSettingsBinding19.verticalGapSummary;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(textView9, "verticalGapSummary");
                                                                                                                                                                                                                bindSeekBar(seekBar6, textView9, diagram.getSettings().getVerticalGap());
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding20 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding20 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                SeekBar seekBar7 = diagramSettingsBinding20.horizontalGapSeekBar;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(seekBar7, "horizontalGapSeekBar");
                                                                                                                                                                                                                TextView textView10 = diagramSettingsBinding20.horizontalGapSummary;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(textView10, "horizontalGapSummary");
                                                                                                                                                                                                                bindSeekBar(seekBar7, textView10, diagram.getSettings().getHorizontalGap());
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding21 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding21 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                SeekBar seekBar8 = diagramSettingsBinding21.arrowWidthSeekBar;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(seekBar8, "arrowWidthSeekBar");
                                                                                                                                                                                                                TextView textView11 = diagramSettingsBinding21.arrowWidthSummary;
                                                                                                                                                                                                                Intrinsics.checkNotNullExpressionValue(textView11, "arrowWidthSummary");
                                                                                                                                                                                                                bindSeekBar(seekBar8, textView11, diagram.getSettings().getArrowWidth());
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding22 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding22 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // Collects every resolution entry whose value equals
                                                                                                                                                                                                                // the stored screenshotRes. LinkedHashMap keeps the
                                                                                                                                                                                                                // iteration order of RESOLUTIONS, so when two names
                                                                                                                                                                                                                // share a value, the one RESOLUTIONS yields first
                                                                                                                                                                                                                // ends up first here.
                                                                                                                                                                                                                Map map = ScreenshotResolutions.RESOLUTIONS;
                                                                                                                                                                                                                LinkedHashMap linkedHashMap = new LinkedHashMap();
                                                                                                                                                                                                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                                                                                                                                                                                                    // Entry values are read as Number and compared by
                                                                                                                                                                                                                    // intValue against the stored int setting.
                                                                                                                                                                                                                    if (((Number) entry.getValue()).intValue() == diagram.getSettings().getScreenshotRes()) {
                                                                                                                                                                                                                        linkedHashMap.put(entry.getKey(), entry.getValue());
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // Show the name of the first resolution matching the diagram's setting
                                                                                                                                                                                                                Set keySet = linkedHashMap.keySet();
                                                                                                                                                                                                                Intrinsics.checkNotNullParameter(keySet, "<this>");
                                                                                                                                                                                                                Object obj;
                                                                                                                                                                                                                if (keySet instanceof List) {
                                                                                                                                                                                                                    obj = ((List) keySet).get(0);
                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                    // The thrower's body always throws, and its message
                                                                                                                                                                                                                    // names the requested index, which is always 0 in
                                                                                                                                                                                                                    // this method.
                                                                                                                                                                                                                    Function1 indexThrower = index -> { throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + "."); };
                                                                                                                                                                                                                    if (keySet instanceof List) {
                                                                                                                                                                                                                        List list = (List) keySet;
                                                                                                                                                                                                                        if (CollectionsKt.getLastIndex(list) >= 0) {
                                                                                                                                                                                                                            obj = list.get(0);
                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                            indexThrower.invoke(0);
                                                                                                                                                                                                                            throw null;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                        // For the LinkedHashMap key set built above, this
                                                                                                                                                                                                                        // iterator branch is the one that runs, and the
                                                                                                                                                                                                                        // first key in insertion order becomes the summary
                                                                                                                                                                                                                        // text. With no matching entry the iterator is
                                                                                                                                                                                                                        // empty, and the thrower raises
                                                                                                                                                                                                                        // IndexOutOfBoundsException for index 0, which fails
                                                                                                                                                                                                                        // onCreate.
                                                                                                                                                                                                                        Iterator it = keySet.iterator();
                                                                                                                                                                                                                        if (it.hasNext()) {
                                                                                                                                                                                                                            obj = it.next();
                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                            indexThrower.invoke(0);
                                                                                                                                                                                                                            throw null;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The key is cast to CharSequence, the same element
                                                                                                                                                                                                                // type showResolutionDialog relies on when it builds
                                                                                                                                                                                                                // its array of rows.
                                                                                                                                                                                                                diagramSettingsBinding22.screenshotResSummary.setText((CharSequence) obj);
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding23 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding23 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The arrow color icon gets its own listener
                                                                                                                                                                                                                // instance, built with 1. A color picked elsewhere
                                                                                                                                                                                                                // returns to this activity through onColorSelected.
                                                                                                                                                                                                                diagramSettingsBinding23.arrowColorIcon.setOnClickListener(new DiagramClickListener(this, 1));
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding24 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding24 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                // The icon, header and summary of the resolution row
                                                                                                                                                                                                                // each get a separate listener instance, built with
                                                                                                                                                                                                                // 2, 3 and 4.
                                                                                                                                                                                                                diagramSettingsBinding24.screenshotResIcon.setOnClickListener(new DiagramClickListener(this, 2));
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding25 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding25 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding25.screenshotResHeader.setOnClickListener(new DiagramClickListener(this, 3));
                                                                                                                                                                                                                DiagramSettingsBinding diagramSettingsBinding26 = this.binding;
                                                                                                                                                                                                                if (diagramSettingsBinding26 == null) {
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                diagramSettingsBinding26.screenshotResSummary.setOnClickListener(new DiagramClickListener(this, 4));
                                                                                                                                                                                                                // Returning here is the only way out of the nested
                                                                                                                                                                                                                // checks that avoids the missing-view exception
                                                                                                                                                                                                                // below.
                                                                                                                                                                                                                return;
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This is reached only when some required view is missing. The message names the
            // resource whose ID was last put in missingId.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        } catch (Throwable thrown) {
            // Every Throwable is passed to sneakyThrow and leaves onCreate as the same object, not
            // wrapped. This covers the missing-view NullPointerException, ClassCastException from
            // a wrong cast, UninitializedPropertyAccessException and the checked Exceptions above.
            // sneakyThrow throws before it can return, so the outer throw statement never
            // completes on its own.
            throw sneakyThrow(thrown);
        }
    }

    // Lets checked exceptions escape methods that cannot declare them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is checked only against Throwable, which always passes, and the
        // statement throws the original object. For example, new Exception("Diagram not found")
        // leaves onCreate as that very checked Exception, although onCreate declares none.
        throw (T) thrown;
    }

    /**
     * Calls the platform finish directly. This skips this class's finish override, and with it the
     * second saveSettings and setResult that the override would perform.
     */
    private void superFinish() {
        super.finish();
    }

    /**
     * Saves, then closes with a result carrying "start_billing_flow" set to true next to
     * "have_settings_changed". The activity comes in as a parameter, named this$0 in the null
     * check, and a null one is rejected before anything runs.
     */
    public static void setResultAndFinish(DiagramSettingsActivity diagramSettingsActivity) {
        Intrinsics.checkNotNullParameter(diagramSettingsActivity, "this$0");
        Intent intent = new Intent();
        // saveSettings runs exactly once here. Ending with finish instead of superFinish would run
        // it again. Because diagramHash keeps its load-time value, that second call would find the
        // same hash difference and save the diagram a second time, and its setResult would replace
        // this Intent with one lacking "start_billing_flow".
        intent.putExtra("have_settings_changed", diagramSettingsActivity.saveSettings());
        intent.putExtra("start_billing_flow", true);
        // RESULT_OK is used on this path as well, so the caller can tell it apart from a plain
        // close only through the "start_billing_flow" extra.
        diagramSettingsActivity.setResult(RESULT_OK, intent);
        diagramSettingsActivity.superFinish();
    }

    /**
     * Writes the initial value into both the label and the bar, then attaches a
     * SeekBarLabelListener built with the same TextView. The method is static and keeps no state,
     * so it works for any pair of bar and label.
     */
    public static void bindSeekBar(SeekBar seekBar, TextView textView, int i) {
        textView.setText(String.valueOf(i));
        seekBar.setProgress(i);
        // The listener is attached after setProgress, so the initial value set above does not
        // reach it. Once registered, a SeekBar listener is notified of every progress change,
        // including ones made by code.
        seekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(textView));
    }
}
