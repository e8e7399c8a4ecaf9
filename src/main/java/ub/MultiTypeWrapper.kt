/*
 * Wraps one target object with an integer kind so that a single class can serve as many callback,
 * factory and listener types. Each secondary constructor stores its argument, or a value built
 * from it, under a fixed kind. Most methods just cast target to the type they need, so a wrapper
 * built around a different target fails with a ClassCastException. The consent methods change the
 * EnumMap held in target in place, and toString serializes that map for kind 14.
 */
package ub

import a0.m_2
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.Log
import android.widget.EditText
import com.google.android.gms.common.internal.b0_2
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.internal.zzbw
import connectivity.ConnectivityModeManager
import connectivity.ConnectivityModeState
import database.DatabaseAdapter
import database.DatabaseAdapterFactory
import databasehelper.DatabaseOpenHelper
import databaseimpl.SQLiteDatabaseAdapter
import display.DisplayNowPlayingInfoRepository
import display.KeepScreenOnRepository
import events.AiringEvent
import features.AppFeatures
import java.util.EnumMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.NoWhenBranchMatchedException
import app.player.ProcessLifecycleListener
import outcome.Failure
import outcome.Outcome
import outcome.Success
import packages.PackageAvailableChecker
import playback.ExternalMediaPreferencesManager
import playback.PlaybackSessionEnder
import provision.ProvidedComponent
import settings.AppSettingsRepository
import tr.i0_2
import upcoming.UpcomingEventsRepository
import ur.e_2
import vr.l_2
import w.e0_2
import ws.e1_2
import ws.f_2
import ws.l0_2
import ws.n0_2
import ws.q1
import ws.x0_2
import ws.x_2
import x.a0_2
import x.p_2
import x.q_2
import x.z_2

class MultiTypeWrapper(val target: Any, val kind: Int) : ex.b_2,
    nw.b_2, vr.a_2, zzv, q_2, DatabaseAdapterFactory,
    OnFailureListener, Continuation<Any?, Any?> {
    /**
     * Kind changes behaviour only in toString, get(Int) and the kind-only constructor; every other
     * method relies on the cast of target alone.
     */
    constructor(openHelper: DatabaseOpenHelper) : this(openHelper, 23)

    constructor(appFeatures: AppFeatures, getCurrentlyAiringEventsUseCase: x_2) : this(appFeatures, 24)

    /**
     * The target is a new c1.a_2 whose b is c.a() times the constant product 386.0878 × 160 ×
     * 0.84, about 51890, so c.a() = 2 gives about 103780.
     */
    constructor(c: t3.c_2) : this(c1.a_2(0).apply {
        a = e0_2.a
        w.d0_2.a
        b = c.a() * 386.0878f * 160f * 0.84f
    }, 10)

    constructor(appForegroundSource: ProcessLifecycleListener) : this(appForegroundSource, 13)

    constructor(packageAvailableChecker: PackageAvailableChecker) : this(packageAvailableChecker, 1)

    constructor(displayNowPlayingInfoManager: DisplayNowPlayingInfoRepository) : this(displayNowPlayingInfoManager, 5)

    constructor(ctPreference: cb.e_2) : this(ctPreference, 8)

    constructor(playbackSessionEnder: PlaybackSessionEnder) : this(playbackSessionEnder, 12)

    /**
     * Copies the caller's entries into a new EnumMap, so later consent writes change this copy and
     * not the map that was passed in.
     */
    constructor(map: EnumMap<q1, f_2>) : this(EnumMap<q1, f_2>(q1::class.java).also {
        it.putAll(map)
    }, 14)

    /**
     * Builds one a0_2 for each index from 0 to values.b() - 1, and get(Int) reads from this array
     * under kind 17.
     */
    constructor(firstValue: Float, secondValue: Float, values: p_2) : this(Array(values.b()) { index ->
        a0_2(firstValue, secondValue, values.a(index)) }, 17)

    constructor(upcomingEventsRepository: UpcomingEventsRepository) : this(upcomingEventsRepository, 21)

    constructor(goToDetailOnTuneInRepository: AppSettingsRepository) : this(goToDetailOnTuneInRepository, 4)

    constructor(connectivityModeManager: ConnectivityModeManager) : this(connectivityModeManager, 20)

    /**
     * Stores the result of x0.k_2(text), not the EditText.
     */
    constructor(text: EditText) : this(x0.k_2(text), 28)

    constructor(keepScreenOnManager: KeepScreenOnRepository) : this(keepScreenOnManager, 3)

    constructor(externalMediaPreferencesManager: ExternalMediaPreferencesManager) : this(externalMediaPreferencesManager, 2)

    /**
     * Kind 14 starts with an empty consent map; any other kind gets uw.f_2(0), which is the type
     * that l casts target to.
     */
    constructor(kind: Int) : this(
        when (kind) {
            14 -> EnumMap<q1, f_2>(q1::class.java)
            else -> uw.f_2(0)
        }, kind
    )

    override fun toString(): String {
        when (kind) {
            // Writes "1" followed by the a value of every q1 constant in declaration order, with
            // UNSET standing in for missing keys, so the output has one entry per constant.
            14 -> {
                val map = target as EnumMap<q1, f_2>
                val b = StringBuilder("1")
                for (e in q1.values()) {
                    val field = map[e] ?: f_2.UNSET
                    b.append(field.a);
                }
                return b.toString()
            }

            else -> return super.toString()
        }
    }

    // Centers the bitmap vertically in a 16:9 bitmap of the same width
    override fun zza(bitmap: Bitmap?) {
        val options = l_2.v

        val scaledBitmap = if (bitmap == null) null else {
            // Rounds 9/16 of the width to the nearest pixel; for a 1600×600 bitmap that is 900,
            // and the offset is (900 - 600) / 2 = 150. A bitmap taller than this gets a negative
            // offset, and the canvas clips its top and bottom.
            val targetHeight = (9f * bitmap.width / 16f + 0.5f).toInt()
            val offset = (targetHeight - bitmap.height) / 2f
            val targetRect = RectF(0f, offset, bitmap.width.toFloat(), bitmap.height + offset)

            // A null config falls back to ARGB_8888, and a null input skips drawing and forwards
            // null.
            Bitmap.createBitmap(
                bitmap.width, targetHeight, bitmap.config ?: Bitmap.Config.ARGB_8888
            ).also {
                val canvas = Canvas(it)
                canvas.drawBitmap(bitmap, null, targetRect, null)
            }
        }

        (target as l_2).b(scaledBitmap, 0)
    }

    override fun zza(
        zzs: zzs,
        s: String,
        list: MutableList<Any?>,
        z: Boolean,
        z1: Boolean
    ) {
        val n0: n0_2
        val x0: x0_2 = target as x0_2
        // Ordinal 0 picks E and ordinal 3 picks F, and any ordinal not listed, 2 included, picks
        // D. Ordinals 1 and 4 choose by z first and then by z1.
        when (zzs.ordinal) {
            0 -> {
                n0 = x0.zzj().E
            }

            1 -> {
                n0 = if (z) {
                    x0.zzj().i
                } else if (!z1) {
                    x0.zzj().v
                } else {
                    x0.zzj().f
                }
            }

            4 -> {
                n0 = if (z) {
                    x0.zzj().B
                } else if (!z1) {
                    x0.zzj().C
                } else {
                    x0.zzj().w
                }
            }

            3 -> {
                n0 = x0.zzj().F
            }

            else -> {
                n0 = x0.zzj().D
            }
        }
        // One to three items go to b, c or d with that many arguments. An empty list, or one with
        // more than three items, calls a(s) alone.
        when (list.size) {
            1 -> n0.b(s, list[0])
            2 -> n0.c(s, list[0], list[1])
            3 -> n0.d(s, list[0], list[1], list[2])
            else -> n0.a(s)
        }
    }

    override fun onFailure(exception: Exception) {
        // Only network failures reschedule the refresh; any other exception is ignored.
        if (exception is FirebaseNetworkException) {
            val logger = yu.d_2.e
            logger.e("Failure to refresh token; scheduling refresh after failure")
            val refresher = (target as wo.j).c as yu.d_2
            val seconds = refresher.b.toInt()
            // Doubles the delay up to 960 seconds, otherwise falls back to 30 seconds
            refresher.b = if (seconds != 30 && seconds != 60 && seconds != 120 && seconds != 240 && seconds != 480) {
                if (seconds != 960) 30L else 960L
            } else {
                // The steps run 30 → 60 → 120 → 240 → 480 → 960, and 960 then repeats; an off-step
                // value such as 45 resets to 30.
                2L * refresher.b
            }
            val currentTimeMillis = System.currentTimeMillis()
            // a stores the absolute due time in epoch milliseconds, while postDelayed gets the
            // relative delay, so b = 240 posts the refresh 240000 ms later.
            refresher.a = refresher.b * 1000L + currentTimeMillis
            logger.e(t6.c_2.h(refresher.a, "Scheduling refresh for "))
            refresher.c.postDelayed(refresher.d, refresher.b * 1000L)
        }
    }

    /**
     * On success, the resolved client runs the action held in target. A zzbw failure becomes an
     * empty-string result so the chain continues, and any other failure is passed on as a failed
     * task.
     */
    override fun then(task: Task<Any?>): Task<String> {
        if (task.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            val client = task.result as RecaptchaTasksClient
            return client.executeTask(target as RecaptchaAction)
        } else {
            val e = task.exception
            b0_2.i(e)
            if (e is zzbw) {
                if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
                    Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ${e.message}")
                }
                return Tasks.forResult("")
            }
            return Tasks.forException(e!!)
        }
    }

    override fun l(
        source: String?,
        format: Int,
        hints: EnumMap<*, *>?
    ): qw.b_2 {
        // Only format 15 is accepted; any other format throws IllegalArgumentException. The source
        // gets a leading "0" and is encoded as format 8, so "12345678901" becomes "012345678901".
        require(format == 15) { "Can only encode UPC-A, but got ${kp.c_2.v(format)}" }
        return (target as uw.f_2).l("0$source", 8, hints)
    }

    /**
     * Creates a new ProvidedComponent on every call.
     */
    override fun get(): Any {
        return ProvidedComponent()
    }

    override fun get(i: Int): z_2 {
        return when (kind) {
            // Kind 17 indexes the a0_2 array, and an index outside 0 to size - 1 throws. Other
            // kinds ignore i and return target itself.
            17 -> (target as Array<a0_2>)[i]
            else -> target as z_2
        }
    }

    /**
     * Wraps the helper's writable database in a new adapter on each call.
     */
    override fun createDatabaseAdapter(fileName: String): DatabaseAdapter {
        return SQLiteDatabaseAdapter((target as DatabaseOpenHelper).writableDatabase)
    }

    fun getServiceComponent(): l0_2 {
        val result = e1_2.a((target as Service), null, null).w
        e1_2.d(result)

        return result
    }

    // Maps a numeric consent origin to its source
    fun setConsentStatus(q: q1, i: Int) {
        // Both -20 and 0 map to API, and unlisted codes such as 10 store UNSET. For example, 30
        // stores INITIALIZATION, replacing any earlier value for q.
        val value =  when (i) {
            -30 -> f_2.TCF
            -20 -> f_2.API
            -10 -> f_2.MANIFEST
            0 -> f_2.API
            30 -> f_2.INITIALIZATION
            else -> f_2.UNSET
        }

        val context = target as EnumMap<q1, f_2>
        context[q] = value
    }

    fun putConsent(q: q1, f: f_2) {
        (target as EnumMap<q1, f_2>)[q] = f
    }

    fun releaseListeners() {
        (target as e_2).let {
            // If h holds any element, the exception from m_2.d is thrown before any listener runs.
            // Otherwise only listeners whose a is 2 get c(), over a copy-on-write snapshot of i.
            val iterator = it.h.iterator()
            if (iterator.hasNext()) {
                throw m_2.d(iterator)
            }
            for (listener in it.i as CopyOnWriteArrayList<i0_2>) {
                when (listener.a) {
                    2 -> (listener.b as l_2).c()
                    else -> {}
                }
            }
        }
    }

    // Keeps the first event that has an item with id 0
    private fun pickAffected(result: Outcome): Outcome {
        // A null list, or no match, yields Success(null), and an event whose items is null never
        // matches. Failure keeps its exception, and any other Outcome subtype throws.
        if (result is Success) {
            return Success(
                (result.value as List<AiringEvent>?)
                    ?.asSequence()
                    ?.firstOrNull { 0L in it.details.items?.map { it.id }.orEmpty() }
            )
        } else if (result is Failure) {
            return Failure(result.exception)
        } else throw NoWhenBranchMatchedException()
    }

    // Always yields an empty success
    suspend fun resolveAffectedItems(): Outcome {
        return Success(null)
    }

    fun getPlaybackState(): ConnectivityModeState {
        return (target as ConnectivityModeManager).modeState.value
    }
}
