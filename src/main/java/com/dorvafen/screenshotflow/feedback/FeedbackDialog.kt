package com.dorvafen.screenshotflow.feedback

import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * The feedback form: an email field, a message field and extra fields (key to value) that go
 * along with the message; the user's name, when known, goes along too.
 */
class FeedbackDialog(activity: AppCompatActivity) {

    private val builder = AlertDialog.Builder(activity)

    val emailInput = EditText(activity).apply {
        hint = "Email"
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    val messageInput = EditText(activity).apply { minLines = 3 }

    var userName: String? = null

    val fields = LinkedHashMap<String, String>()

    private val layout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(emailInput)
        addView(messageInput)
    }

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

    fun show(): AlertDialog = builder.setView(layout).show()
}
