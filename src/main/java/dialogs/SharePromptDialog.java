/*
 * Bottom sheet that asks whether a saved file should be shared, and hands the answer back to a
 * suspended caller. showAndAwait shows the sheet and suspends the caller on a continuation.
 * PromptClickListener resumes it with true or false and dismisses the sheet. onDismiss answers
 * false if nothing has answered yet, and onPause dismisses the sheet, so losing focus also counts
 * as "no". The continuation is the only state shared between these paths, and each path checks it
 * so the caller is resumed at most once.
 */
package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;

import com.dorvafen.screenshotflow.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import databinding.MiuiDiagramInfoDialogBinding;

public final class SharePromptDialog extends BottomSheetDialogFragment {

    /**
     * Fragment tag passed to show.
     */
    private static final String TAG = "share_dialog";

    /**
     * The message and the two button labels are copied onto the views in onCreateView.
     */
    public final String message = "Your file has been saved. Do you want to share it?";

    public final String negativeText = "No";

    public final String positiveText = "Share";

    /**
     * Set in onCreateView; each checkNotNull below throws if it is null.
     */
    public MiuiDiagramInfoDialogBinding binding;

    /**
     * Null until showAndAwait sets it after show; resumed by a click or by a dismissal.
     */
    public Continuation continuation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false; the fragment attaches the returned root itself.
        View inflate = inflater.inflate(R.layout.fragment_simple_prompt_bottom_dialog, container, false);
        // i always holds the id being looked up, so the exception names the first missing view; if
        // only positiveBtn is missing, i is R.id.positiveBtn.
        int i = R.id.dialogText;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.dialogText);
        if (textView != null) {
            i = R.id.negativeBtn;
            Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.negativeBtn);
            if (button != null) {
                i = R.id.positiveBtn;
                Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.positiveBtn);
                if (button2 != null) {
                    ConstraintLayout root = (ConstraintLayout) inflate;
                    this.binding = new MiuiDiagramInfoDialogBinding(root, textView, button, button2, 1);
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    MiuiDiagramInfoDialogBinding miuiDiagramInfoDialogBinding = this.binding;
                    Intrinsics.checkNotNull(miuiDiagramInfoDialogBinding);
                    ((TextView) miuiDiagramInfoDialogBinding.dialogText).setText(this.message);
                    MiuiDiagramInfoDialogBinding miuiDiagramInfoDialogBinding2 = this.binding;
                    Intrinsics.checkNotNull(miuiDiagramInfoDialogBinding2);
                    ((Button) miuiDiagramInfoDialogBinding2.positiveBtn).setText(this.positiveText);
                    MiuiDiagramInfoDialogBinding miuiDiagramInfoDialogBinding3 = this.binding;
                    Intrinsics.checkNotNull(miuiDiagramInfoDialogBinding3);
                    ((Button) miuiDiagramInfoDialogBinding3.negativeBtn).setText(this.negativeText);
                    MiuiDiagramInfoDialogBinding miuiDiagramInfoDialogBinding4 = this.binding;
                    Intrinsics.checkNotNull(miuiDiagramInfoDialogBinding4);
                    ((Button) miuiDiagramInfoDialogBinding4.positiveBtn).setOnClickListener(new PromptClickListener(this, 0));
                    MiuiDiagramInfoDialogBinding miuiDiagramInfoDialogBinding5 = this.binding;
                    Intrinsics.checkNotNull(miuiDiagramInfoDialogBinding5);
                    ((Button) miuiDiagramInfoDialogBinding5.negativeBtn).setOnClickListener(new PromptClickListener(this, 1));
                    return root;
                }
            }
        }
        // Reached when any of the three views is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause ends the prompt whenever the screen loses focus, and onDismiss then
        // answers false. The state-loss variant dismisses without throwing if the state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    /** A dismissal without a click (back, a swipe, leaving the app) answers false. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A second resume of a CancellableContinuation throws IllegalStateException. Checking
        // isActive skips the resume after a click has already answered, and also after the caller
        // has been cancelled.
        if (this.continuation instanceof CancellableContinuation && ((CancellableContinuation) this.continuation).isActive()) {
            this.continuation.resumeWith(Boolean.FALSE);
        }
    }

    /**
     * completion is the caller's continuation. The return value is the answer, or the marker that
     * tells the caller to suspend.
     */
    public final Object showAndAwait(FragmentManager fragmentManager, Continuation completion) {
        // A sheet that is already added is not shown again; the call returns null at once without
        // suspending.
        if (isAdded()) {
            return null;
        }
        // show commits a transaction that runs later, so the continuation below is set before any
        // button can be clicked.
        super.show(fragmentManager, TAG);
        // intercepted makes resumeWith dispatch back to the caller's dispatcher.
        // initCancellability links this continuation to the caller's Job, so cancelling the caller
        // makes isActive false.
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        cancellableContinuation.initCancellability();
        this.continuation = cancellableContinuation;
        // Returns COROUTINE_SUSPENDED until a button click or a dismissal resumes the caller with a
        // Boolean.
        Object result = cancellableContinuation.getResult();
        return result;
    }
}
