/*
 * Routes calls from many unrelated interfaces through one object that keeps a single untyped
 * target and a numeric tag recording which constructor built it. Each method casts target to the
 * one type it needs and forwards the work there, so it must only be called on an instance whose
 * constructor stored that type, or the cast throws ClassCastException. Most methods are thin
 * delegations. The session methods share a SessionTracker's prefs: recordActivity and
 * resumeIfForeground set the newSessionPending flag, and startSession clears it and writes
 * lastActiveTime and sessionId. The tag-13 constructor does real work up front, turning keyframe
 * arrays into arcs.
 */
package app.core5

import android.app.ActivityManager
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.os.HandlerThread
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import animation.AnimationSet
import animation.Arc
import animation.FloatSpec
import animation.SpringFloatSpec
import animation.Vector
import animation.VectorSpec
import auth.RecaptchaTokenHandler
import castclient.CastApi
import castclient.CastService
import castclient.CastServiceClient
import castclient.ResultCallback
import checks.NodeChecks
import ub.MultiTypeWrapper
import core.ConsentParser
import core.ConsentStatus
import core.EventLogger
import core.EventRecorder
import core.MeasurementHub
import core.NetworkCallback
import core.NetworkResponder
import core.SessionTracker
import db.BoundQuery
import di.ContextHolder
import di.InstanceProvider
import events.UpcomingEventsRepository
import extras.IndexedCallback
import helpers.OutcomeFactory
import images.BitmapListener
import images.ImageRequest
import inflate.CustomViewInflater
import interaction.InteractionEventManager
import layout.DepthComparator
import layout.Node
import layout.NodeSet
import media.Track
import member.MemberSessionHealthCheckManager
import platform.AppInstance
import playback.MediaInfoMonitor
import refresh.RefreshRunnable
import results.Failure
import results.Outcome
import results.Success
import runtime.RuntimeChecks
import schedule.Episode
import schedule.UpcomingEvent
import search.PlaylistSearchHost
import search.PlaylistSearcher
import shapes.AdjustedRadius
import shapes.CornerRadius
import shapes.RelativeRadius
import shapes.StrokedShape
import shared.FloatVectorSpec
import shared.IndexedAction
import sqlite.Query
import sqlite.Statement
import store.ManagedValuesStore
import store.ValuesStoreHolder
import system.DisplayMetricsAvailabilityDataHolder
import system.TimeManager
import text.TextViewWrapper
import tokens.TokenRefresher
import views.ViewCommand

import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.internal.d_2
import com.google.android.gms.common.api.internal.h0_2
import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.common.internal.b0_2
import com.google.android.gms.common.internal.f_2
import com.google.android.gms.internal.cast.zza
import com.google.android.gms.internal.cast.zzc
import com.google.android.gms.internal.firebase_auth_api.zzg
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import kotlinx.coroutines.withContext

import org.joda.time.DateTime

import java.io.IOException
import java.io.StringWriter

/**
 * No method checks tag before casting target, and the only method that reads tag is toString.
 */
class MultiTypeHolder : InstanceProvider, BitmapListener, ViewCommand, EventLogger, NetworkCallback, AnimationSet,
    VectorSpec, ValuesStoreHolder, Query, PlaylistSearcher, v_2<Any, Any>, Continuation<Any?, Any?> {

    /**
     * Set once by each constructor; toString uses it to choose its output, and nothing else reads
     * it.
     */
    @JvmField
    val tag: Int

    /**
     * Holds whatever the chosen constructor built or was given; it stays null only with the (tag,
     * marker) constructor.
     */
    @JvmField
    var target: Any? = null

    // Leaves the target unset.
    constructor(tag: Int, marker: Boolean) {
        this.tag = tag
    }

    override fun isInfinite(): Boolean {
        // A float vector spec never runs forever.
        return false
    }

    override fun accept(client: Any, completion: Any) {
        // The casts are to the concrete cast types, which also expose the service and context the
        // call needs.
        val serviceClient: f_2 = client as CastServiceClient
        val source = completion as TaskCompletionSource<*>
        // The callback wraps the completion source, so the remote reply completes the caller's
        // task.
        val callback = ResultCallback(0, source)
        serviceClient.getContext()
        val options = ComplianceOptions(true, -1, -1, 0)
        val service: zza = serviceClient.service as CastService
        val metadata = ApiMetadata(options)
        @Suppress("UNCHECKED_CAST")
        val keys = target as Array<String>
        // A Parcel is read back in the order it was written, so the callback, keys and metadata
        // must stay in this order.
        val parcel = service.zza()
        zzc.zze(parcel, callback)
        parcel.writeStringArray(keys)
        zzc.zzc(parcel, metadata)
        service.zzd(5, parcel)
    }

    override fun getDurationNanos(initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Long {
        return (target as FloatVectorSpec).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun logEvent(origin: String?, name: String?, params: Bundle?) {
        // The cast runs before the origin check, so a wrong target fails even for a rejected call.
        val recorder = target as EventRecorder
        // Only a null or empty origin is accepted; any other origin throws before anything is
        // recorded.
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        // Every accepted call is recorded as "_err" under origin "auto", stamped with the current
        // wall-clock time.
        recorder.logInternal("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Vector,
        targetValue: Vector,
        initialVelocity: Vector
    ): Vector {
        return (target as FloatVectorSpec).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun perform(view: View): Boolean {
        val drawerLayout = target as DrawerLayout
        // Lock mode 2 keeps the drawer open.
        if (DrawerLayout.l(view) && drawerLayout.g(view) != 2) {
            drawerLayout.b(view)
            // True tells the caller the view was handled; false leaves it to other handlers.
            return true
        }
        return false
    }

    override suspend fun searchPlaylists(offset: Long, query: String?): Any? {
        val searchPlaylistsUseCase = (target as PlaylistSearchHost).searchPlaylistsUseCase
        // Pages hold 10 results, with offset as the start of the page.
        return searchPlaylistsUseCase.execute(query, offset, 10L)
    }

    override fun onResponse(
        appId: String?,
        status: Int,
        error: Throwable?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (target as NetworkResponder).handleResponse(appId, status, error, body, headers)
    }

    override fun get(): Any {
        val context = (target as ContextHolder).context
        // A new inflater is built on every call from the holder's current context.
        return CustomViewInflater(context, IndexedAction(9), IndexedCallback(8))
    }

    fun addNode(node: Node) {
        // An unattached node is reported through NodeChecks.fail before the set is touched.
        if (!node.isAttached()) {
            NodeChecks.fail("DepthSortedSet.add called on an unattached node")
        }
        (target as NodeSet).add(node)
    }

    fun adjustCorner(corner: CornerRadius): CornerRadius {
        // Relative radii pass through unchanged; only other radii are shrunk by the stroke inset.
        if (corner is RelativeRadius) {
            return corner
        }
        // The inset is negated, so an inset of 2 gives a radius adjusted by -2.
        return AdjustedRadius(-(target as StrokedShape).strokeInset(), corner)
    }

    fun toJson(value: Any?): String {
        val writer = StringWriter()
        try {
            val format = target as JsonFormat
            // The emitter takes the format's settings, adapters, policy and mode, so output
            // follows the target's configuration.
            val emitter = JsonEmitter(writer, format.settings, format.adapters, format.policy, format.mode)
            emitter.writeValue(value)
            // finish and flush run before the buffer is read, so nothing stays pending in the
            // emitter.
            emitter.finish()
            emitter.out.flush()
        } catch (e: IOException) {
            // Writing into a StringWriter has nothing to report.
        }
        // If writing fails part way, whatever was written so far is returned.
        return writer.toString()
    }

    suspend fun eventsOnDay(day: DateTime): Any {
        val repository = target as UpcomingEventsRepository
        // Loading runs on the repository's own dispatcher, and this call suspends until the
        // outcome is ready.
        val outcome = withContext(repository.dispatcher) { repository.loadUpcomingEvents() } as Outcome
        return when (outcome) {
            is Success -> {
                val events = outcome.value as List<*>
                val onDay = ArrayList<Any?>()
                for (item in events) {
                    val event = item as UpcomingEvent
                    // Events with no start are skipped.
                    val start = event.start ?: continue
                    val end = event.end
                    // Keep events that overlap the given day.
                    if (end == null || end < day || start >= day.plusDays(1).withTimeAtStartOfDay()) {
                        continue
                    }
                    onDay.add(item)
                }
                // Matching events keep their order from the repository.
                Success(onDay)
            }

            is Failure -> {
                val error = outcome.error
                // Failures are rebuilt through OutcomeFactory with the same error and the label
                // "exception".
                OutcomeFactory.failure(error, "exception", error)
            }
        }
    }

    override fun getEndVelocity(initialValue: Vector, targetValue: Vector, initialVelocity: Vector): Vector {
        return (target as FloatVectorSpec).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun getSql(): String? {
        // Returns the SQL text unchanged; the arguments go in through bindTo.
        return (target as BoundQuery).query
    }

    override fun bindTo(statement: Statement) {
        val query = target as BoundQuery
        // bindingTypes is indexed by binding position, so position i reads the i-th slot of the
        // matching value array.
        val length = query.bindingTypes.size
        // Binding indices start at 1.
        for (i in 1 until length) {
            // Types outside 1 to 5 bind nothing, so that position keeps whatever the statement
            // already holds.
            when (query.bindingTypes[i]) {
                1 -> statement.bindLong(i, query.longBindings[i])
                2 -> statement.bindDouble(i, query.doubleBindings[i])
                // String and blob slots must be non-null when their type says so; otherwise the !!
                // throws.
                3 -> statement.bindString(i, query.stringBindings[i]!!)
                4 -> statement.bindBlob(i, query.blobBindings[i]!!)
                5 -> statement.bindNull(i)
            }
        }
    }

    fun isEpisodeOnAir(episode: Episode, track: Track): Boolean {
        // A missing start time or track length means not on air.
        val start = episode.startTime
        if (start != null) {
            val length = track.length
            if (length != null) {
                val end = start.plus(length)
                val now = (target as TimeManager).clock.now()
                // The window is half-open: with a start of 10:00 and a length of 30 minutes, 10:29
                // is on air and 10:30 is not.
                if (start <= now && now < end) {
                    return true
                }
            }
        }
        return false
    }

    fun isEventOngoing(upcomingEvent: UpcomingEvent): Boolean {
        // Both ends are required; an open-ended event never counts as ongoing.
        val start = upcomingEvent.start ?: return false
        val end = upcomingEvent.end ?: return false
        val now = (target as TimeManager).clock.now()
        // Same half-open rule as isEpisodeOnAir: the start instant counts and the end instant does
        // not.
        return start <= now && now < end
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Vector,
        targetValue: Vector,
        initialVelocity: Vector
    ): Vector {
        return (target as FloatVectorSpec).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun removeNode(node: Node): Boolean {
        // Mirrors addNode: an unattached node is reported before removal is tried.
        if (!node.isAttached()) {
            NodeChecks.fail("DepthSortedSet.remove called on an unattached node")
        }
        // Returns the set's own answer for whether the node was present.
        return (target as NodeSet).remove(node)
    }

    override fun then(task: Task<Any?>): Any? {
        val handler = target as RecaptchaTokenHandler
        // A failed task does not fail the chain; the handler still receives a token string.
        if (!task.isSuccessful) {
            val exception = task.exception
            // Runs on the task's exception before the message is read.
            b0_2.i(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception!!.message
                        + "\n\n Failing open with a fake token."
            )
            // On failure the handler gets the fixed string "NO_RECAPTCHA" in place of a real
            // token.
            return handler.withToken("NO_RECAPTCHA")
        }
        // The task result must be a String, or the cast throws.
        return handler.withToken(task.result as String)
    }

    override fun toString(): String {
        return when (tag) {
            // Only tag 3 prints the node set; every other tag uses the default Object text.
            3 -> (this.target as NodeSet).toString()
            else -> super.toString()
        }
    }

    fun resumeIfForeground() {
        val tracker = target as SessionTracker
        // Like the other session methods, this requires the tracker's worker thread.
        tracker.ensureWorkerThread()
        val prefs = tracker.prefs()
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            // The flag is set even in the background, so the next recordActivity call starts the
            // session.
            tracker.prefs().newSessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is the foreground importance.
            if (info.importance == 100) {
                tracker.zzj().verbose.log("Detected application was in foreground")
                // A foreground process starts its session at once, without waiting for activity.
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun recordActivity(timeMillis: Long) {
        val tracker = target as SessionTracker
        tracker.ensureWorkerThread()
        tracker.ensureInitialized()
        // The timeout check runs before lastActiveTime is overwritten below, so it sees the
        // previous activity time.
        if (tracker.prefs().isSessionTimedOut(timeMillis)) {
            tracker.prefs().newSessionPending.set(true)
            (tracker.hub as MeasurementHub).appState().onNewSession()
        }
        tracker.prefs().lastActiveTime.set(timeMillis)
        // The flag may also have been set earlier by resumeIfForeground, so a session can start
        // here without a timeout in this call.
        if (tracker.prefs().newSessionPending.get()) {
            startSession(timeMillis)
        }
    }

    fun startSession(timeMillis: Long) {
        val tracker = target as SessionTracker
        tracker.ensureWorkerThread()
        val hub = tracker.hub as MeasurementHub
        // While the hub is disabled nothing changes, and a pending flag stays set for a later
        // call.
        if (hub.isEnabled()) {
            tracker.prefs().lastActiveTime.set(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            tracker.zzj().verbose.log("Session started, time", elapsedRealtime)
            // The session id is the start time in whole seconds: a timeMillis of 5432100 gives
            // 5432.
            val sessionId = timeMillis / 1000L
            tracker.eventRecorder().setUserProperty(timeMillis, sessionId, "auto", "_sid")
            tracker.prefs().sessionId.set(sessionId)
            // Clearing the flag after the id is stored stops recordActivity from starting the same
            // session again.
            tracker.prefs().newSessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            tracker.eventRecorder().logEvent(bundle, "auto", "_s", timeMillis)
            val referrer = tracker.prefs().referrer.get()
            // The referrer event is logged only when a referrer is stored, always after the
            // session-start event.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                tracker.eventRecorder().logEvent(referrerBundle, "auto", "_ssr", timeMillis)
            }
        }
    }

    override fun zza(bitmap: Bitmap?) {
        (target as ImageRequest).onBitmap(bitmap, 3)
    }

    /**
     * General form for callers that give the target and tag directly, such as fromConsentString
     * with tag 7.
     */
    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    /**
     * Stores the keys that accept later writes into its parcel.
     */
    constructor(api: CastApi?, keys: Array<String>?) {
        this.tag = 24
        this.target = keys
    }

    constructor(displayMetricsAvailabilityDataHolder: DisplayMetricsAvailabilityDataHolder) {
        this.tag = 5
        this.target = displayMetricsAvailabilityDataHolder
    }

    constructor(mediaInfoMonitor: MediaInfoMonitor) {
        this.tag = 4
        this.target = mediaInfoMonitor
    }

    constructor(interactionEventManager: InteractionEventManager) {
        this.tag = 22
        this.target = interactionEventManager
    }

    override fun get(index: Int): FloatSpec {
        // Every index gets the same spring spec, so all dimensions animate alike.
        return target as SpringFloatSpec
    }

    constructor(memberSessionHealthCheckManager: MemberSessionHealthCheckManager) {
        this.tag = 29
        this.target = memberSessionHealthCheckManager
    }

    constructor(timeManager: TimeManager) {
        this.tag = 23
        this.target = timeManager
    }

    constructor(upcomingEventsRepository: UpcomingEventsRepository) {
        this.tag = 17
        this.target = upcomingEventsRepository
    }

    constructor(positions: IntArray?, distances: FloatArray?, values: Array<FloatArray>?) {
        this.tag = 13

        // There is one segment between each pair of neighbouring distances: 3 distances give 2
        // segments, and positions and values must cover at least that many.
        val k = distances!!.size - 1
        val rules = arrayOfNulls<Array<Arc?>>(k)
        var lastArcMode = 1
        var segmentMode = 1
        for (i in 0 until k) {
            // A position code outside 0 to 5 keeps the previous segment's mode. With lastArcMode
            // starting at 1, three code-3 positions in a row give modes 2, 1, 2.
            when (positions!![i]) {
                0 -> segmentMode = 3
                1 -> {
                    lastArcMode = 1
                    segmentMode = lastArcMode
                }

                2 -> {
                    lastArcMode = 2
                    segmentMode = lastArcMode
                }

                // Alternates between the two arc directions.
                3 -> {
                    lastArcMode = if (lastArcMode == 1) 2 else 1
                    segmentMode = lastArcMode
                }

                4 -> segmentMode = 4
                5 -> segmentMode = 5
            }
            val vals = values!![i]
            val nextVals = values[i + 1]
            val h1 = distances[i]
            val h2 = distances[i + 1]
            // Values are read as x,y pairs: 4 values give 2 arcs, each running from this
            // keyframe's pair to the same pair in the next keyframe.
            val segments = vals.size / 2 + vals.size % 2
            val ruleArrays = arrayOfNulls<Arc>(segments)
            for (j in 0 until segments) {
                ruleArrays[j] = Arc(
                    segmentMode,
                    h1,
                    h2,
                    vals[2 * j],
                    vals[2 * j + 1],
                    nextVals[2 * j],
                    nextVals[2 * j + 1]
                )
            }
            rules[i] = ruleArrays
        }
        // target becomes an array of arc arrays, one entry per segment.
        this.target = rules
    }

    constructor(tag: Int) {
        this.tag = tag
        // Tag 16 builds and enters a values store; every other tag gets an empty node set ordered
        // by depth.
        when (tag) {
            16 -> {
                val store = ManagedValuesStore()
                this.target = store
                // A disposed store is kept without being entered; a store already entered is
                // reported as a double install.
                if (!store.disposed) {
                    if (store.entered) {
                        RuntimeChecks.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.onEnter()
                    // The entered flag is set only after onEnter returns.
                    store.entered = true
                }
            }

            else -> this.target = NodeSet(DepthComparator.comparator)
        }
    }

    constructor(view: TextView?) {
        this.tag = 28
        this.target = TextViewWrapper(view)
    }

    constructor(app: AppInstance) {
        this.tag = 26
        // The app is checked before its context is read and again before its name is read.
        app.ensureNotDeleted()
        val context = app.context
        val refresher = TokenRefresher()
        TokenRefresher.logger.log("Initializing TokenRefresher")
        val thread = HandlerThread("TokenRefresher", 10)
        // The thread is started before its looper is read; getLooper returns null for a thread
        // that has not been started.
        thread.start()
        val looper = thread.looper
        refresher.handler = zzg(looper)
        app.ensureNotDeleted()
        val name = app.name
        // The refresh task is tied to this refresher and the app's name.
        refresher.refreshTask = RefreshRunnable(refresher, name)
        // target is set before this object is handed on below, so the registered callback sees the
        // refresher.
        this.target = refresher
        d_2.b(context.applicationContext as Application)
        d_2.e.a(h0_2(this, 1))
    }

    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: Vector?) {
        this.tag = 15
        // With no visibility threshold this falls back to a plain tag-14 spring.
        val animations: AnimationSet = if (visibilityThreshold != null) {
            MultiTypeWrapper(dampingRatio, stiffness, visibilityThreshold)
        } else {
            MultiTypeHolder(dampingRatio, stiffness)
        }
        // The vector-spec methods of this tag-15 holder all delegate to this FloatVectorSpec.
        this.target = FloatVectorSpec(animations)
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        this.tag = 14
        // Uses a fixed visibility threshold of 0.01.
        this.target = SpringFloatSpec(dampingRatio, stiffness, 0.01f)
    }

    companion object {
        @JvmStatic
        fun fromConsentString(value: String?): MultiTypeHolder {
            // Only a single-character string is parsed; null, "" or "ab" all give UNINITIALIZED.
            val status = if (!TextUtils.isEmpty(value) && value!!.length <= 1) {
                ConsentParser.parse(value[0])
            } else {
                ConsentStatus.UNINITIALIZED
            }
            return MultiTypeHolder(status, 7)
        }
    }
}
