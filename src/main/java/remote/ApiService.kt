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
}

class Exists(val exists: Boolean)

/** The member's profile; [premium] is whether the member has premium content. */
class Profile(val email: String, val name: String, val premium: Boolean)

class EmailBody(val email: String)

class LoginBody(val email: String, val password: String)

/** The error a backend answer carries: its HTTP [code] and the message to show. */
class ApiException(message: String, val code: Int) : Exception(message)
