package app.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.billing.ui.StateChangeCollector
import app.billing.ui.LicenseManager
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity

object LifecycleStarter {

    // Collects the licence state into the activity each time it reaches STARTED
    suspend fun collectLicenseState(activity: MainActivity) {
        // Collection is cancelled when the activity drops below STARTED and restarted on each
        // return; the call suspends until the activity is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LicenseManager.getInstance().licenseState.collect(StateChangeCollector(activity, 1))
        }
    }
}
