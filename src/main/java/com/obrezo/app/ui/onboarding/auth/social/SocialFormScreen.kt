/*
 * Lays out a one-field form column: an explanation, a text field, an optional error line, and
 * either a progress spinner or the action button. It holds no state of its own. The field shows
 * value and hands every edit to onValueChange, so the caller must feed the new text back for
 * typing to appear.
 */
package com.obrezo.app.ui.onboarding.auth.social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** The two social sign-in screens' form: one field, its action, the error and the progress. */
@Composable
internal fun SocialFormScreen(
    explanation: String,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardType: KeyboardType,
    action: String,
    onAction: () -> Unit,
    error: String?,
    isLoading: Boolean
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(explanation)
        // A Password keyboard type also masks the text, and any other type shows it plain. The
        // field is marked as an error whenever an error text is given.
        TextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text(label) },
            singleLine = true,
            isError = error != null,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
            modifier = Modifier.fillMaxWidth()
        )
        if (error != null) {
            Text(error, color = MaterialTheme.colors.error)
        }
        // While loading, the spinner takes the button's place, so the action cannot be pressed
        // again until isLoading turns false.
        if (isLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = onAction, modifier = Modifier.fillMaxWidth()) { Text(action) }
        }
    }
}
