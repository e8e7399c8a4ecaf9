/*
 * Declares the backend's HTTP calls for Retrofit, each sending the Api-Version header, and the
 * JSON shapes they carry, which the to... methods turn into app models. Every call returns a
 * Retrofit Response, so ApiDataSource reads error codes and bodies instead of catching HTTP
 * exceptions.
 */
package remote

import retrofit2.Response
import channels.Channel
import episodes.Episode
import tracks.Track
import radioshows.Show
import radioshows.ShowEvent
import org.joda.time.DateTime
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import session.Session

/** The app's backend, over HTTP. */
interface ApiService {

    /**
     * Each call names its route relative to the Retrofit base URL.
     */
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

    /**
     * Authorization takes the full header value; ApiDataSource adds the Bearer prefix.
     */
    @GET("profile")
    suspend fun profile(@Header("Api-Version") apiVersion: Int, @Header("Authorization") token: String): Response<Profile>

    @POST("social/login")
    suspend fun socialLogin(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<SocialAnswer>

    /**
     * from is a date and time as text, filled in by ApiDataSource from a DateTime.
     */
    @GET("events")
    suspend fun events(@Header("Api-Version") apiVersion: Int, @Query("from") from: String): Response<List<EventJson>>

    /**
     * Both id and slug go as query parameters on every call.
     */
    @GET("shows")
    suspend fun show(@Header("Api-Version") apiVersion: Int, @Query("id") id: String, @Query("slug") slug: String): Response<ShowJson>

    @GET("shows/episodes")
    suspend fun episodes(@Header("Api-Version") apiVersion: Int, @Query("showId") showId: String): Response<List<EpisodeJson>>

    @GET("channels/current")
    suspend fun currentTrack(@Header("Api-Version") apiVersion: Int, @Query("channelId") channelId: String): Response<TrackJson>

    @GET("channels")
    suspend fun channels(@Header("Api-Version") apiVersion: Int): Response<List<ChannelJson>>

    @GET("follows")
    suspend fun follows(@Header("Api-Version") apiVersion: Int, @Header("Authorization") token: String): Response<List<ShowJson>>

    @POST("follows")
    suspend fun follow(@Header("Api-Version") apiVersion: Int, @Header("Authorization") token: String, @Body body: FollowBody): Response<List<ShowJson>>

    /**
     * Unlike follow, which posts a FollowBody, unfollow sends the show id as a query parameter and
     * no body.
     */
    @DELETE("follows")
    suspend fun unfollow(@Header("Api-Version") apiVersion: Int, @Header("Authorization") token: String, @Query("showId") showId: String): Response<List<ShowJson>>

    /**
     * The add-email and social-link calls reuse SocialBody, filling in the email and, for linking,
     * the password.
     */
    @POST("social/add-email")
    suspend fun addSocialEmail(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<Unit>

    @POST("social/link")
    suspend fun linkSocial(@Header("Api-Version") apiVersion: Int, @Body body: SocialBody): Response<Session>
}

/** A social sign-in's Firebase ID [token]; [email] and [password] finish it when asked for. */
class SocialBody(val provider: String, val token: String, val email: String? = null, val password: String? = null)

/** The backend's answer to a social sign-in: status ok, add_email or confirm_password. */
class SocialAnswer(val status: String, val session: Session?, val email: String?, val name: String?) {

    /**
     * "ok" requires a session and throws on null; any status other than ok or add_email, unknown
     * ones included, becomes NeedsPassword, and a null email or name becomes an empty string.
     */
    fun toResult(): SocialLoginResult = when (status) {
        "ok" -> SocialLoginResult.LoggedIn(session!!)
        "add_email" -> SocialLoginResult.NeedsEmail(name.orEmpty())
        else -> SocialLoginResult.NeedsPassword(email.orEmpty(), name.orEmpty())
    }
}

/** Where a social sign-in leads: in, or to a screen that finishes it. */
sealed class SocialLoginResult {
    /**
     * LoggedIn carries the session; the other two carry what the next screen shows or needs.
     */
    class LoggedIn(val session: Session) : SocialLoginResult()
    class NeedsEmail(val displayName: String) : SocialLoginResult()
    class NeedsPassword(val email: String, val displayName: String) : SocialLoginResult()
}

/**
 * The accounts/exists answer.
 */
class Exists(val exists: Boolean)

class FollowBody(val showId: String)

/** The backend's shows, channels and events, as it sends them. */
class ChannelJson(val id: String, val name: String?, val slug: String?, val streamUrl: String) {
    fun toChannel() = Channel(id, name, slug, streamUrl)
}

class ShowJson(
    val id: String, val title: String?, val artists: String?, val slug: String?, val imageUrl: String?,
    val premium: Boolean, val channel: ChannelJson?
) {
    /**
     * A null channel stays null on the Show; otherwise it converts through ChannelJson.
     */
    fun toShow() = Show(id, title, artists, slug, imageUrl, premium, channel?.toChannel())
}

class TrackJson(val id: String, val title: String?, val artist: String?) {
    fun toTrack() = Track(id, title, artist)
}

class EpisodeJson(
    val id: String, val slug: String?, val title: String?, val artist: String?, val audioUrl: String,
    val durationSeconds: Int, val published: String, val premium: Boolean
) {
    /**
     * published is parsed with DateTime.parse, which throws on text that isn't ISO 8601, so the
     * whole episode list fails.
     */
    fun toEpisode() = Episode(id, slug, title, artist, audioUrl, durationSeconds, DateTime.parse(published), premium)
}

class EventJson(val id: String, val start: String, val end: String, val link: String, val show: ShowJson) {
    /**
     * start and end parse the same way, and the nested show converts through ShowJson.
     */
    fun toEvent() = ShowEvent(id, show.toShow(), DateTime.parse(start), DateTime.parse(end), link)
}

/** The member's profile; [premium] is whether the member has premium content. */
class Profile(val email: String, val name: String, val premium: Boolean)

/**
 * Request bodies: EmailBody for the reset, LoginBody for login and sign-up.
 */
class EmailBody(val email: String)

class LoginBody(val email: String, val password: String)

/** The error a backend answer carries: its HTTP [code] and the message to show. */
class ApiException(message: String, val code: Int) : Exception(message)
