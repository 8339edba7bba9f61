package com.dorvafen.screenshotflow.diagramscreen

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import app.auth.GoogleSignInBaseActivity
import app.binding.DiagramWebViewHolder
import app.diagram.DiagramClickListener
import app.diagram.MediaPickerLauncher
import app.diagram.DiagramEventHandler
import app.diagram.DiagramSettingsLauncher
import app.diagram.DiagramViewModel
import app.diagram.DiagramViewModelFactoryLambda
import app.diagram.DiagramWebViewClient
import app.diagram.LiveDataFunctionObserver
import app.diagrams.DiagramFiles
import app.diagrams.DiagramLoader
import com.dorvafen.screenshotflow.R
import kotlin.reflect.KProperty

/**
 * The diagram screen: the diagram of the "diagram_id" extra (a new one when absent) drawn as
 * draw.io HTML in a WebView, with its progress bar and the buttons of DiagramClickListener 0..7.
 */
class DiagramActivity : GoogleSignInBaseActivity() {

    companion object {
        /** The screen's delegated properties (read by the click listener). */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf()
    }

    lateinit var b: DiagramWebViewHolder
    var diagramUid: String? = null
    val viewModel: DiagramViewModel by viewModels(factoryProducer = DiagramViewModelFactoryLambda(this))

    /** The WebView's scale, set by DiagramWebViewClient; the thumbnail is drawn at it. */
    @JvmField
    var contentScale: Float? = null

    /** The gallery picker of the add-image button (DiagramClickListener 7). */
    val imagePickerActivityLauncher = MediaPickerLauncher(this)

    /** Closed when an export bitmap fails; the export job makes it the save-options sheet. */
    val diagramSaveOptionsFragment = DialogFragment()

    /** The diagram settings screen (DiagramClickListener 1), registered with the activity. */
    val settingsLauncher = DiagramSettingsLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diagramUid = intent.getStringExtra("diagram_id")
        if (diagramUid == null) {
            val diagram = DiagramLoader(this, 0).getOrCreateDiagram(null)
            DiagramFiles.save(this, diagram)
            diagramUid = diagram.id
        }
        b = DiagramWebViewHolder.inflate(layoutInflater)
        setContentView(b.root)
        b.webView.settings.userAgentString = "screenshotflow-android-webview"
        b.webView.webViewClient = DiagramWebViewClient(this)
        viewModel.loadState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 0)))
        viewModel.progressState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 1)))
        viewModel.exportState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 2)))
        listOf(
            R.id.backButton, R.id.settingsButton, R.id.refreshButton, R.id.exportButton,
            R.id.saveToDriveButton, R.id.deleteButton, R.id.addScreenshotsButton, R.id.addImageButton
        ).forEachIndexed { action, id ->
            requireViewById<View>(id).setOnClickListener(DiagramClickListener(this, action))
        }
        viewModel.generateDiagramFile(false)
    }

    /** The refresh button: builds the diagram page again. */
    fun onActionClicked() {
        viewModel.generateDiagramFile(false)
    }

    /** Called before the settings screen opens; nothing on this screen needs preparing. */
    fun prepareForSettingsDialog() {
    }

    /** While the page loads the refresh button is off. */
    fun setLoading(loading: Boolean) {
        b.refreshButton.isEnabled = !loading
    }

    /** Drive save state (DiagramClickListener 4); joined with the Drive save dialog's job. */
    fun updateSaveState(state: Any?, link: String?, linkText: String?) {
    }
}
