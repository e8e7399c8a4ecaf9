package signin

import androidx.fragment.app.Fragment
import authmodel.SignInUser
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

class FacebookSignInProvider(fragment: Fragment) : FragmentSignInProvider(fragment) {

    override val network = SocialNetwork.FACEBOOK

    override suspend fun signIn(): SignInUser? = TODO("the Facebook flow comes with step 4")
}
