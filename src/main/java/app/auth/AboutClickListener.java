/*
 * Handles the About screen's buttons. One listener is created per button with an action code, and
 * onClick switches on that code to close the screen, count taps toward revealing install details,
 * open an external page, open a feature-request dialog, compose an email, or open the open-source
 * screen. Each case works on the AboutActivity passed in, reading its tap counter, threshold,
 * binding and analytics tracker.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvafen.screenshotflow.AboutActivity;
import com.dorvafen.screenshotflow.OpenSourceSelectActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dorvafen.screenshotflow.feedback.FeedbackDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.ui.LicenseManager;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 closes, 1 counts a tap, 2 opens a web page, 3 shows the
     * feedback dialog, 4 starts an email, and any other value opens the open-source screen.
     */
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int action) {
        this.action = action;
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        switch (action) {
            case 0:
                aboutActivity.finish();
                return;
            case 1:
                // Install details are shown once the tap count reaches the activity's threshold
                int tapCount = aboutActivity.versionTapCount + 1;
                // The count is stored back on the activity, so it builds up across clicks for as
                // long as that activity instance lives.
                aboutActivity.versionTapCount = tapCount;
                // Equality rather than >= means the text is set only on the exact threshold tap;
                // with a threshold of 7, taps 8 and later leave it unchanged.
                if (tapCount == aboutActivity.tapsToRevealInfo) {
                    StringBuilder sb = new StringBuilder(" Unique Id: " + LicenseManager.getInstance().licenseStore.getUniqueDeviceId2() + "\n").append(" First install on : ");
                    Long installTime = LicenseManager.getInstance().licenseStore.getInstalledOnDate2();
                    // Stays null when no install time is stored, and StringBuilder.append then
                    // writes the text null in its place.
                    String installDate = null;
                    if (installTime != null) {
                        long longValue = installTime.longValue();
                        // Formatted with the default locale and time zone, then upper-cased with
                        // Locale.ROOT so the case mapping does not depend on the device locale.
                        String format = new SimpleDateFormat("yyyy MMM dd HH:mm z").format(new Date(longValue));
                        installDate = format.toUpperCase(Locale.ROOT);
                    }
                    sb.append(installDate);
                    sb.append('\n');
                    aboutActivity.binding.infoText.setText(sb.toString());
                }
                return;
            case 2:
                aboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example")));
                return;
            case 3:
                // The tracker may be null, in which case the analytics event is skipped rather
                // than failing.
                FirebaseAnalytics tracker = aboutActivity.tracker;
                if (tracker != null) {
                    tracker.logEvent("feedbackBtn_About", null);
                }
                FeedbackDialog featureRequestBuilder = new FeedbackDialog(aboutActivity);
                // Each lookup returns null when no account has signed in, which leaves the email
                // and display name null and the dialog fields as they are.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(aboutActivity);
                String email = account == null ? null : account.getEmail();
                GoogleSignInAccount accountForName = GoogleSignIn.getLastSignedInAccount(aboutActivity);
                String displayName = accountForName == null ? null : accountForName.getDisplayName();
                // When a signed-in email is known, it is filled in and the field is hidden, so the
                // user is not asked for it again.
                if (email != null) {
                    featureRequestBuilder.emailInput.setText(email);
                    featureRequestBuilder.emailInput.setVisibility(View.GONE);
                }
                if (displayName != null) {
                    featureRequestBuilder.userName = displayName;
                }
                featureRequestBuilder.setTitle("REQUEST A FEATURE");
                featureRequestBuilder.messageInput.setHint("Provide feedback or suggestions...");
                // Both buttons get null listeners, so this code attaches no extra click handling
                // to them.
                featureRequestBuilder.setPositiveButton("Send", null);
                featureRequestBuilder.setNegativeButton(android.R.string.cancel, null);
                featureRequestBuilder.show();
                return;
            case 4:
                // SENDTO with a mailto URI offers only apps that handle email addresses, and the
                // subject is prefilled.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "contact@vendor.example", null));
                intent.putExtra("android.intent.extra.SUBJECT", "Hi Team at Screenshot Flow");
                aboutActivity.startActivity(Intent.createChooser(intent, "Send email..."));
                return;
            default:
                aboutActivity.startActivity(new Intent(aboutActivity, OpenSourceSelectActivity.class));
                return;
        }
    }
}
