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
import app.billing.ui.LicenseState
import app.billing.ui.StatusTrigger
import locator.ServiceLocator
import mixpanel.MixpanelClient
import util.CoroutineLaunchers

abstract class GoogleSignInBaseActivity : AppCompatActivity() {
    var firebaseAnalytics: FirebaseAnalytics? = null
    var mixpanelApi: MixpanelClient? = null
    lateinit var googleSignInClient: GoogleSignInClient

    var signInSource_v2: TaskCompletionSource<GoogleSignInAccount?> = TaskCompletionSource<GoogleSignInAccount?>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Reuses the Mixpanel instance registered for this token and app context, or creates one
        val instances = MixpanelClient.instances
        // Instances are keyed by token, then by application context, under the shared map's lock
        // so concurrent activities get one client.
        mixpanelApi = synchronized(instances) {
            val appContext = applicationContext
            if (MixpanelClient.referralPrefs == null) {
                // Referral prefs are loaded once and shared by every client created afterwards.
                MixpanelClient.referralPrefs = MixpanelClient.prefsLoader.load(this, "com.mixpanel.android.mpmetrics.ReferralInfo", null)
            }
            var tokenInstances = instances["YOUR_MIXPANEL_TOKEN"]
            if (tokenInstances == null) {
                tokenInstances = HashMap()
                instances["YOUR_MIXPANEL_TOKEN"] = tokenInstances
            }
            var client = tokenInstances[appContext]
            if (client == null) {
                val packageManager = appContext.packageManager
                val packageName = appContext.packageName
                if (packageManager != null && packageName != null) {
                    // Without INTERNET permission no client is created and mixpanelApi stays null,
                    // so every later Mixpanel call here is skipped.
                    if (packageManager.checkPermission("android.permission.INTERNET", packageName) != PackageManager.PERMISSION_GRANTED) {
                        CoroutineLaunchers.logWarning(
                            "MixpanelAPI.ConfigurationChecker",
                            "Package does not have permission android.permission.INTERNET - Mixpanel will not work at all!"
                        )
                        CoroutineLaunchers.logInfo(
                            "MixpanelAPI.ConfigurationChecker",
                            "You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"android.permission.INTERNET\" />"
                        )
                    } else {
                        client = MixpanelClient(appContext, MixpanelClient.referralPrefs)
                        MixpanelClient.registerListeners(this, client)
                        tokenInstances[appContext] = client
                    }
                } else {
                    CoroutineLaunchers.logWarning(
                        "MixpanelAPI.ConfigurationChecker",
                        "Can't check configuration when using a Context with null packageManager or packageName"
                    )
                }
            }
            // Runs on each onCreate, even when the client already existed or was not created.
            MixpanelClient.checkLaunchIntent(this)
            client
        }
        googleSignInClient = (GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                .build()
        ))
    }

    public override fun onDestroy() {
        // Flushes queued events before the activity goes away.
        this.mixpanelApi?.flush()
        super.onDestroy()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 0 must match the one passed in signIn; other codes are ignored here.
        if (requestCode == 0) {
            // -1 is Activity.RESULT_OK; any other result code shows a toast and fails the pending
            // task but leaves the activity open.
            if (resultCode == -1) {
                val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent)
                if (signedInAccountFromIntent.isSuccessful) {
                    // The task completes with null rather than the account; callers read the
                    // account via GoogleSignIn afterwards.
                    signInSource_v2.setResult(null)
                    syncAccountData()
                    return
                }
                Log.e("GoogleSignInBaseAct", "Sign in failed. Please check your internet connection.")
                // trySetException is used because the source may already be completed; setResult
                // above would throw in that case.
                this.signInSource_v2.trySetException(RuntimeException("Failed sign in"))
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
            this.signInSource_v2.trySetException(RuntimeException("Sign in failed. onActivityResult returned an unsuccessful resultCode ..."))
        }
    }

    /**
     * Does nothing when no account is signed in; otherwise copies name and email to the device
     * user and pushes account properties to analytics.
     */
    open fun syncAccountData() {
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this)
        if (lastSignedInAccount != null) {
            val deviceUser = ServiceLocator.deviceUser()
            val lastSignedInAccount2 = GoogleSignIn.getLastSignedInAccount(this)
            deviceUser.displayName = if (lastSignedInAccount2 == null) null else lastSignedInAccount2.displayName
            val deviceUser2 = ServiceLocator.deviceUser()
            val lastSignedInAccount3 = GoogleSignIn.getLastSignedInAccount(this)
            deviceUser2.email = if (lastSignedInAccount3 == null) null else lastSignedInAccount3.getEmail()
            val syncStatus = ServiceLocator.deviceUser().syncStatus
            // Only a SYNCED status is moved to SERVER_STALE; any other status is logged and
            // reported without changing it.
            if (syncStatus.current() == StatusTrigger.SYNCED) {
                syncStatus.update(StatusTrigger.SERVER_STALE)
            } else {
                Log.w("SyncedDeviceUserEntity", "syncToServer aborted due to sync status: " + syncStatus.current())
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SyncedDeviceUserEntity syncToServer aborted due to sync status: " + syncStatus.current()))
            }
            this.firebaseAnalytics?.setUserProperty("googleAccountId", lastSignedInAccount.id)
            this.firebaseAnalytics?.setUserProperty("email", lastSignedInAccount.getEmail())
            this.firebaseAnalytics?.setUserProperty("displayName", lastSignedInAccount.displayName)
            this.firebaseAnalytics?.setUserProperty("firstName", lastSignedInAccount.getGivenName())
            this.firebaseAnalytics?.setUserProperty("lastName", lastSignedInAccount.getFamilyName())
            this.firebaseAnalytics?.setUserProperty("deviceId", ServiceLocator.deviceUser().getUniqueDeviceId())
            // Assumes the license state always holds a LicenseState; a null or other value throws
            // here.
            this.firebaseAnalytics?.setUserProperty("accountStatusText", (ServiceLocator.licenseManager().state.value as LicenseState).userFriendlyText())
            val mixpanel = this.mixpanelApi
            if (mixpanel != null) {
                val id = lastSignedInAccount.id
                // An opted-out user keeps the existing distinct id, though the profile calls below
                // still run.
                if (!mixpanel.hasOptedOut()) {
                    // Id change, save and listener notification happen under the identity lock so
                    // they are seen as one step.
                    synchronized(mixpanel.identity) {
                        mixpanel.identity.setDistinctId(id)
                        mixpanel.identity.save()
                        val userId = mixpanel.identity.getUserId()
                        // The listener gets the user id when one is set, otherwise the distinct
                        // id.
                        mixpanel.idListener.onDistinctIdChanged(userId ?: mixpanel.identity.getDistinctId())
                    }
                }
            }
            this.mixpanelApi?.profile?.identify(lastSignedInAccount.id)
            this.mixpanelApi?.profile?.setProperty("email", lastSignedInAccount.getEmail())
            this.mixpanelApi?.profile?.setProperty("displayName", lastSignedInAccount.displayName)
            this.mixpanelApi?.profile?.setProperty("firstName", lastSignedInAccount.getGivenName())
            this.mixpanelApi?.profile?.setProperty("lastName", lastSignedInAccount.getFamilyName())
            this.mixpanelApi?.profile?.setProperty("deviceId", ServiceLocator.deviceUser().getUniqueDeviceId())
            this.mixpanelApi?.profile?.setProperty("accountStatusText", (ServiceLocator.licenseManager().state.value as LicenseState).userFriendlyText())
        }
    }

    fun signIn(): Task<GoogleSignInAccount?> {
        // A fresh source per call, so a task returned by an earlier signIn never sees this
        // attempt's result.
        this.signInSource_v2 = TaskCompletionSource<GoogleSignInAccount?>()
        startActivityForResult(this.googleSignInClient.getSignInIntent(), 0)
        return this.signInSource_v2.getTask()
    }
}
