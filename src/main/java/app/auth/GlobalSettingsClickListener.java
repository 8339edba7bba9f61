package app.auth;

import android.content.Intent;
import android.view.View;

import com.dorvafen.screenshotflow.GlobalSettingsActivity;

public final class GlobalSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final GlobalSettingsActivity activity;

    public GlobalSettingsClickListener(GlobalSettingsActivity globalSettingsActivity, int action) {
        this.action = action;
        this.activity = globalSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        GlobalSettingsActivity globalSettingsActivity = this.activity;
        switch (i) {
            case 0:
                // The result carries start_billing_flow=true with RESULT_OK (-1) so the calling
                // activity can start billing after this screen closes.
                Intent intent = new Intent();
                intent.putExtra("start_billing_flow", true);
                globalSettingsActivity.setResult(-1, intent);
                globalSettingsActivity.finish();
                return;
            default:
                globalSettingsActivity.finish();
                return;
        }
    }
}
