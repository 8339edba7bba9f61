/*
 * Shows the dialog that uploads the current diagram to Google Drive and then reports the outcome.
 * onCreateDialog inflates and binds the layout, wires the main button and applies the stored
 * state. setState picks visibility, button look and text for each of five states by ordinal, and
 * touches the views only while they are bound. ShareClickListener drives the transitions.
 * shareLink and linkText must be set before the state with ordinal 2 is applied, because that
 * state builds the visible link from them.
 */
package app.diagram.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import binding.SaveDialogViews;
import com.dorvafen.screenshotflow.R;
import app.diagram.ActivityHolder;
import kotlin.jvm.internal.Intrinsics;

public final class SaveToDriveDialog extends DialogFragment {
    /**
     * Gives the main button access to the activity that starts the save; when it is null, a click
     * in the first state skips the save.
     */
    public ActivityHolder activityHolder;
    /**
     * URL of the saved file, used both as the link target in the success text and in the shared
     * message.
     */
    public String shareLink;
    /**
     * Bound views, non-null only between onCreateDialog and onDestroyView; setState checks for
     * null, so a state change made while no view exists is only stored.
     */
    public SaveDialogViews views;
    /**
     * Current state, kept across view recreation and reapplied by onCreateDialog; setState rejects
     * null, so this must be set before the dialog is first created.
     */
    public SaveState state;
    /**
     * Visible text of the link shown after a successful save; shareLink is its target.
     */
    public String linkText;

    /**
     * Inflates the layout without a parent, checks each required child in turn, builds
     * SaveDialogViews from them and returns an AlertDialog around the root. The lookups form a
     * nested chain, so the first missing view stops it and falls through to the throw at the end.
     */
    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        ScrollView scrollView = null;
        View inflate = inflater.inflate(R.layout.diagram_save_dialog, null, false);
        // missingId always holds the id of the view being looked up, so the error after the chain
        // can name the exact missing view.
        int missingId = R.id.afterSavingInfo;
        Group group = (Group) ViewBindings.findChildViewById(inflate, R.id.afterSavingInfo);
        if (group != null) {
            missingId = R.id.afterSavingSharingControls;
            Group group2 = (Group) ViewBindings.findChildViewById(inflate, R.id.afterSavingSharingControls);
            if (group2 != null) {
                missingId = R.id.anyoneWithALinkAccess;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.anyoneWithALinkAccess);
                if (radioButton != null) {
                    missingId = R.id.beforeSavingControls;
                    Group group3 = (Group) ViewBindings.findChildViewById(inflate, R.id.beforeSavingControls);
                    if (group3 != null) {
                        missingId = R.id.bottomBarrier;
                        Barrier barrier = (Barrier) ViewBindings.findChildViewById(inflate, R.id.bottomBarrier);
                        if (barrier != null) {
                            missingId = R.id.descriptionText;
                            // The description text and a few other views are only checked for
                            // presence here; the binding looks the description text up itself.
                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.descriptionText)) != null) {
                                missingId = R.id.main_action_btn;
                                Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.main_action_btn);
                                if (button != null) {
                                    missingId = R.id.onlyOwnerAccess;
                                    RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.onlyOwnerAccess);
                                    if (radioButton2 != null) {
                                        missingId = R.id.savingProgressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.savingProgressBar);
                                        if (progressBar != null) {
                                            missingId = R.id.separatorline2;
                                            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.separatorline2);
                                            if (findChildViewById != null) {
                                                missingId = R.id.shareItBtn;
                                                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.shareItBtn);
                                                if (imageButton != null) {
                                                    missingId = R.id.shareItLink;
                                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.shareItLink);
                                                    if (textView != null) {
                                                        missingId = R.id.shareItText1;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.shareItText1);
                                                        if (textView2 != null) {
                                                            missingId = R.id.shareItText2;
                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.shareItText2)) != null) {
                                                                missingId = R.id.sharingControls;
                                                                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.sharingControls);
                                                                if (radioGroup != null) {
                                                                    missingId = R.id.sharingLabel;
                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.sharingLabel)) != null) {
                                                                        // The inflated root is cast to ScrollView, so the
                                                                        // layout's top element must be one; the radio
                                                                        // buttons, the barrier and the presence-only text
                                                                        // views are not passed to the binding.
                                                                        this.views = new SaveDialogViews((ScrollView) inflate, group, group2, group3, button, progressBar, findChildViewById, imageButton, textView, textView2, radioGroup);
                                                                        // Action 1 makes the listener handle the main
                                                                        // button, and what it does depends on the current
                                                                        // state.
                                                                        button.setOnClickListener(new ShareClickListener(this, 1));
                                                                        SaveDialogViews saveDialogViews = this.views;
                                                                        if (saveDialogViews != null) {
                                                                            scrollView = saveDialogViews.root;
                                                                        }
                                                                        builder.setView(scrollView).setTitle("Saving to Google Drive");
                                                                        // Applies the stored state to the fresh views, so a
                                                                        // recreated dialog shows the same stage it was left
                                                                        // in.
                                                                        setState(this.state);
                                                                        AlertDialog create = builder.create();
                                                                        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                                                                        return create;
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
        // Reached only when a lookup returned null; missingId then names that view, for example
        // the share button id if every view checked before it was found.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops setState from touching views of a destroyed layout, while the
        // state itself is kept.
        this.views = null;
    }

    /**
     * Stores the new state first and redraws only if views are bound. Cases follow the enum's
     * declaration order by ordinal, and any ordinal above 4 changes nothing.
     */
    public final void setState(SaveState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.state = value;
        SaveDialogViews saveDialogViews = this.views;
        if (saveDialogViews != null) {
            switch (value.ordinal()) {
                // Ordinal 0: only the before-saving controls show, and the accent-coloured main
                // button offers the save.
                case 0:
                    saveDialogViews.beforeSavingControls.setVisibility(View.VISIBLE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.GONE);
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.GONE);
                    saveDialogViews.savingProgressBar.setVisibility(View.GONE);
                    saveDialogViews.mainActionButton.setEnabled(true);
                    saveDialogViews.mainActionButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    saveDialogViews.mainActionButton.setText("SAVE TO GOOGLE DRIVE");
                    return;
                // Ordinal 1: every section is hidden except the progress bar, and the button is
                // greyed and disabled so a second upload can't be started from it.
                case 1:
                    saveDialogViews.beforeSavingControls.setVisibility(View.GONE);
                    saveDialogViews.beforeSavingControls.setVisibility(View.INVISIBLE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.GONE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.INVISIBLE);
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.GONE);
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.INVISIBLE);
                    saveDialogViews.savingProgressBar.setVisibility(View.VISIBLE);
                    saveDialogViews.mainActionButton.setEnabled(false);
                    saveDialogViews.mainActionButton.setBackgroundColor(getResources().getColor(R.color.lightGrey));
                    saveDialogViews.mainActionButton.setText("Uploading file, please wait...");
                    return;
                // Ordinal 2: the saved info and the sharing controls appear, and the button only
                // confirms.
                case 2:
                    saveDialogViews.beforeSavingControls.setVisibility(View.GONE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.VISIBLE);
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.VISIBLE);
                    saveDialogViews.savingProgressBar.setVisibility(View.GONE);
                    saveDialogViews.mainActionButton.setEnabled(true);
                    saveDialogViews.mainActionButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    saveDialogViews.mainActionButton.setText("OK");
                    // Builds an anchor from shareLink and linkText; with a link text of Open
                    // diagram, the view shows a tappable Open diagram that opens shareLink.
                    String html = "<a href=\"" + this.shareLink + "\" >" + this.linkText + "</a>";
                    Intrinsics.checkNotNullParameter(html, "html");
                    Spanned fromHtml;
                    // Html.fromHtml with a flags argument exists from API 24; older versions use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        fromHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        fromHtml = Html.fromHtml(html);
                    }
                    Intrinsics.checkNotNull(fromHtml);
                    saveDialogViews.shareItText1.setText(fromHtml);
                    // LinkMovementMethod makes the anchor inside the text respond to taps.
                    saveDialogViews.shareItText1.setMovementMethod(LinkMovementMethod.getInstance());
                    // Tapping the link view runs action 0, which offers shareLink through a share
                    // chooser.
                    saveDialogViews.shareItLink.setOnClickListener(new ShareClickListener(this, 0));
                    return;
                // Ordinal 3: the saved info shows without the sharing controls.
                case 3:
                    saveDialogViews.beforeSavingControls.setVisibility(View.GONE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.VISIBLE);
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.GONE);
                    saveDialogViews.savingProgressBar.setVisibility(View.GONE);
                    saveDialogViews.mainActionButton.setEnabled(true);
                    saveDialogViews.mainActionButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    saveDialogViews.mainActionButton.setText("OK");
                    return;
                // Ordinal 4: the saved-info area is reused to show the upload error message, with
                // a dark red button.
                case 4:
                    saveDialogViews.beforeSavingControls.setVisibility(View.GONE);
                    saveDialogViews.afterSavingInfo.setVisibility(View.VISIBLE);
                    saveDialogViews.descriptionText.setText("⚠️ Oops, an error occurred during upload. Please try again later.");
                    saveDialogViews.afterSavingSharingControls.setVisibility(View.GONE);
                    saveDialogViews.savingProgressBar.setVisibility(View.GONE);
                    saveDialogViews.mainActionButton.setEnabled(true);
                    saveDialogViews.mainActionButton.setBackgroundColor(getResources().getColor(R.color.negativeRedDark));
                    // Light text on the dark red error button.
                    saveDialogViews.mainActionButton.setTextColor(Color.WHITE);
                    saveDialogViews.mainActionButton.setText("OK");
                    return;
                default:
                    return;
            }
        }
    }
}
