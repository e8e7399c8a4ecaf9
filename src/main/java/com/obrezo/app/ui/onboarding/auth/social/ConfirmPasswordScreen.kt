/*
 * Asks the member to confirm a password on the shared social form, and the explanation names the
 * login's email. The field masks its text through the password keyboard type, and typing,
 * confirming, error and progress go to and from the view model.
 */
package com.obrezo.app.ui.onboarding.auth.social

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.obrezo.app.R
import socialauth.ConfirmPasswordViewModel

@Composable
fun ConfirmPasswordScreen(viewModel: ConfirmPasswordViewModel) {
    SocialFormScreen(
        explanation = stringResource(R.string.confirm_password_explanation, viewModel.loginInfo.email),
        value = viewModel.password,
        onValueChange = viewModel::updatePassword,
        label = stringResource(R.string.password),
        keyboardType = KeyboardType.Password,
        action = stringResource(R.string.confirm_password_action),
        onAction = viewModel::onConfirmClicked,
        error = viewModel.error,
        isLoading = viewModel.isLoading
    )
}
