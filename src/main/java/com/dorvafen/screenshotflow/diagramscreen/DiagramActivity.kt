package com.dorvafen.screenshotflow.diagramscreen

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.auth.GoogleSignInBaseActivity
import app.binding.DiagramWebViewHolder
import app.diagram.CreateDocumentLauncher
import app.diagram.DiagramClickListener
import app.diagram.DiagramEventHandler
import app.diagram.DiagramViewModel
import app.diagram.DiagramViewModelFactoryLambda
import app.diagram.DiagramWebViewClient
import app.diagram.LiveDataFunctionObserver
import app.diagram.SaveOptionsDialogFragment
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

    /** The export's save-options sheet (closed when the export bitmap fails) and document chooser. */
    val diagramSaveOptionsFragment = SaveOptionsDialogFragment()
    val exportFileLauncher = CreateDocumentLauncher(this)

    /** Set once the save options have been opened; kept in the screen's preferences. */
    var hasOpenedSaveOptions: Boolean
        get() = getPreferences(MODE_PRIVATE).getBoolean("hasOpenedSaveOptions", false)
        set(value) = getPreferences(MODE_PRIVATE).edit().putBoolean("hasOpenedSaveOptions", value).apply()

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

    /** While the page loads the refresh button is off. */
    fun setLoading(loading: Boolean) {
        b.refreshButton.isEnabled = !loading
    }

    /** Drive save state (DiagramClickListener 4); joined with the Drive save dialog's job. */
    fun updateSaveState(state: Any?, link: String?, linkText: String?) {
    }
}
