/*
 * Runs Google sign-in for an activity and pushes the signed-in account's details into the license
 * store, Firebase Analytics and Mixpanel. onCreate builds the analytics clients and a sign-in
 * client that requests email and the drive.file scope. signIn stores a fresh TaskCompletionSource
 * and launches the sign-in screen with request code 0. onActivityResult then completes or fails
 * that source, and on success calls syncAccountData. onCreate must run before signIn because the
 * sign-in client is only set there.
 */
package app.auth

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.billing.ui.LicenseManager
import app.billing.ui.StatusTrigger
import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Subclasses inherit the whole sign-in flow and can override syncAccountData, which is open.
 */
abstract class GoogleSignInBaseActivity : AppCompatActivity() {
    var firebaseAnalytics: FirebaseAnalytics? = null
    var mixpanelApi: MixpanelAPI? = null
    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Holds the task from the latest signIn call, and onActivityResult completes whichever source
     * is current. If signIn is called twice before a result arrives, the first caller's task stays
     * pending.
     */
    var signInSource: TaskCompletionSource<GoogleSignInAccount?> = TaskCompletionSource<GoogleSignInAccount?>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Reuses the Mixpanel instance registered for this token and app context, or creates one
        mixpanelApi = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN", false)
        googleSignInClient = (GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                .build()
        ))
    }

    public override fun onDestroy() {
        // The null check skips the flush if no Mixpanel instance was set; otherwise queued events
        // are sent before teardown.
        this.mixpanelApi?.flush()
        super.onDestroy()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Matches the request code passed in signIn; results with any other code reach only the
        // superclass.
        if (requestCode == 0) {
            // Any result code other than RESULT_OK shows a toast and fails the pending task but
            // leaves the activity open.
            if (resultCode == RESULT_OK) {
                val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent)
                // isSuccessful is read at once, with no listener, so the outcome is taken from the
                // returned task as it stands.
                if (signedInAccountFromIntent.isSuccessful) {
                    // Listeners receive null rather than the account, so account details must come
                    // from GoogleSignIn.getLastSignedInAccount, as syncAccountData does.
                    signInSource.setResult(null)
                    syncAccountData()
                    return
                }
                Log.e("GoogleSignInBaseAct", "Sign in failed. Please check your internet connection.")
                // trySetException returns false instead of throwing if the task was already
                // completed. This branch then closes the activity.
                this.signInSource.trySetException(RuntimeException("Failed sign in"))
                finish()
                return
            }
            Toast.makeText(
                this,
                "Oops we could not sign you in. Please make sure you select a Google account and have internet connectivity.",
                Toast.LENGTH_SHORT
            ).show()
            Log.w(
                "GoogleSignInBaseAct",
                "Sign in failed. onActivityResult returned an unsuccessful resultCode ..."
            )
            this.signInSource.trySetException(RuntimeException("Sign in failed. onActivityResult returned an unsuccessful resultCode ..."))
        }
    }

    open fun syncAccountData() {
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this)
        // Without a stored account, nothing is written to the license store or to either analytics
        // service.
        if (lastSignedInAccount != null) {
            val deviceUser = LicenseManager.getInstance().licenseStore
            val accountForName = GoogleSignIn.getLastSignedInAccount(this)
            deviceUser.displayName = if (accountForName == null) null else accountForName.displayName
            val accountForEmail = GoogleSignIn.getLastSignedInAccount(this)
            deviceUser.email = if (accountForEmail == null) null else accountForEmail.getEmail()
            val syncStatus = deviceUser.localStatus
            // Only SYNCED moves to SERVER_STALE, for example SYNCED becomes SERVER_STALE. Any
            // other status is left unchanged, and a non-fatal exception naming that status is
            // recorded in Crashlytics.
            if (syncStatus.value == StatusTrigger.SYNCED) {
                syncStatus.value = StatusTrigger.SERVER_STALE
            } else {
                Log.w("SyncedDeviceUserEntity", "syncToServer aborted due to sync status: " + syncStatus.value)
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SyncedDeviceUserEntity syncToServer aborted due to sync status: " + syncStatus.value))
            }
            // These user properties use the same account fields and license values that the
            // Mixpanel people properties below also receive.
            this.firebaseAnalytics?.setUserProperty("googleAccountId", lastSignedInAccount.id)
            this.firebaseAnalytics?.setUserProperty("email", lastSignedInAccount.getEmail())
            this.firebaseAnalytics?.setUserProperty("displayName", lastSignedInAccount.displayName)
            this.firebaseAnalytics?.setUserProperty("firstName", lastSignedInAccount.getGivenName())
            this.firebaseAnalytics?.setUserProperty("lastName", lastSignedInAccount.getFamilyName())
            this.firebaseAnalytics?.setUserProperty("deviceId", LicenseManager.getInstance().licenseStore.uniqueDeviceId2)
            this.firebaseAnalytics?.setUserProperty("accountStatusText", LicenseManager.getInstance().licenseState.value.userFriendlyText)
            val mixpanel = this.mixpanelApi
            // The distinct id is set only when the user has not opted out of tracking, but
            // people.identify on the next line runs either way.
            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                mixpanel.identify(lastSignedInAccount.id)
            }
            this.mixpanelApi?.people?.identify(lastSignedInAccount.id)
            this.mixpanelApi?.people?.set("email", lastSignedInAccount.getEmail())
            this.mixpanelApi?.people?.set("displayName", lastSignedInAccount.displayName)
            this.mixpanelApi?.people?.set("firstName", lastSignedInAccount.getGivenName())
            this.mixpanelApi?.people?.set("lastName", lastSignedInAccount.getFamilyName())
            this.mixpanelApi?.people?.set("deviceId", LicenseManager.getInstance().licenseStore.uniqueDeviceId2)
            this.mixpanelApi?.people?.set("accountStatusText", LicenseManager.getInstance().licenseState.value.userFriendlyText)
        }
    }

    fun signIn(): Task<GoogleSignInAccount?> {
        // A new source is created on each call because a source completed by an earlier sign-in
        // would throw on a second setResult.
        this.signInSource = TaskCompletionSource<GoogleSignInAccount?>()
        startActivityForResult(this.googleSignInClient.getSignInIntent(), 0)
        return this.signInSource.getTask()
    }
}
