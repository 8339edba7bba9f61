/*
 * Shares one click listener among three unrelated screens, so the action code and the target must
 * be passed together. The code decides which type the stored target is cast to. Action 0 closes an
 * FAQ screen, 1 dismisses a save-options dialog with a false result, and 2 opens a device
 * permission editor for this package; other codes do nothing.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvafen.screenshotflow.FaqActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diagram.SaveOptionsDialogFragment;
import app.diagram.MiuiPermissionDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object, so a mismatch between the target and the action code fails with a
     * ClassCastException at the cast.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FaqActivity faqActivity = (FaqActivity) target;
                faqActivity.finish();
                return;
            case 1:
                SaveOptionsDialogFragment saveOptionsDialogFragment = (SaveOptionsDialogFragment) target;
                saveOptionsDialogFragment.dismissResult = Boolean.FALSE;
                saveOptionsDialogFragment.dismiss();
                return;
            case 2:
                MiuiPermissionDialog miuiPermissionDialog = (MiuiPermissionDialog) target;
                Context context = miuiPermissionDialog.context;
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    // The editor is told which package to show by passing this app's own package
                    // name.
                    intent.putExtra("extra_pkgname", context.getPackageName());
                    // A new task, so the launch does not depend on the dialog's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    miuiPermissionDialog.startActivity(intent);
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            default:
                return;
        }
    }
}
