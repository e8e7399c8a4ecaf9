package remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The app's backend, over HTTP. */
interface ApiService {

    @POST("password/reset")
    suspend fun requestPasswordReset(
        @Header("Api-Version") apiVersion: Int,
        @Body body: EmailBody
    ): Response<Unit>
}

class EmailBody(val email: String)

/** The error a backend answer carries, with the message to show. */
class ApiException(message: String) : Exception(message)
