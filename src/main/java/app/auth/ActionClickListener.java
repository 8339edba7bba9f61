package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvafen.screenshotflow.FaqActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diagram.SaveOptionsDialogFragment;
import app.diagram.MiuiPermissionDialog;

/**
 * Shared click listener whose target type depends on the action code, so each case casts the
 * target to a different class.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                FaqActivity faqActivity = (FaqActivity) obj;
                faqActivity.finish();
                return;
            case 1:
                SaveOptionsDialogFragment saveOptionsDialogFragment = (SaveOptionsDialogFragment) obj;
                // FALSE is stored before dismiss so that whatever reads dismissResult on dismissal
                // sees an explicit negative choice.
                saveOptionsDialogFragment.dismissResult = Boolean.FALSE;
                saveOptionsDialogFragment.dismiss();
                return;
            case 2:
                MiuiPermissionDialog miuiPermissionDialog = (MiuiPermissionDialog) obj;
                Context context = miuiPermissionDialog.context;
                // The vendor permission editor may not exist on the device, so a failed launch is
                // recorded in Crashlytics and the click does nothing further.
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the launch does not depend on the
                    // dialog's task.
                    intent.addFlags(268435456);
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
