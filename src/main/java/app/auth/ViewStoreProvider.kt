package app.auth

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import callbacks.Callback0
import com.dorvafen.screenshotflow.App
import kotlin.jvm.internal.Lambda
import util.CoroutineLaunchers

// kind 0 builds from the App, 1 and 2 give the activity's ViewModelStore, anything else returns the target itself
class ViewStoreProvider(val target: Any, val kind: Int) : Lambda<Any>(0), Callback0<Any> {

    /**
     * A wrong target type for the kind fails with a ClassCastException.
     */
    override operator fun invoke(): Any {
        when (this.kind) {
            0 -> {
                return CoroutineLaunchers.forApp(this.target as App)
            }
            1, 2 -> {
                // Kind 2 treats the target as a Fragment and reaches the host activity's store, so
                // it throws if the fragment is not attached; kind 1 needs a ComponentActivity.
                return if (this.kind != 1) (this.target as Fragment).requireActivity().viewModelStore
                else (this.target as ComponentActivity).viewModelStore
            }
            else -> return this.target
        }
    }
}
