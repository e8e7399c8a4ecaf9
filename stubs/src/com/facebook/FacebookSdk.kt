/* Stand-in for the Facebook login SDK, a sign-in service that is not rebuilt here: only the
   members the app calls. Its login screen is FacebookActivity. */
package com.facebook

import android.content.Intent
import fblogin.LoginController
import standin.AccountFormActivity
import standin.StandInToken

open class FacebookException(message: String?) : RuntimeException(message)

/** What a login reports to the app. */
interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** The login screen: it answers with an access token for the account the member types. */
class FacebookActivity : AccountFormActivity() {

    /**
     * The SDK's FacebookActivity runs Facebook's own login, while this one answers from the typed
     * email and name.
     */
    override fun answer(email: String, name: String): Intent {
        val uid = uid("facebook", email, name)
        return Intent()
            .putExtra(LoginController.EXTRA_USER_ID, uid)
            .putExtra(LoginController.EXTRA_ACCESS_TOKEN, StandInToken("facebook.com", uid, email, name).encode())
    }
}
