package app.billing.ui

import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/** Shows each licence state on a screen; kind 1: the diagram list's account status line. */
class StateChangeCollector(private val owner: Any, private val kind: Int) : FlowCollector<LicenseState> {
    override suspend fun emit(value: LicenseState) {
        // Other kinds ignore the value. Kind 1 needs a MainActivity owner, or the cast throws.
        when (kind) {
            1 -> (owner as MainActivity).accountStatus.text = value.userFriendlyText
        }
    }
}
