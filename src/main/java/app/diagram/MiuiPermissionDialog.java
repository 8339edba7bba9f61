/*
 * Dialog fragment that inflates a permission-help layout, checks that its three required views
 * exist, and shows them in an alert with a positive button, a settings button and a tappable
 * more-info link. The host activity comes from the constructor, or from onAttach after a
 * recreation, and the layout is inflated from it. The view binding lives only from onCreateDialog
 * until onDestroyView, which clears it.
 */
package app.diagram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.dorvafen.screenshotflow.R;

import app.auth.ActionClickListener;
import kotlin.coroutines.Continuation;
import databinding.MiuiDiagramInfoDialogBinding;
import dialogs.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;
import support.IntPreference;

/**
 * Dialog which instructs MIUI device users how to grant a required app permission
 */
public final class MiuiPermissionDialog extends DialogFragment {

    /**
     * Shared by every instance, as are companion and launchCheckCount.
     */
    public static final IntPreference miuiStatusPreference = new IntPreference();

    // After miuiStatusPreference: MiuiStatusProperties reads it as its delegate when first loaded.
    public static final MiuiStatusProperties companion = MiuiStatusProperties.INSTANCE;

    /** Set to 0 by the widget before it opens the preview; the preview counts its launch. */
    public static int launchCheckCount;

    /**
     * Public slot for a waiting coroutine; nothing in this class reads it or resumes it.
     */
    public Continuation continuation;

    public AppCompatActivity context;

    /**
     * Set in onCreateDialog once all views are found and cleared in onDestroyView, so it is null
     * outside that span.
     */
    public MiuiDiagramInfoDialogBinding binding;

    public MiuiPermissionDialog(AppCompatActivity ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    /** The fragment manager recreates the dialog through this after a rotation or a restore. */
    public MiuiPermissionDialog() {
    }

    /**
     * The host must be an AppCompatActivity, or the cast below throws ClassCastException.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The activity the dialog is shown in now, also after a recreation.
        this.context = (AppCompatActivity) ctx;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        AppCompatActivity context = this.context;
        // The layout is inflated from the activity passed in, not from getActivity(), so the two
        // can't differ: onAttach passes in the activity the dialog is attached to.
        final View dialogView = LayoutInflater.from(((FragmentActivity) context)).inflate(R.layout.miui_diagram_info_dialog, null, false);
        // missingId always names the view looked up last, so a failed lookup is reported by its
        // resource name; if more_info is absent, for example, the exception names more_info.
        int missingId = R.id.miuiDiagramMainText;
        TextView miuiDiagramMainText = (TextView) ViewBindings.findChildViewById(dialogView, R.id.miuiDiagramMainText);
        if (miuiDiagramMainText != null) {
            missingId = R.id.more_info;
            TextView moreInfo = (TextView) ViewBindings.findChildViewById(dialogView, R.id.more_info);
            if (moreInfo != null) {
                missingId = R.id.openSettingsButton;
                Button openSettingsButton = (Button) ViewBindings.findChildViewById(dialogView, R.id.openSettingsButton);
                if (openSettingsButton != null) {
                    // Reached only when all three views exist.
                    this.binding = new MiuiDiagramInfoDialogBinding((ScrollView) dialogView, miuiDiagramMainText, moreInfo, openSettingsButton, 2);
                    builder.setView((View) dialogView).setTitle("\u2699 App permission required").setPositiveButton("Ok, done", new DialogClickListener(this, 1));
                    // The binding was set just above, so these null checks always pass here.
                    Button settingsButton = this.binding != null ? (Button) this.binding.openSettingsButton : null;
                    if (settingsButton != null) {
                        settingsButton.setOnClickListener(new ActionClickListener(this, 2));
                    }
                    TextView moreInfoText = this.binding != null ? (TextView) this.binding.moreInfo : null;
                    if (moreInfoText != null) {
                        Spanned spanned;
                        // From API 24 the overload that takes flags is used; older versions only
                        // have the one-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {
                            spanned = Html.fromHtml("<a href=\"https://app.example/images/guide-for-miui-users.jpg\">More info...</a>", Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            spanned = Html.fromHtml("<a href=\"https://app.example/images/guide-for-miui-users.jpg\">More info...</a>");
                        }
                        Intrinsics.checkNotNull(spanned);
                        moreInfoText.setText(spanned);
                    }
                    TextView moreInfoLink = this.binding != null ? (TextView) this.binding.moreInfo : null;
                    if (moreInfoLink != null) {
                        // Without LinkMovementMethod the link text would show, but tapping it
                        // would not open the link.
                        moreInfoLink.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    AlertDialog dialog = builder.create();
                    Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                    return dialog;
                }
            }
        }
        // Any missing view ends here with a NullPointerException that names that view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views, so the fragment holds none of them after its view is gone.
        this.binding = null;
    }
}
