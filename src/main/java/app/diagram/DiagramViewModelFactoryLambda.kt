/*
 * Builds a fresh DiagramViewModelFactory from the activity's application and diagramUid each time
 * it is invoked, so the factory is made only when first needed.
 */
package app.diagram

import androidx.lifecycle.ViewModelProvider
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity

class DiagramViewModelFactoryLambda(private val activity: DiagramActivity): () -> androidx.lifecycle.ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return DiagramViewModelFactory(
            activity.application,
            activity.diagramUid
        )
    }
}
