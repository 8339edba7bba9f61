package com.dorvafen.screenshotflow.diagramscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.GoogleSignInBaseActivity
import app.binding.DiagramWebViewHolder
import app.diagram.CreateDocumentLauncher
import app.diagram.DiagramClickListener
import app.diagram.MediaPickerLauncher
import app.diagram.DiagramEventHandler
import app.diagram.DiagramSettingsLauncher
import app.diagram.DiagramSetupLambda
import app.diagram.DiagramViewModel
import app.diagram.DiagramViewModelFactoryLambda
import app.diagram.DiagramWebViewClient
import app.diagram.LiveDataFunctionObserver
import app.diagram.MiuiPermissionDialog
import app.diagram.OverlayPermissionRequester
import app.diagram.ScreenCapturePermission
import app.diagram.ScreenshotInfoDialog
import app.diagram.miuiDialogCheckCoroutine
import app.diagram.SaveOptionsDialogFragment
import app.diagram.save.SaveState
import app.diagram.save.SaveToDriveDialog
import app.diagrams.DiagramFiles
import app.diagrams.DiagramLoader
import com.dorvafen.screenshotflow.R
import com.dorvafen.screenshotflow.googledrive.EVENT_EXTRA
import com.dorvafen.screenshotflow.googledrive.EVENT_EXTRA_FILEID
import com.dorvafen.screenshotflow.googledrive.EVENT_EXTRA_FILENAME
import com.dorvafen.screenshotflow.googledrive.EVENT_EXTRA_ISSHARED_FILE
import com.dorvafen.screenshotflow.googledrive.GDRIVE_SERVICE_STATE_INTENT_ACTION
import gdrive.UploadStatus
import kotlinx.coroutines.launch

/**
 * The diagram screen: the diagram of the "diagram_id" extra (a new one when absent) drawn as
 * draw.io HTML in a WebView, with its progress bar and the buttons of DiagramClickListener 0..7.
 */
class DiagramActivity : GoogleSignInBaseActivity() {

    lateinit var binding: DiagramWebViewHolder
    var diagramUid: String? = null
    val viewModel: DiagramViewModel by viewModels(factoryProducer = DiagramViewModelFactoryLambda(this))

    /** The WebView's scale, set by DiagramWebViewClient; the thumbnail is drawn at it. */
    @JvmField
    var contentScale: Float? = null

    /** The gallery picker of the add-image button (DiagramClickListener 7). */
    val imagePickerActivityLauncher = MediaPickerLauncher(this)

    /** The export's save-options sheet (closed when the export bitmap fails) and document chooser. */
    val diagramSaveOptionsFragment = SaveOptionsDialogFragment()
    val exportFileLauncher = CreateDocumentLauncher(this)

    /** Set once the save options have been opened; kept in the screen's preferences. */
    var hasOpenedSaveOptions: Boolean
        get() = getPreferences(MODE_PRIVATE).getBoolean("hasOpenedSaveOptions", false)
        set(value) = getPreferences(MODE_PRIVATE).edit().putBoolean("hasOpenedSaveOptions", value).apply()

    /** The diagram settings screen (DiagramClickListener 1), registered with the activity. */
    val settingsLauncher = DiagramSettingsLauncher(this)

    /** The save-to-Drive dialog (DiagramClickListener 4), built on first use. */
    val saveToDriveDialog: SaveToDriveDialog by lazy { DiagramSetupLambda(this, 0)() as SaveToDriveDialog }

    /** GDriveService's upload states; a shared file's link is built from its Drive file id. */
    private val gdServiceStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra (-1) or one outside UploadStatus's range maps to null and is
            // ignored. The sender sends the ordinal, so reordering UploadStatus changes what each
            // number means.
            when (UploadStatus.values().getOrNull(intent.getIntExtra(EVENT_EXTRA, -1))) {
                UploadStatus.UPLOAD_IN_PROGRESS -> updateSaveState(SaveState.DuringSaving, null, null)
                UploadStatus.UPLOAD_FINISHED_SUCCESS ->
                    if (intent.getBooleanExtra(EVENT_EXTRA_ISSHARED_FILE, false)) {
                        // A shared upload gets a Drive view link built from the file id, with the
                        // file name as its text.
                        updateSaveState(SaveState.SavedWithSharedLink,
                            "https://drive.google.com/file/d/" + intent.getStringExtra(EVENT_EXTRA_FILEID) + "/view",
                            intent.getStringExtra(EVENT_EXTRA_FILENAME))
                    } else {
                        // A private upload shows no link, so link and text are cleared.
                        updateSaveState(SaveState.SavedPrivately, null, null)
                    }
                UploadStatus.UPLOAD_FINISHED_FAILED -> updateSaveState(SaveState.SavingFailed, null, null)
                null -> {}
            }
        }
    }

    /** The screenshot flow's steps (DiagramClickListener 6), registered with the activity. */
    val appOverlayPermissionActivityLauncher = OverlayPermissionRequester(this)
    val screenCapturePermissionActivityLauncher = ScreenCapturePermission(this)
    val screenshotDiagramInfoDialog = ScreenshotInfoDialog(this)
    val miuiDiagramInfoDialog = MiuiPermissionDialog(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diagramUid = intent.getStringExtra("diagram_id")
        // A new diagram is saved right away, so its id is stored before the page is built.
        if (diagramUid == null) {
            val diagram = DiagramLoader(this, 0).getOrCreateDiagram(null)
            DiagramFiles.save(this, diagram)
            diagramUid = diagram.id
        }
        binding = DiagramWebViewHolder.inflate(layoutInflater)
        setContentView(binding.root)
        // This replaces the default user agent entirely; pages see only this string.
        binding.webView.settings.userAgentString = "screenshotflow-android-webview"
        binding.webView.webViewClient = DiagramWebViewClient(this)
        // The observers are bound to this activity's lifecycle. Updates arrive only while it is
        // started, and the observers are removed on destroy.
        viewModel.loadState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 0)))
        viewModel.progressState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 1)))
        viewModel.exportState.observe(this, LiveDataFunctionObserver(0, DiagramEventHandler(this, 2)))
        // A button's index in this list is its DiagramClickListener action, from 0 for back to 7
        // for add image. Reordering the list reassigns the actions.
        listOf(
            R.id.backButton, R.id.settingsButton, R.id.refreshButton, R.id.exportButton,
            R.id.saveToDriveButton, R.id.deleteButton, R.id.addScreenshotsButton, R.id.addImageButton
        ).forEachIndexed { action, id ->
            requireViewById<View>(id).setOnClickListener(DiagramClickListener(this, action))
        }
        // This is the first build of the page; the refresh button passes the same false.
        viewModel.generateDiagramFile(false)
        lifecycleScope.launch { miuiDialogCheckCoroutine(this@DiagramActivity) }
        // The receiver is registered here and removed in onDestroy, so Drive states reach the
        // dialog for the activity's whole life.
        LocalBroadcastManager.getInstance(this).registerReceiver(gdServiceStateReceiver, IntentFilter(GDRIVE_SERVICE_STATE_INTENT_ACTION))
    }

    override fun onDestroy() {
        // It is unregistered before super, so no state arrives during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gdServiceStateReceiver)
        super.onDestroy()
    }

    /** The refresh button: builds the diagram page again. */
    fun onActionClicked() {
        viewModel.generateDiagramFile(false)
    }

    /** Called before the settings screen opens; nothing on this screen needs preparing. */
    fun prepareForSettingsDialog() {
    }

    /**
     * The refresh button is on once a diagram page is shown (DiagramEventHandler 0 passes true for
     * a loaded page, false before one is built and for the empty diagram).
     */
    fun setLoading(loaded: Boolean) {
        binding.refreshButton.isEnabled = loaded
    }

    /**
     * Drive save: with no state (DiagramClickListener 4) shows the save dialog; otherwise sets the
     * dialog's state, with the shared file's link and its text.
     */
    fun updateSaveState(state: SaveState?, link: String?, linkText: String?) {
        // Reading the lazy property creates the dialog on first use, even for a state that arrives
        // before any tap.
        val dialog = saveToDriveDialog
        if (state == null) {
            // isAdded guards against a second show, which throws for an already added fragment.
            if (!dialog.isAdded) dialog.show(supportFragmentManager, "saveToDriveDialog")
            return
        }
        // Link and text are set before setState, so they are in place when the state is applied.
        dialog.shareLink = link
        dialog.linkText = linkText
        dialog.setState(state)
    }
}
