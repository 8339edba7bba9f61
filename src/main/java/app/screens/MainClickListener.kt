/*
 * Handles clicks for the main activity by kind: kind 0 starts Drive sign-in, kind 1 opens the
 * feature request dialog, and every other kind goes to the activity's action handler.
 */
package app.screens

import android.view.View
import app.diagram.TaskResultCallback
import com.dorvafen.screenshotflow.App
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.TaskCompletionSource

class MainClickListener(val owner: MainActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The view stays unclickable until the sign-in task completes, which blocks
                // repeated attempts in the meantime.
                view.isClickable = false
                val taskCompletionSource = TaskCompletionSource<GoogleSignInAccount?>()
                val requiredScopes = HashSet<Scope>(2)
                requiredScopes.add(Scope("https://www.googleapis.com/auth/drive.file"))

                val account = GoogleSignIn.getLastSignedInAccount(owner)

                // Reuse a still valid account that already holds the Drive scope
                val signInTask = if (account != null && account.grantedScopes.containsAll(requiredScopes) && !account.isExpired) {
                    owner.onSignedIn()
                    // A task already completed with null lets the one completion listener below
                    // run on both the reuse path and the fresh sign-in path.
                    taskCompletionSource.trySetResult(null)
                    taskCompletionSource.task
                } else {
                    // Any missing scope, expired account or absent account leads to a fresh
                    // sign-in through the activity.
                    owner.signIn()
                }

                // Listener kind 2 makes the view clickable again when the sign-in ends.
                signInTask.addOnCompleteListener(TaskResultCallback(view, 2))
            }
            1 -> {
                (owner.applicationContext as App).showFeatureRequestDialog(owner)
            }
            else -> {
                owner.handleActionClick()
            }
        }
    }
}
