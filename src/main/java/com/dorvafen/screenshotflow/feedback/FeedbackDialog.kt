/*
 * Builds a feedback form on an AlertDialog. Callers set the title, hint and buttons and add extra
 * key-value fields, then call show. A tap on the positive button sends the form and closes the
 * dialog. send reads the text fields on the calling thread, puts them and the fields into one JSON
 * body and posts it on a background thread.
 */
package com.dorvafen.screenshotflow.feedback

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The feedback form: an email field, a message field and extra fields (key to value) that go
 * along with the message; the user's name, when known, goes along too.
 */
class FeedbackDialog(activity: AppCompatActivity) {

    private val builder = AlertDialog.Builder(activity)

    @JvmField
    val emailInput = EditText(activity).apply {
        hint = "Email"
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    @JvmField
    val messageInput = EditText(activity).apply { minLines = 3 }

    @JvmField
    var userName: String? = null

    /**
     * Insertion-ordered; a repeated key replaces its value but keeps its first position.
     */
    val fields = LinkedHashMap<String, String>()

    private val layout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(emailInput)
        addView(messageInput)
    }

    /**
     * The value comes first and the key second, the reverse of the map's own order.
     */
    fun addField(value: String, key: String) {
        fields[key] = value
    }

    fun setTitle(title: String) {
        builder.setTitle(title)
    }

    fun setMessageHint(hint: String) {
        messageInput.hint = hint
    }

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener?) {
        builder.setPositiveButton(text, listener)
    }

    fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        builder.setNegativeButton(textId, listener)
    }

    fun show(): AlertDialog {
        // Button views exist only after show, so the positive button's handler is set here;
        // getButton returns null when no positive button was set, and then no handler is attached.
        val dialog = builder.setView(layout).show()
        // This replaces the dialog's own click handling for the button, so the listener given to
        // setPositiveButton is not called and the dialog closes through the dismiss below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            send(dialog.context)
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Posts the message, email, name and extra fields as JSON to the feedback server named by the
     * default preference "feedback_url"; without one nothing is sent.
     */
    fun send(context: Context) {
        val url = PreferenceManager.getDefaultSharedPreferences(context).getString("feedback_url", null) ?: return
        // Built before the thread starts, so the EditText contents are read on the calling thread;
        // a null userName leaves out the name key, since Android's JSONObject.put removes a key
        // given null.
        val body = JSONObject()
            .put("email", emailInput.text.toString())
            .put("name", userName)
            .put("message", messageInput.text.toString())
            .put("properties", JSONObject(fields as Map<*, *>))
            .toString().toByteArray()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body) }
                // Reading responseCode waits for the server's reply; only the code is logged.
                Log.i("FeedbackDialog", "Feedback sent: " + connection.responseCode)
                connection.disconnect()
            } catch (e: Exception) {
                // Failures are only logged; nothing is retried or shown to the user.
                Log.e("FeedbackDialog", "Feedback not sent: " + e.message)
            }
        }.start()
    }
}
