package remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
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
}

class EmailBody(val email: String)

class LoginBody(val email: String, val password: String)

/** The error a backend answer carries: its HTTP [code] and the message to show. */
class ApiException(message: String, val code: Int) : Exception(message)
