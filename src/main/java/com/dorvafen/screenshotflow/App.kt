/*
 * Application entry point that publishes itself as a process-wide instance and creates the license
 * store and manager on startup. On the first launch it also copies the bundled "preload" asset
 * tree into internal storage. The feature-request dialog reads from the license store, so onCreate
 * must have run before that dialog is shown.
 */
package com.dorvafen.screenshotflow

import android.content.Intent
import android.content.res.AssetManager
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDexApplication
import app.billing.ui.LicenseManager
import app.billing.ui.LicenseStore
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle
import com.dorvafen.screenshotflow.feedback.FeedbackDialog
import java.io.File
import java.io.FileOutputStream

class App : MultiDexApplication() {

    private lateinit var deviceUserEntity: LicenseStore
    private lateinit var licenseManager: LicenseManager
    private var feedbackDialog: FeedbackDialog? = null

    private val billingLazy = lazy { billingClientLifecycle }

    /** Lazily instantiate the BillingClientLifecycle. */
    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    /**
     * Each call builds a fresh dialog and replaces the previous reference. A stored email is
     * prefilled and its input hidden, a stored name is passed on, and the device id and account
     * status are attached as extra fields before the dialog is shown.
     */
    fun showFeatureRequestDialog(
        activity: AppCompatActivity,
    ) {
        feedbackDialog = FeedbackDialog(activity)
        with(deviceUserEntity) {
            val userEmail = userEmailPref.get()
            val userName = nameOfUserPref.get()
            if(userEmail != null){
                feedbackDialog?.emailInput?.setText(userEmail)
                feedbackDialog?.emailInput?.visibility = View.GONE
            }
            if(userName != null){
                feedbackDialog?.userName = userName
            }
            feedbackDialog
                ?.addField(
                    uniqueDeviceId2,
                    "deviceId"
                )
            feedbackDialog?.addField(LicenseManager.getAccountStatusText(), "accountStatusText")
            feedbackDialog?.setTitle("REQUEST A FEATURE")
            feedbackDialog?.setMessageHint("Provide feedback or suggestions...")
            feedbackDialog?.setPositiveButton("Send", null)
            feedbackDialog?.setNegativeButton(android.R.string.cancel, null)
            feedbackDialog?.show()
        }


    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        deviceUserEntity = LicenseStore(this)
        licenseManager = LicenseManager(this,deviceUserEntity)



        val assetManager = assets
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag defaults to false, so a missing key means the copy has not run; despite its
        // name, true marks the copy as done.
        val firstTime = sharedPrefs.getBoolean("firstTime", false)
        if (!firstTime) {
            copyAssets(assetManager, "preload", File(filesDir, ""))
            val editor = sharedPrefs.edit()
            editor.putBoolean("firstTime", true)
            // The flag is written only after copyAssets returns, so an exception during the copy
            // leaves it unset and the copy is tried again on the next launch.
            editor.apply()
        }

    }

    companion object {
        lateinit var instance: App
        var launchIntent: Intent? = null

        // FILE COPY ROUTINE
        private fun copyAssets(assetManager: AssetManager, path: String, outPath: File) {
            // AssetManager.list gives an empty array for a file, so an empty result is copied as a
            // file and a non-empty one is walked as a directory; a null result stops this branch.
            val assets = assetManager.list(path) ?: return
            if (assets.isEmpty()) {
                copyFile(assetManager, path, outPath.absolutePath)
            } else {
                // File.delete succeeds only on a file or an empty directory, so an existing
                // populated directory survives and mkdir then just returns false.
                val fullPath = File(outPath.path)
                (fullPath.delete())
                (fullPath.mkdir())
                for (asset in assets) {
                    // For example, asset "preload/a/b.txt" maps to filesDir/a/b.txt, because each
                    // level appends the same child name to both paths.
                    copyAssets(assetManager, "$path/$asset", File(outPath, asset))
                }
            }

        }

        private fun copyFile(assetManager: AssetManager, fromAssetPath: String, toPath: String) {
            // Both streams are closed by use even when the copy throws.
            assetManager.open(fromAssetPath).use { `in` ->
                FileOutputStream(toPath).use { out ->
                    `in`.copyTo(out, DEFAULT_BUFFER_SIZE)
                    out.flush()
                }
            }

        }
    }
}
