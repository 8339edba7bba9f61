/*
 * Supplies ViewModelProvider with DiagramViewModel instances built from one application and one
 * diagram id. Both create overloads end in the same constructor call, so the creation extras are
 * ignored.
 */
package app.diagram;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class DiagramViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final String diagramId;

    public DiagramViewModelFactory(Application application, String diagramId) {
        this.application = application;
        this.diagramId = diagramId;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The requested class is only null-checked; every call yields a new DiagramViewModel
        // whatever class was asked for.
        return new DiagramViewModel(this.application, this.diagramId);
    }

    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        // The overload with creation extras does what the library's default does: create(cls).
        return create(modelClass);
    }
}
