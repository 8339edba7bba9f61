/*
 * Routes taps in the open-source list. The first row opens a license text in the in-app web view,
 * and the second opens the Play Services open-source licenses menu.
 */
package app.auth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvafen.screenshotflow.OpenSourceSelectActivity;
import com.dorvafen.screenshotflow.SimpleWebViewActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public final class OpenSourceItemClickListener implements AdapterView.OnItemClickListener {
    public final OpenSourceSelectActivity activity;

    public OpenSourceItemClickListener(OpenSourceSelectActivity openSourceSelectActivity) {
        this.activity = openSourceSelectActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        OpenSourceSelectActivity openSourceSelectActivity = this.activity;
        // Positions are tied to the list order; any position other than 0 or 1 is ignored.
        if (position == 0) {
            // The page address is handed to the web view activity under the urlToLoad extra key.
            openSourceSelectActivity.startActivity(new Intent(openSourceSelectActivity, SimpleWebViewActivity.class).putExtra("urlToLoad", "https://raw.githubusercontent.com/jgraph/drawio/master/LICENSE"));
        } else if (position == 1) {
            openSourceSelectActivity.startActivity(new Intent(openSourceSelectActivity, OssLicensesMenuActivity.class));
        }
    }
}
