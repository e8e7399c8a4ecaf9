/*
 * Holds two unrelated operations behind two public constructors, each filling only the fields its
 * operation needs and leaving the rest null. invoke asks the backend for a password reset and then
 * clears the stored session. record stamps an episode with the current time. Each method must be
 * called on an instance from its own constructor.
 */
package usecase

import outcome.outcomeOf
import episodes.Episode
import episodes.EpisodesRepository
import remote.ApiDataSource
import session.SessionStore
import time.TimeSource
import outcome.Outcome

/**
 * Two use cases by constructor: the password reset asks the backend to mail a reset link (a stored
 * session ends with the old password); the episode history records when an episode was played.
 */
class PasswordResetOrHistoryUseCase private constructor(
    private val dataSource: ApiDataSource?,
    private val sessionStore: SessionStore?,
    private val episodesRepository: EpisodesRepository?,
    private val timeSource: TimeSource?
) {

    constructor(dataSource: ApiDataSource, sessionStore: SessionStore) : this(dataSource, sessionStore, null, null)

    constructor(episodesRepository: EpisodesRepository, timeSource: TimeSource) : this(null, null, episodesRepository, timeSource)

    suspend operator fun invoke(email: String): Outcome<Unit> = outcomeOf {
        // The address is trimmed before sending; the session is cleared only if the request
        // returns without throwing.
        dataSource!!.requestPasswordReset(email.trim())
        sessionStore!!.clear()
    }

    /** The episode history: [episode] was played now. */
    fun record(episode: Episode) {
        // With the other constructor these fields are null and the !! throws NullPointerException.
        episodesRepository!!.setPlayedAt(episode.id, timeSource!!.now())
    }
}
