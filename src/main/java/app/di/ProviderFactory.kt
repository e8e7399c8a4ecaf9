/*
 * Serves many unrelated roles through one class: the providerId stored next to an untyped delegate
 * picks what get() returns, and every other method casts the delegate to the single type that
 * method expects. The secondary constructors pair a particular delegate with a fixed id (8, 9, 18,
 * 19, 20 or 22), and the Int constructor builds its own default delegate. A method only works when
 * the delegate has the type it casts to; any other pairing throws ClassCastException at the cast.
 * The MediaQueueItem constructors and build() work as a builder: create the item from media info
 * or JSON, then call build() to validate its fields.
 */
package app.di

import adapters.InstanceProvider
import ads.AdsConsentProvider
import analytics.PerformanceEvent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import auth.GoogleSignInManager
import b0.k2_2
import billing.IapManager
import app.injection.DependencyProvider
import build.BuildModule
import channels.ChannelHistoryRepository
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import config.BuildType
import core.Failure
import core.Outcome
import core.Success
import data.DataSourceImpl
import flags.AppFlagsRepository
import app.core3.DelegatingStreamHandler
import java.io.EOFException
import java.util.concurrent.CopyOnWriteArrayList
import jy.g0_2
import jy.z_2
import lx.b0_2
import modules.ModuleFactory
import modules.PlayerModule
import org.json.JSONException
import org.json.JSONObject
import performance.PerformanceEventsStore
import player.PlayerDefaults
import q5.x_2
import s6.c0_2
import scope.ManagedCoroutineScope
import signin.SignInOptions
import skip.SkipRepository
import storage.Storage
import tasks.SuspendTask
import tr.i0_2
import tracks.SuspendBlock
import u9.f1_2
import u9.k0_2
import u9.l0_2
import ui.ContentDefaults
import ui.PlaybackContentKeyValueAdapter
import ui.PlaybackContentStore
import updates.Updater
import updates.UpdaterProvider
import work.WorkScheduler

class ProviderFactory(@JvmField val delegate: Any, @JvmField val providerId: Int) :
    ex.b_2, b5.p_2, q5.d_2, OnSuccessListener<Any?>, OnCompleteListener<Any?>, f1_2,
    yr.j {

    /**
     * The factory argument becomes the delegate under the given id; owner is not stored.
     */
    constructor(owner: Any?, factory: ex.b_2, providerId: Int) : this(factory, providerId)

    /**
     * Wraps the media info in a new MediaQueueItem under id 19, the delegate type that build()
     * casts to.
     */
    constructor(info: MediaInfo?) : this(
        MediaQueueItem(info, 0, true, Double.NaN, Double.POSITIVE_INFINITY, 0.0, null, null),
        19
    ) {
        // A Kotlin secondary constructor must delegate before its body runs, so the MediaQueueItem
        // is already created when a null info is rejected here.
        if (info == null) {
            throw IllegalArgumentException("media cannot be null.")
        }
    }

    /**
     * Parsing is left to MediaQueueItem(json); the annotation declares the JSONException for Java
     * callers.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(MediaQueueItem(json), 19)

    constructor(adsConsentProvider: AdsConsentProvider) : this(adsConsentProvider, 22)

    constructor(iapManager: IapManager) : this(iapManager, 9)

    constructor(performanceEventsStore: PerformanceEventsStore) : this(performanceEventsStore, 18)

    constructor(getChannelListeningHistoryUseCase: DelegatingStreamHandler) :
        this(getChannelListeningHistoryUseCase, 8)

    /**
     * Ids 15, 21 and 27 get delegates built for them; every other id gets r2.b_2(). selectPage
     * needs a k2_2 delegate (id 15), readId3Tag needs v6.q_2 (id 21), and computeMaxVelocity needs
     * r2.b_2.
     */
    constructor(providerId: Int) : this(
        when (providerId) {
            15 -> k2_2(6)
            21 -> v6.q_2(10)
            27 -> ModuleFactory(26)
            else -> r2.b_2()
        },
        providerId
    )

    constructor(dataStore: x_2) : this(dataStore, 20)

    // Creates the instance bound to this provider id.
    override fun get(): Any {
        // Only ids 0 to 7 and 12 have their own branches.
        return when (providerId) {
            // Id 0 just forwards the DependencyProvider's instance, cast to DataSourceImpl.
            0 ->
                    (delegate as DependencyProvider).get() as DataSourceImpl

            1 -> {
                // The unused cast still checks that the delegate is a PlayerModule before a new
                // PlayerDefaults is returned; id 2 does the same with ContentModule.
                delegate as PlayerModule
                PlayerDefaults()
            }

            2 -> {
                delegate as ContentModule
                ContentDefaults()
            }

            // Id 3 takes the adapter from the delegate and creates a new scope on each call.
            3 -> {
                val adapter = (delegate as InstanceProvider).get() as PlaybackContentKeyValueAdapter
                // Read and passed through qu.b_2.d before it becomes the store's second
                // constructor argument, as in ModuleProviderFactory.
                val ioDispatcher = qy.d_2.c
                qu.b_2.d(ioDispatcher)
                val coroutineScope = ManagedCoroutineScope()
                PlaybackContentStore(adapter, ioDispatcher, coroutineScope)
            }

            4 ->
                    (delegate as InstanceProvider).get() as SkipRepository

            5 ->
                    AppFlagsRepository((delegate as StorageProvider).get() as Storage)

            6 ->
                    (delegate as UpdaterProvider).get() as Updater

            7 ->
                    GoogleSignInManager((delegate as SignInOptionsProvider).get() as SignInOptions)

            // Id 12 builds a WorkScheduler from whatever the WorkManagerProvider delegate returns.
            12 ->
                    WorkScheduler((delegate as WorkManagerProvider).get() as ta.i0_2)

            else -> {
                // Every id without a branch lands here, including the ids set by the typed
                // constructors; it returns the constant BuildType.RELEASE, but only when the
                // delegate is a BuildModule.
                delegate as BuildModule
                BuildType.RELEASE
            }
        }
    }

    /**
     * Pairs with the x_2 constructor (id 20) and returns that delegate's c field.
     */
    override fun getData(): my.g {
        return (delegate as x_2).c
    }

    override fun b(): Int {
        return (delegate as k0_2).D()
    }

    override fun h(index: Int): View? {
        return (delegate as k0_2).u(index)
    }

    override fun a(view: View): Int {
        // Returns the left edge less the layout params' b.left and leftMargin; for example left
        // 50, b.left 8 and margin 4 give 38.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as l0_2
        return view.left - (view.layoutParams as l0_2).b.left - layoutParams.leftMargin
    }

    override fun c(): Int {
        val layoutManager = delegate as k0_2
        // Returns the layout manager's n field minus E().
        return layoutManager.n - layoutManager.E()
    }

    override fun i(view: View): Int {
        // Mirrors a(): right 200, b.right 8 and margin 4 give 212, so both edges reach outward
        // past the insets and margins.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as l0_2
        return view.right + (view.layoutParams as l0_2).b.right + layoutParams.rightMargin
    }

    /**
     * Completes the result task with the fixed status code 2103 and tag 1. Listeners are told even
     * when the result was already set, because that IllegalStateException is only logged.
     */
    override fun d(contentId: String?, requestId: Long, responseLength: Long, networkSpeed: Long) {
        val localResultTask = delegate as ur.j
        try {
            val localStatus = Status(2103, null, null, null)
            localResultTask.setResult(ur.i_2(localStatus, 1))
        } catch (localIllegalStateException: IllegalStateException) {
            val logger = ur.e_2.l
            val args = arrayOfNulls<Any>(0)
            Log.e(
                logger.a,
                logger.d("Result already set when calling onRequestReplaced", *args),
                localIllegalStateException
            )
        }
        // Looping over a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
        // during a callback do not disturb this loop.
        for (listener in localResultTask.c.i as CopyOnWriteArrayList<i0_2>) {
            listener.e(contentId, requestId, 2103, responseLength, networkSpeed)
        }
    }

    /**
     * Same flow as d, but it uses the caller's statusCode and tag 2, and the listeners receive
     * that statusCode.
     */
    override fun f(contentId: String?, requestId: Long, statusCode: Int, extraData: Any?, responseLength: Long, networkSpeed: Long) {
        val localResultTask = delegate as ur.j
        try {
            localResultTask.setResult(ur.i_2(Status(statusCode, null, null, null), 2))
        } catch (localIllegalStateException: IllegalStateException) {
            val logger = ur.e_2.l
            val args = arrayOfNulls<Any>(0)
            Log.e(
                logger.a,
                logger.d("Result already set when calling onRequestCompleted", *args),
                localIllegalStateException
            )
        }
        for (listener in localResultTask.c.i as CopyOnWriteArrayList<i0_2>) {
            listener.e(contentId, requestId, statusCode, responseLength, networkSpeed)
        }
    }

    /**
     * The success result must be a Bundle; it is wrapped and stored in the session's l field,
     * replacing any earlier value.
     */
    override fun onSuccess(result: Any?) {
        val session = delegate as tr.b_2
        val bundle = result as Bundle
        session.l = com.bumptech.glide.h_2(bundle)
    }

    override fun onComplete(task: Task<Any?>) {
        // Forwards the finished task with the label "joinApplication" and the delegate's a field.
        tr.c_2.g((delegate as tr.k0_2).a, "joinApplication", task)
    }

    /**
     * Takes the current item from the view passed in but moves the delegate's own pager, and only
     * when that pager's J flag is set; it returns true whether or not it moved. With current item
     * 0 the requested item is -1.
     */
    override fun e(view: View): Boolean {
        val viewPager2 = view as ViewPager2
        val messaging = delegate as com.google.firebase.messaging.r_2
        val previousItem = viewPager2.currentItem - 1
        val targetPager = messaging.d as ViewPager2
        if (targetPager.J) {
            targetPager.e(previousItem, true)
        }
        return true
    }

    /**
     * Only selection is forwarded; a deselect call does nothing.
     */
    fun selectPage(page: Int, selected: Boolean) {
        val state = delegate as k2_2
        if (selected) {
            state.c(page)
        }
    }

    /**
     * Checks the built item: media is required; startTime may be NaN but not negative;
     * playbackDuration only has to be non-NaN, so infinity passes; preloadTime must be non-NaN and
     * at least 0.
     */
    fun build(): MediaQueueItem {
        val item = delegate as MediaQueueItem
        if (item.a == null) {
            throw IllegalArgumentException("media cannot be null.")
        }
        if (!item.d.isNaN() && item.d < 0.0) {
            throw IllegalArgumentException("startTime cannot be negative or NaN.")
        }
        if (item.e.isNaN()) {
            throw IllegalArgumentException("playbackDuration cannot be NaN.")
        }
        if (item.f.isNaN() || item.f < 0.0) {
            throw IllegalArgumentException("preloadTime cannot be negative or Nan.")
        }
        return item
    }

    fun computeMaxVelocity(maximumVelocity: Long): Long {
        val tracker = delegate as r2.b_2
        // Written as !(x > 0f), so a NaN component fails the check like zero or a negative one.
        if (!(t3.q_2.b(maximumVelocity) > 0.0f) || !(t3.q_2.c(maximumVelocity) > 0.0f)) {
            t2.a_2.b("maximumVelocity should be a positive value. You specified=" + t3.q_2.g(maximumVelocity))
        }
        // Feeds each component to its own per-axis object, a or b, and combines the two results
        // with ou.o_2.d.
        return ou.o_2.d(
            tracker.a.b(t3.q_2.b(maximumVelocity)),
            tracker.b.b(t3.q_2.c(maximumVelocity))
        )
    }

    /**
     * Wraps execute in a t5.c_2 and hands it to the x_2 delegate's g.
     */
    override suspend fun g(execute: Function2<*, *, *>): Any? {
        return (delegate as x_2).g(t5.c_2(execute, null, 0))
    }

    /**
     * Passes two blocks to g0_2.z on the store's dispatcher in a fixed order: first the one
     * carrying the event, then the SuspendTask.
     */
    suspend fun syncSettings(event: PerformanceEvent) {
        val store = delegate as PerformanceEventsStore
        val dispatcher = store.dispatcher as z_2
        g0_2.z(dispatcher, SuspendBlock(store, event, null, 11))
        g0_2.z(dispatcher, SuspendTask(store, null, 1))
    }

    suspend fun fetchItems(contextId: Long): Any? {
        val useCase = delegate as DelegatingStreamHandler
        val repository = useCase.delegate as ChannelHistoryRepository
        // The cast requires the API to return an Outcome; a Success list is mapped with b0_2.S
        // into a new Success, and a Failure's error is passed to a0.m_2.n under the label
        // "exception".
        return when (val result = repository.api.fetchHistory(contextId, repository.queryParams()) as Outcome) {
            is Success -> Success(b0_2.S(result.value as List<*>))
            is Failure -> {
                val error = result.error
                a0.m_2.n(error, "exception", error)
            }
        }
    }

    // Peeks consecutive ID3 tags (header "ID3" = 4801587), skipping up to maxSkippedBytes
    // bytes before the first one, and leaves the peek position right after the tags found.
    fun readId3Tag(input: t7.n_2, framePredicate: h8.g, maxSkippedBytes: Int): c0_2? {
        val buffer = delegate as v6.q_2
        // Only the first tag found is decoded; later tags are skipped but still counted.
        var metadata: c0_2? = null
        // Total size of all tags found; every exit path calls input.l() and then input.g with this
        // count.
        var peekedId3Bytes = 0
        while (true) {
            var skipped = 0
            while (true) {
                // The 10-byte window slides with skipped: skipped 0 gives [0,10) and skipped 3
                // gives [3,13). At skipped 10, 20 and so on, start wraps to 0 after the 9 bytes at
                // index 10 are copied to the front.
                val start = skipped % 10
                val end = start + 10
                if (start == 0 && skipped != 0) {
                    val data = buffer.a
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first pass calls input.c(0, buffer, 10); later passes call input.c(10,
                // buffer, 1), since end minus offset is always 10 once skipped is above 0.
                val offset = if (skipped == 0) 10 else 1
                try {
                    input.c(end - offset, buffer.a, offset)
                } catch (localEOFException: EOFException) {
                    input.l()
                    input.g(peekedId3Bytes)
                    return metadata
                }
                buffer.M(start)
                buffer.L(end)
                // Throws when buffer.a() is below 3, putting fields b and c in the message as
                // position and limit.
                if (buffer.a() < 3) {
                    throw IndexOutOfBoundsException("position=" + buffer.b + ", limit=" + buffer.c)
                }
                val header = buffer.C()
                // Moves field b back by 3 after C(); that value is where the 10 header bytes are
                // copied from.
                buffer.b -= 3
                val headerPosition = buffer.b
                if (header == 4801587) {
                    buffer.N(6)
                    val framesLength = buffer.y()
                    // The tag is the 10 header bytes plus the frames: framesLength 1000 gives
                    // tagLength 1010.
                    val tagLength = framesLength + 10
                    if (metadata == null) {
                        // The header is copied from the buffer, input.c fills the frames at offset
                        // 10, and the whole array is decoded with framePredicate.
                        val tagData = ByteArray(tagLength)
                        System.arraycopy(buffer.a, headerPosition, tagData, 0, 10)
                        input.c(10, tagData, framesLength)
                        metadata = h8.i_2(framePredicate).t(tagLength, tagData)
                    } else {
                        input.g(framesLength)
                    }
                    // Breaking out restarts the inner loop with skipped back at 0, to look for a
                    // tag directly after this one.
                    peekedId3Bytes += tagLength
                    break
                }
                // A non-matching position is skipped only when t7.a_2.h(buffer.i()) is -1, and at
                // most maxSkippedBytes times; with a limit of 0 the first mismatch ends the scan.
                if (t7.a_2.h(buffer.i()) == -1) {
                    if (skipped == 0) {
                        // buffer.c(20) is called only before the first skip.
                        buffer.c(20)
                    }
                    if (++skipped <= maxSkippedBytes) {
                        continue
                    }
                }
                input.l()
                input.g(peekedId3Bytes)
                return metadata
            }
        }
    }
}
