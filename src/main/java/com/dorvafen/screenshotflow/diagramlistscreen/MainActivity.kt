/*
 * Runs the diagram list screen. onCreate inflates the layout, fills the lateinit view fields, ties
 * the billing lifecycle object to this activity, wires the buttons, sends its broadcast and starts
 * collecting the licence state. onResume then builds the list from the saved diagram ids.
 * syncAccountData fetches the account photo off the main thread and hands it back to the UI
 * thread. New and existing diagrams both open through openDiagram.
 */
package com.dorvafen.screenshotflow.diagramlistscreen

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.GoogleSignInBaseActivity
import app.billing.ui.GoPremiumDialog
import app.diagrams.DiagramFiles
import app.diagrams.DiagramLoader
import app.screens.DiagramListAdapter
import app.screens.LifecycleStarter
import app.screens.MainClickListener
import app.screens.UiThreadAction
import com.dorvafen.screenshotflow.AboutActivity
import com.dorvafen.screenshotflow.App
import com.dorvafen.screenshotflow.FaqActivity
import com.dorvafen.screenshotflow.GlobalSettingsActivity
import com.dorvafen.screenshotflow.OpenSourceSelectActivity
import com.dorvafen.screenshotflow.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.launch
import java.net.URL

/**
 * The launcher screen: a header card, then one card per saved diagram; sign-in, feature request and
 * new-diagram buttons.
 */
class MainActivity : GoogleSignInBaseActivity() {

    /**
     * Set in onCreate; reading any of these four before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var diagrams: DiagramLoader
    lateinit var sideBarProfPhoto: ImageView
    lateinit var diagramList: RecyclerView
    lateinit var accountStatus: TextView

    /** Global settings; its upgrade button comes back with start_billing_flow. */
    val globalSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Comparing with true treats a missing result intent, as after the back button, the same
        // as a false extra.
        if (it.data?.getBooleanExtra("start_billing_flow", false) == true) GoPremiumDialog.show(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        diagrams = DiagramLoader(this, 0)
        sideBarProfPhoto = requireViewById(R.id.sideBarProfPhoto)
        diagramList = requireViewById(R.id.diagramList)
        accountStatus = requireViewById(R.id.accountStatus)
        // Lets the billing lifecycle object receive this activity's lifecycle events.
        lifecycle.addObserver(App.instance.billingClientLifecycle)
        diagramList.layoutManager = LinearLayoutManager(this)
        // These three buttons share one listener class and are told apart only by the index passed
        // with it: 0, 1 and 2.
        requireViewById<View>(R.id.signInButton).setOnClickListener(MainClickListener(this, 0))
        requireViewById<View>(R.id.requestFeatureButton).setOnClickListener(MainClickListener(this, 1))
        requireViewById<View>(R.id.newDiagramButton).setOnClickListener(MainClickListener(this, 2))
        requireViewById<View>(R.id.aboutButton).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        requireViewById<View>(R.id.faqButton).setOnClickListener { startActivity(Intent(this, FaqActivity::class.java)) }
        requireViewById<View>(R.id.globalSettingsButton).setOnClickListener { globalSettingsLauncher.launch(Intent(this, GlobalSettingsActivity::class.java)) }
        requireViewById<View>(R.id.openSourceButton).setOnClickListener { startActivity(Intent(this, OpenSourceSelectActivity::class.java)) }
        // A floating widget that is running opens its diagram and stops (ServiceEventReceiver 0).
        sendBroadcast(Intent("com.dorvafen.screenshotflow.SCREENSHOTFLOW_ACTIVITY_LAUNCHED").setPackage(packageName))
        // Runs in lifecycleScope, so the collection is cancelled when the activity is destroyed.
        lifecycleScope.launch { LifecycleStarter.collectLicenseState(this@MainActivity) }
    }

    override fun onResume() {
        super.onResume()
        // A fresh adapter on every resume picks up diagrams saved or deleted while the screen was
        // hidden, for example a new diagram created in DiagramActivity before the user comes back.
        diagramList.adapter = DiagramListAdapter(this, DiagramFiles.diagramIds(this).toTypedArray())
    }

    fun onSignedIn() = syncAccountData()

    /** After a sign-in (or a tap when already signed in) the account photo goes into the side bar. */
    override fun syncAccountData() {
        super.syncAccountData()
        // With no signed-in account or no photo, the side bar photo is left as it was.
        val photoUrl = GoogleSignIn.getLastSignedInAccount(this)?.photoUrl ?: return
        // The photo is fetched on a plain thread because Android does not allow network access on
        // the main thread.
        Thread {
            val bitmap = try {
                URL(photoUrl.toString()).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                // Any exception yields null, as does a stream BitmapFactory cannot decode; both
                // skip the update below.
                null
            }
            if (bitmap != null) {
                // Views may only be changed on the UI thread, so the bitmap is handed over through
                // runOnUiThread.
                runOnUiThread(UiThreadAction(9, bitmap, this))
            }
        }.start()
    }

    /** Starts a new diagram. */
    fun handleActionClick() {
        openDiagram(null)
    }

    fun openDiagram(diagramId: String?) {
        val intent = Intent().setClassName(this, "com.dorvafen.screenshotflow.diagramscreen.DiagramActivity")
        // Without an id no extra is set, and DiagramActivity then creates and saves a new diagram.
        if (diagramId != null) {
            intent.putExtra("diagram_id", diagramId)
        }
        startActivity(intent)
    }
}
