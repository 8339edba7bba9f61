// STAND-IN for androidx.databinding:viewbinding (ViewBinding), which is published only on Google's
// Maven repository, not reachable here: the interface the app's hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
