/*
 * Sends the provider, the token and the trimmed email to the backend in one call and returns
 * nothing from the reply.
 */
package addemail

import remote.ApiDataSource

/** Gives a new social account, which came without one, its email address on the backend. */
class AddEmailUseCase(private val accountGateway: ApiDataSource) {

    suspend operator fun invoke(provider: String, token: String, email: String) {
        accountGateway.addSocialEmail(provider, token, email.trim())
    }
}
