package remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import session.Session

/** The app's backend, over HTTP. */
interface ApiService {

    @POST("password/reset")
    suspend fun requestPasswordReset(
        @Header("Api-Version") apiVersion: Int,
        @Body body: EmailBody
    ): Response<Unit>

    @POST("login")
    suspend fun login(@Header("Api-Version") apiVersion: Int, @Body body: LoginBody): Response<Session>

    @POST("signup")
    suspend fun signUp(@Header("Api-Version") apiVersion: Int, @Body body: LoginBody): Response<Session>

    @GET("accounts/exists")
    suspend fun accountExists(@Header("Api-Version") apiVersion: Int, @Query("email") email: String): Response<Exists>

    @GET("profile")
    suspend fun profile(@Header("Api-Version") apiVersion: Int, @Header("Authorization") token: String): Response<Profile>

    @POST("social/login")
    suspend fun socialLogin(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<SocialAnswer>

    @POST("social/add-email")
    suspend fun addSocialEmail(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<Unit>

    @POST("social/link")
    suspend fun linkSocial(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<Session>
}

/** A social sign-in's Firebase ID [token]; [email] and [password] finish it when asked for. */
class SocialBody(val provider: String, val token: String, val email: String? = null, val password: String? = null)

/** The backend's answer to a social sign-in: status ok, add_email or confirm_password. */
class SocialAnswer(val status: String, val session: Session?, val email: String?, val name: String?) {

    fun toResult(): SocialLoginResult = when (status) {
        "ok" -> SocialLoginResult.LoggedIn(session!!)
        "add_email" -> SocialLoginResult.NeedsEmail(name.orEmpty())
        else -> SocialLoginResult.NeedsPassword(email.orEmpty(), name.orEmpty())
    }
}

/** Where a social sign-in leads: in, or to a screen that finishes it. */
sealed class SocialLoginResult {
    class LoggedIn(val session: Session) : SocialLoginResult()
    class NeedsEmail(val displayName: String) : SocialLoginResult()
    class NeedsPassword(val email: String, val displayName: String) : SocialLoginResult()
}

class Exists(val exists: Boolean)

/** The member's profile; [premium] is whether the member has premium content. */
class Profile(val email: String, val name: String, val premium: Boolean)

class EmailBody(val email: String)

class LoginBody(val email: String, val password: String)

/** The error a backend answer carries: its HTTP [code] and the message to show. */
class ApiException(message: String, val code: Int) : Exception(message)
