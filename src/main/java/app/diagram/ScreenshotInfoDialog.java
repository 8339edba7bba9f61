/*
 * Dialog fragment of usage tips that a coroutine can wait on through showIfNeeded. That call reads
 * a default-preferences flag that starts out true. It returns at once when the flag is off or the
 * dialog is already added; otherwise it stores a cancellable continuation, shows the dialog and
 * suspends. onCreateDialog checks every required view, including those inside the floating icon
 * view, and cancelling the dialog cancels the stored continuation.
 */
package app.diagram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Barrier;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.common.uicomponents.FloatingStuffLayout;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import app.binding.ScreenshotDiagramInfoDialogBinding;
import dialogs.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Dialog which will inform about the usage and the functionality of the screenshot diagram feature
 */
public final class ScreenshotInfoDialog extends DialogFragment {
    /**
     * Host activity, set by the constructor or by onAttach; showIfNeeded and onCreateDialog both
     * read it, so one of the two must have set it first.
     */
    public AppCompatActivity context;

    /**
     * Set only by showIfNeeded when it suspends; onCancel cancels it.
     */
    public Continuation continuation;

    public ScreenshotDiagramInfoDialogBinding binding;

    public ScreenshotInfoDialog(AppCompatActivity ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    /** The fragment manager recreates the dialog through this after a rotation or a restore. */
    public ScreenshotInfoDialog() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The activity the dialog is shown in now, also after a recreation.
        this.context = (AppCompatActivity) ctx;
    }

    /**
     * Returns Unit when no wait is needed, or the suspension marker while the shown dialog is
     * pending.
     */
    public final Object showIfNeeded(Continuation completion) {
        // Throws here if no activity has been set yet.
        FragmentActivity fragmentActivity = this.context;
        Intrinsics.checkNotNullParameter(fragmentActivity, "c");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragmentActivity);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        // A missing key counts as true, so the tips keep showing until the flag is stored as
        // false.
        if (sharedPreferences.getBoolean("showScreenshotDiagramInfo", true)) {
            // A dialog that is already added is not shown again, and the caller does not wait for
            // it.
            if (isAdded()) {
                return Unit.INSTANCE;
            }
            CancellableContinuationImpl pending = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(completion), 1);
            pending.initCancellability();
            this.continuation = pending;
            show(fragmentActivity.getSupportFragmentManager(), getTag());
            Object result = pending.getResult();
            // If the continuation was already resumed before getResult, its value is dropped and
            // Unit is returned instead.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AppCompatActivity context = this.context;
        final View dialogView = LayoutInflater.from(((FragmentActivity) context)).inflate(R.layout.screenshot_diagram_info_dialog, null, false);
        // missingId tracks views looked up directly in the dialog layout, and subId tracks those
        // inside the floating icon view. Each failure is named from the resources of the view that
        // was searched.
        int missingId = R.id.bottomBarrier;
        Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(dialogView, R.id.bottomBarrier);
        if (bottomBarrier != null) {
            missingId = R.id.dontShowAgainCheckBox;
            CheckBox dontShowAgainCheckBox = (CheckBox) ViewBindings.findChildViewById(dialogView, R.id.dontShowAgainCheckBox);
            if (dontShowAgainCheckBox != null) {
                missingId = R.id.floatingIconView;
                View floatingIconView = ViewBindings.findChildViewById(dialogView, R.id.floatingIconView);
                if (floatingIconView != null) {
                    int subId = R.id.closeActionView;
                    ImageView closeActionView = (ImageView) ViewBindings.findChildViewById(floatingIconView, R.id.closeActionView);
                    if (closeActionView != null) {
                        subId = R.id.mainActionTextView;
                        TextView mainActionTextView = (TextView) ViewBindings.findChildViewById(floatingIconView, R.id.mainActionTextView);
                        if (mainActionTextView != null) {
                            subId = R.id.parentRel;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(floatingIconView, R.id.parentRel);
                            if (relativeLayout != null) {
                                // The floating icon view must be a FloatingStuffLayout, or this
                                // cast throws.
                                FloatingStuffLayout floatingStuffLayout = (FloatingStuffLayout) floatingIconView;
                                missingId = R.id.imageView3;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.imageView3);
                                if (imageView3 != null) {
                                    missingId = R.id.textView0;
                                    TextView textView0 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView0);
                                    if (textView0 != null) {
                                        missingId = R.id.textView1;
                                        TextView textView1 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView1);
                                        if (textView1 != null) {
                                            missingId = R.id.textView2;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView2);
                                            if (textView2 != null) {
                                                missingId = R.id.textView3;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView3);
                                                if (textView3 != null) {
                                                    // Only the root and the check box are kept in the
                                                    // binding; the other views are only checked to
                                                    // exist.
                                                    this.binding = new ScreenshotDiagramInfoDialogBinding((ScrollView) dialogView, dontShowAgainCheckBox);
                                                    builder.setView((View) dialogView).setTitle(" \uD83E\uDD13 Tips to get you started!").setPositiveButton(android.R.string.yes, new DialogClickListener(this, 2));
                                                    AlertDialog dialog = builder.create();
                                                    Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                                                    return dialog;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when imageView3 or any of the text views is absent;
                                // missingId names it, for example textView2 when that one is
                                // missing.
                                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
                            }
                        }
                    }

                    // A missing view inside the floating icon view ends here: if parentRel is
                    // absent, subId is parentRel and the message names it.
                    missingId = subId;
                    throw new NullPointerException("Missing required view with ID: ".concat(floatingIconView.getResources().getResourceName(missingId)));
                }
            }
        }
        // Reached when bottomBarrier, the check box or the floating icon view itself is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
    }

    /** Back or a tap outside closes the tips without going on: the waiting flow is cancelled. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // If showIfNeeded never stored a continuation, the field is null and nothing is cancelled;
        // cancel(null) ends the wait with no cause.
        if (this.continuation instanceof CancellableContinuation) {
            ((CancellableContinuation) this.continuation).cancel(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding keeps the fragment from holding views after its view is destroyed.
        this.binding = null;
    }
}
