/*
 * A bottom sheet that lets the user choose an export file type and suspends the caller until it
 * closes. showAndAwait shows it and parks a continuation. onDismiss resumes that continuation with
 * whether to proceed and the DocumentType named by the selected string. Free limited licenses
 * disable PDF and Sketch. Leaving the screen closes the sheet.
 */
package app.diagram

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.auth.ActionClickListener
import app.billing.ui.ActivityCallback
import app.billing.ui.LicenseLevel
import app.billing.ui.LicenseState
import app.billing.ui.ProductRadioListener
import app.delegates.StringDelegate
import app.billing.ui.LicenseManager
import documents.DocumentType
import com.dorvafen.screenshotflow.common.uicomponents.FileSelectionRadioButton
import com.dorvafen.screenshotflow.databinding.FragmentDiagramSaveOptionsDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.reflect.KProperty
import kotlinx.coroutines.suspendCancellableCoroutine

class SaveOptionsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Index 0 is the only entry.
     */
    companion object {
        /** The delegated property ProductRadioListener selects through. */
        @JvmField
        val properties: Array<KProperty<*>> = arrayOf(SaveOptionsDialogFragment::selectedFileType)
    }

    /**
     * The selected type is stored as a string, starting at "HTML". It must match both a
     * DocumentType name and, lowercased, a view id.
     */
    @JvmField
    val fileTypeSelection = StringDelegate("HTML")
    private val selectedFileType: String by fileTypeSelection
    @JvmField
    val viewModel: Lazy<DiagramViewModel> = activityViewModels()
    /**
     * Set by showAndAwait and resumed on each dismissal.
     */
    private var continuation: Continuation<FileTypeResult>? = null
    private var binding: FragmentDiagramSaveOptionsDialogBinding? = null
    /**
     * onDismiss treats only false as "do not proceed"; both true and null count as proceed.
     */
    @JvmField
    var dismissResult: Boolean? = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FragmentDiagramSaveOptionsDialogBinding.inflate(inflater, container, false)
        binding = viewBinding
        val root = viewBinding.root
        val fileTypeSelector: RadioGroup = viewBinding.fileTypeSelector
        val pdf: FileSelectionRadioButton = viewBinding.pdf
        val saveAsBtn: Button = viewBinding.saveAsBtn
        val sketch: FileSelectionRadioButton = viewBinding.sketch

        // The cast throws if the license LiveData has no value yet.
        val licenseState =
                LicenseManager.getInstance()
                        .licenseState.value as LicenseState
        if (listOf(LicenseLevel.FREE_WITH_LIMITED_FEATURES).contains(licenseState.licenseType)) {
            pdf.isEnabled = false
            sketch.isEnabled = false
        }

        // Index 1 picks the listener behaviour for this fragment.
        fileTypeSelector.setOnCheckedChangeListener(ProductRadioListener(this, 1))

        // Restores the selection by resource name; for example, "HTML" looks up the id named
        // "html".
        fileTypeSelector.check(
                resources.getIdentifier(
                        selectedFileType.lowercase(),
                        "id",
                        activity?.packageName
                )
        )

        saveAsBtn.setOnClickListener(ActionClickListener(this, 1))

        // This observes the same exportState that DiagramEventHandler posts DONE to. The fragment
        // is the lifecycle owner.
        viewModel.value.exportState.observe(this, Observer(ActivityCallback(this, 4)))

        return root
    }

    /**
     * If the sheet is already showing, it returns at once with proceed true and the current type,
     * without waiting.
     */
    suspend fun showAndAwait(fragmentManager: FragmentManager): FileTypeResult {
        return if (isAdded) {
            FileTypeResult(true, DocumentType.valueOf(selectedFileType))
        } else {
            // The continuation is set after show is called; onDismiss resumes it later with the
            // result.
            show(fragmentManager, "diagramSaveBottomDialogFragment")
            suspendCancellableCoroutine<FileTypeResult> {
                continuation = it
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Because onResume set dismissResult to null, this yields true unless something set it to
        // false after resuming.
        continuation?.resume(FileTypeResult(dismissResult != false, DocumentType.valueOf(selectedFileType)))
    }

    override fun onPause() {
        super.onPause()
        // Dismisses whenever the host pauses, which also resumes any waiting caller through
        // onDismiss.
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        dismissResult = null
    }
}
