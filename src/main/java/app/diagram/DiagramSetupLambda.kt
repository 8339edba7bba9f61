/*
 * Builds one of two setup results for DiagramActivity, chosen by caseIndex. It either returns a
 * new SaveToDriveDialog wired to the activity, or shows the fullscreen button.
 */
package app.diagram

import android.view.View
import app.diagram.save.SaveState
import app.diagram.save.SaveToDriveDialog
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity

class DiagramSetupLambda(
        @JvmField val activity: DiagramActivity, @JvmField val caseIndex: Int) : () -> Any {
    /**
     * Case 0 returns a fresh dialog on each call, bound to this activity and reset to
     * InitialState. Every other index returns Unit.
     */
    override operator fun invoke(): Any = when (caseIndex) {
        0 -> SaveToDriveDialog().apply {
            this.activityHolder = ActivityHolder(this@DiagramSetupLambda.activity)
            this.state = SaveState.InitialState
        }
        else -> {
            activity.binding.fullscreenButton.visibility = View.VISIBLE
            Unit
        }
    }
}
