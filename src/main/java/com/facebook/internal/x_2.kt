package com.facebook.internal

import remote.ApiDataSource
import session.SessionStore
import zf.Failure
import zf.Outcome
import zf.Success

/** Asks the backend to mail a password-reset link; a stored session ends with the old password. */
class x_2(private val dataSource: ApiDataSource, private val sessionStore: SessionStore) {

    suspend operator fun invoke(email: String): Outcome<Unit> = try {
        dataSource.requestPasswordReset(email.trim())
        sessionStore.clear()
        Success(Unit)
    } catch (e: Exception) {
        Failure(e)
    }
}
