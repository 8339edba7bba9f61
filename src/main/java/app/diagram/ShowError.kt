package app.diagram

import android.content.Context
import android.widget.Toast

/** Shows a short error message to the user. */
fun showError(context: Context, message: String) {
    // Toast needs a thread with a Looper, normally the main thread.
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
