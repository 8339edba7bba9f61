/*
 * Supplies default ViewModel creation extras on demand: kind 0 reads them from the owner as a
 * ComponentActivity, and any other kind reads them from a Fragment owner's host activity.
 */
package app.diagram

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasLambda(private val owner: Any, private val kind: Int): () -> androidx.lifecycle.viewmodel.CreationExtras {

    override fun invoke(): CreationExtras {
        return when (kind) {
            0 -> {
                (owner as ComponentActivity).defaultViewModelCreationExtras
            } else -> {
                (owner as Fragment).requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}
