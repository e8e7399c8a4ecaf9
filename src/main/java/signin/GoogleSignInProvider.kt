package signin

import androidx.fragment.app.Fragment
import authmodel.SignInUser
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

class GoogleSignInProvider(fragment: Fragment) : FragmentSignInProvider(fragment) {

    override val network = SocialNetwork.GOOGLE

    override suspend fun signIn(): SignInUser? = TODO("the Google flow comes with step 4")
}
