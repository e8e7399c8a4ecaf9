/*
 * Formats string resources for view models and shows messages as long toasts. showError passes a
 * failure through errorMessage, which keeps a backend ApiException's own message and maps every
 * other throwable to one network error text.
 */
package com.obrezo.app.di

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.obrezo.app.R
import remote.ApiException

/** Texts for view models, and the short messages they show the user. */
class ResourceProvider(private val context: Context) {

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** The backend's message, or a network error for anything else. */
    fun errorMessage(error: Throwable): String =
        if (error is ApiException) error.message.orEmpty() else getString(R.string.network_error)

    fun showError(error: Throwable) {
        showMessage(errorMessage(error))
    }
}
