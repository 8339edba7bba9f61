package com.dorvafen.screenshotflow

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.auth.AboutClickListener
import app.billing.ui.LicenseManager
import com.google.firebase.analytics.FirebaseAnalytics
import common.ActivityAboutBinding

/**
 * The About screen: app version and account status; tapping the version enough times shows the
 * device id and install date. Back, website, feedback, email and open-source licences buttons.
 */
class AboutActivity : AppCompatActivity() {

    lateinit var binding: ActivityAboutBinding

    @JvmField
    var versionTapCount = 0

    /**
     * The number of taps that shows the device id and install date.
     */
    @JvmField
    var tapsToRevealInfo = 7

    @JvmField
    var tracker: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // requireViewById throws IllegalArgumentException if the layout lacks either view.
        binding = ActivityAboutBinding(requireViewById(R.id.aboutRoot), requireViewById(R.id.infoText))
        tracker = FirebaseAnalytics.getInstance(this)
        requireViewById<TextView>(R.id.versionText).text =
            getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
        requireViewById<TextView>(R.id.accountStatusText).text = LicenseManager.getAccountStatusText()
        // The view order gives each its AboutClickListener action code.
        intArrayOf(R.id.backBtn, R.id.versionText, R.id.websiteBtn, R.id.feedbackBtn, R.id.emailBtn, R.id.openSourceBtn)
            .forEachIndexed { action, id -> requireViewById<View>(id).setOnClickListener(AboutClickListener(this, action)) }
    }
}
