/*
 * Asks for an email on the shared social form, using the email keyboard. The explanation carries
 * the view model's display name, and the field, button, error and progress are all wired to the
 * view model.
 */
package com.obrezo.app.ui.onboarding.auth.social

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.obrezo.app.R
import socialauth.AddEmailViewModel

@Composable
fun AddEmailScreen(viewModel: AddEmailViewModel) {
    SocialFormScreen(
        explanation = stringResource(R.string.add_email_explanation, viewModel.displayName),
        value = viewModel.email,
        onValueChange = viewModel::updateEmail,
        label = stringResource(R.string.email),
        keyboardType = KeyboardType.Email,
        action = stringResource(R.string.add_email_action),
        onAction = viewModel::onContinueClicked,
        error = viewModel.error,
        isLoading = viewModel.isLoading
    )
}
