/*
 * Closes the global settings screen on click. Action 0 also returns RESULT_OK with a flag that
 * asks the caller to start billing, while any other action finishes without setting a result here.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvafen.screenshotflow.GlobalSettingsActivity;

public final class GlobalSettingsClickListener implements View.OnClickListener {
    /**
     * 0 requests billing on close; every other value only closes the screen.
     */
    public final int action;
    public final GlobalSettingsActivity activity;

    public GlobalSettingsClickListener(GlobalSettingsActivity globalSettingsActivity, int action) {
        this.action = action;
        this.activity = globalSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GlobalSettingsActivity globalSettingsActivity = this.activity;
        switch (action) {
            case 0:
                // The result carries start_billing_flow=true with RESULT_OK so the calling
                // activity can start billing after this screen closes.
                Intent intent = new Intent();
                intent.putExtra("start_billing_flow", true);
                globalSettingsActivity.setResult(Activity.RESULT_OK, intent);
                globalSettingsActivity.finish();
                return;
            default:
                // No setResult here, so the caller receives whatever result the activity already
                // holds.
                globalSettingsActivity.finish();
                return;
        }
    }
}
