/* Stand-in (not the real SDKs): the sign-in screen of the Google and Facebook stand-ins. */
package standin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Asks which account to sign in with (an email, which may stay empty, and a name) and answers its
 * caller with it, or cancels.
 */
abstract class AccountFormActivity : Activity() {

    lateinit var emailField: EditText
    lateinit var nameField: EditText
    lateinit var continueButton: Button
    lateinit var cancelButton: Button

    /** The answer for the account the member typed. */
    protected abstract fun answer(email: String, name: String): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emailField = EditText(this).apply { hint = "Email" }
        nameField = EditText(this).apply { hint = "Name" }
        continueButton = Button(this).apply {
            text = "Continue"
            setOnClickListener {
                setResult(RESULT_OK, answer(emailField.text.toString().trim(), nameField.text.toString().trim()))
                finish()
            }
        }
        cancelButton = Button(this).apply {
            text = "Cancel"
            setOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(emailField, nameField, continueButton, cancelButton).forEach { addView(it) }
        })
    }

    /** A stable user id for the account typed: its email and its name. */
    protected fun uid(prefix: String, email: String, name: String) =
        "$prefix:" + listOf(email, name).filter { it.isNotEmpty() }.joinToString("/")
}
