package app.diagram;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import runtime.Checks;

/**
 * Builds the diagram view model from the application and diagram id; the requested class is not
 * checked.
 */
public final class DiagramViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final String diagramId;

    public DiagramViewModelFactory(Application application, String str) {
        this.application = application;
        this.diagramId = str;
    }

    @Override
    public final ViewModel create(Class cls) {
        Checks.checkNotNullParameter(cls, "modelClass");
        return new ProductViewModel(this.application, this.diagramId);
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras creationExtras) {
        // The overload with creation extras delegates to a library helper.
        return androidx.lifecycle.g_2.b(this, cls, creationExtras);
    }
}
