/*
 * Draws a locked-content notice inside a medium-shaped surface, with a title, a message and a
 * full-width close button.
 */
package com.obrezo.app.ui.mostlyPremium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obrezo.app.R
import lockedcontent.ContentLockedViewModel

/**
 * The view model comes through a function rather than a value, so it is fetched only when close is
 * clicked and drawing the screen never creates it.
 */
@Composable
fun ContentLockedScreen(viewModelProvider: () -> ContentLockedViewModel) {
    Surface(shape = MaterialTheme.shapes.medium) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.content_locked_title), style = MaterialTheme.typography.h6)
            Text(stringResource(R.string.content_locked_message))
            // Each click calls the provider again and sends the close to whatever view model it
            // returns.
            Button(onClick = { viewModelProvider().onCloseClicked() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.close))
            }
        }
    }
}
