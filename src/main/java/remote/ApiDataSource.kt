/*
 * Wraps ApiService: each call sends the API version, unwraps a successful body, and throws
 * ApiException for any non-2xx answer, carrying the code and a message taken from the error body's
 * error field or else "HTTP" and the code. Calls that need a member pass the raw token, and the
 * Bearer prefix is added here.
 */
package remote

import com.google.gson.Gson
import com.google.gson.JsonObject
import channels.Channel
import episodes.Episode
import tracks.Track
import radioshows.Show
import radioshows.ShowEvent
import org.joda.time.DateTime
import retrofit2.Response
import session.Session

/** Calls the backend and turns its error answers into [ApiException]s. */
class ApiDataSource(private val apiService: ApiService, private val apiVersion: Int) {

    suspend fun requestPasswordReset(email: String) {
        // The Unit body is dropped; only a failure matters here.
        apiService.requestPasswordReset(apiVersion, EmailBody(email)).orThrow()
    }

    /**
     * The !! means a success with an empty body throws NullPointerException rather than
     * ApiException.
     */
    suspend fun login(email: String, password: String): Session =
        apiService.login(apiVersion, LoginBody(email, password)).orThrow()!!

    suspend fun signUp(email: String, password: String): Session =
        apiService.signUp(apiVersion, LoginBody(email, password)).orThrow()!!

    suspend fun isEmailTaken(email: String): Boolean =
        apiService.accountExists(apiVersion, email).orThrow()!!.exists

    suspend fun profile(token: String): Profile = apiService.profile(apiVersion, "Bearer $token").orThrow()!!

    /** Signs in with a social network's Firebase ID token. */
    suspend fun socialLogin(provider: String, token: String): SocialLoginResult =
        apiService.socialLogin(apiVersion, SocialBody(provider, token)).orThrow()!!.toResult()

    /** Gives a new social account its email address. */
    suspend fun addSocialEmail(provider: String, token: String, email: String) {
        apiService.addSocialEmail(apiVersion, SocialBody(provider, token, email)).orThrow()
    }

    /** Links a social sign-in to the account of [email], whose [password] proves it. */
    suspend fun linkSocial(provider: String, token: String, email: String, password: String): Session =
        apiService.linkSocial(apiVersion, SocialBody(provider, token, email, password)).orThrow()!!

    /** The events that have not ended by [from], in order. */
    suspend fun events(from: DateTime): List<ShowEvent> =
        apiService.events(apiVersion, from.toString()).orThrow()!!.map { it.toEvent() }

    /** A show by its id, or else by its slug. */
    suspend fun show(id: String, slug: String): Show = apiService.show(apiVersion, id, slug).orThrow()!!.toShow()

    suspend fun episodes(showId: String): List<Episode> =
        apiService.episodes(apiVersion, showId).orThrow()!!.map { it.toEpisode() }

    /** What a channel plays now. */
    suspend fun currentTrack(channelId: String): Track = apiService.currentTrack(apiVersion, channelId).orThrow()!!.toTrack()

    suspend fun channels(): List<Channel> = apiService.channels(apiVersion).orThrow()!!.map { it.toChannel() }

    suspend fun followedShows(token: String): List<Show> =
        apiService.follows(apiVersion, "Bearer $token").orThrow()!!.map { it.toShow() }

    suspend fun follow(token: String, showId: String): List<Show> =
        apiService.follow(apiVersion, "Bearer $token", FollowBody(showId)).orThrow()!!.map { it.toShow() }

    suspend fun unfollow(token: String, showId: String): List<Show> =
        apiService.unfollow(apiVersion, "Bearer $token", showId).orThrow()!!.map { it.toShow() }

    private fun <T> Response<T>.orThrow(): T? {
        // A success returns its body, which may be null.
        if (isSuccessful) return body()
        // Example: an error body {"error":"Wrong password"} with 401 becomes ApiException("Wrong
        // password", 401); a body that isn't such JSON falls back to "HTTP 401".
        val error = errorBody()?.string()?.let {
            // runCatching also covers a missing or non-string error field, which would otherwise
            // throw.
            runCatching { Gson().fromJson(it, JsonObject::class.java).get("error").asString }.getOrNull()
        }
        // The code travels with the exception so that LoginErrorMapper can pick the field for 401
        // and 404.
        throw ApiException(error ?: "HTTP ${code()}", code())
    }
}
