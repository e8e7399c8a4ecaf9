/*
 * Bundles many unrelated small roles into one class. Each constructor stores a numeric tag and
 * fills the untyped slots first and second, and each method casts those slots to the types its
 * role expects. Calling a method on a holder built for another role therefore fails with a
 * ClassCastException. The roles include shared-preference access through a weakly held context, a
 * persisted installation record kept as a JSON file, reference-counted per-key write locks, OkHttp
 * callbacks, whitespace-skipping text boundary search, view-to-window matrix composition,
 * stack-trace trimming, in-app list storage, Room preference access, loader dumps and task
 * continuations. Only get, then and toString branch on tag, and several methods lock on the holder
 * itself to guard the slot contents they change.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkDatabase

import json.JsonAdapterFactory

import components.HostActivity

import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.internal.firebase_auth_api.zzx
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbw
import com.skydoves.balloon.f_2

import graphics.MatrixConversions
import graphics.MatrixOps

import http.HttpCall
import http.HttpResponse
import http.HttpUtils
import http.ResponseCallback

import navigation.NavigationController

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.lang.ref.WeakReference

import model.Descriptor
import model.Descriptors

import history.ListenHistoryRepository

import inapp.InAppImageProvider

import inject.InstanceProvider
import inject.Provider

import text.SegmentFinder
import trimming.MiddleOutTrimmer
import trimming.StackTraceTrimmer
import state.ScopedOperation
import state.StateScope
import mapping.Transformer

import executors.ExecutorFactory
import executors.TaskExecutors
import download.DownloadTask
import config.DownloaderConfig

import installations.InstallationEntry
import appbase.AppContainer
import support.CompatUtils
import support.QueryUtils

import locks.WriteLock
import locks.WriteLockPool
import util.Checks

import datasource.LocalHistoryDataSource
import datasource.RemoteHistoryDataSource
import logging.Logger
import logging.TaggedLogger
import sync.LockFactory

import tools.Toolbox
import crypto.Cryptor
import store.StoreRegistry

import playback.EventFlags
import events.EventTime
import checks.Assertions

import loader.LoaderInfo
import loader.LoaderViewModel
import viewmodel.DefaultExtras

import rpc.ResultContinuation
import rpc.RpcClient
import rpc.RpcExecutors

import solver.GoalVariable
import strings.StringBuilders

import billing.BillingSession
import billing.TransactionProcessor
import playbilling.BillingConnection
import playbilling.SetupResult
import results.ResultDispatcher
import continuations.CancellableContinuation

import analytics.MarketingAnalytics

import decoding.DecoderEntry

import room.BaseDatabase
import room.RoomQuery

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import platform.MatrixHelpers
import platform.MatrixToWindowCalculator

/**
 * Multi-purpose holder; [tag] selects the role it plays, and [first] and [second]
 * hold the state belonging to that role.
 */
class TaggedHolder : Continuation<Any?, Any?>, Callback, Provider<Any?>, SegmentFinder, StackTraceTrimmer,
    ScopedOperation, MatrixToWindowCalculator, Transformer {

    /**
     * Fixed at construction. Only get, then and toString read it to pick a branch; every other
     * method depends solely on what the slots hold.
     */
    @JvmField
    val tag: Int

    /**
     * Primary slot whose type depends on the role: for example the preferences file name for tag
     * 9, the lock map for tag 11, or the lazily created data File used by getDataFile.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary slot, usually the collaborator the role delegates to, such as a WeakReference to a
     * Context, a WriteLockPool, a Toolbox or an AppContainer.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores both slots in the order given; the four-argument overload takes them in the reverse
     * order.
     */
    constructor(tag: Int, firstValue: Any?, secondValue: Any?) {
        this.tag = tag
        first = firstValue
        second = secondValue
    }

    /**
     * Schedules one DownloadTask per URL on the executor taken from the TaskExecutors in second,
     * and gives both callbacks to every task. The loop does not wait for any download. An element
     * that is not a String fails the cast, and no URLs after it are scheduled.
     */
    fun preloadImages(urls: ArrayList<*>, successBlock: Function1<String, Unit>, failureBlock: Function1<String, Unit>) {
        val size = urls.size
        var i = 0
        while (i < size) {
            val item = urls[i]
            i++
            val url = item as String
            val executors = second as TaskExecutors
            val executor = executors.executor
            // The same executor is passed as both executor arguments to taskFor, under the name
            // ioTaskNonUi.
            executors.taskFor(executor, executor, "ioTaskNonUi").execute("tag", DownloadTask(failureBlock, url, successBlock))
        }
    }

    /**
     * Loads the installation record from getDataFile. A missing, unreadable or malformed file is
     * treated as an empty JSON object, so absent keys fall back to null strings and zero numbers.
     */
    fun readInstallationEntry(): InstallationEntry {
        val stream = ByteArrayOutputStream()
        // Reads in 16 KiB chunks until read returns -1 at end of stream, appending each chunk to
        // the in-memory buffer.
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getDataFile()).use { input ->
                var read = input.read(buffer, 0, 16384)
                while (read >= 0) {
                    stream.write(buffer, 0, read)
                    read = input.read(buffer, 0, 16384)
                }
                // stream.toString decodes the bytes with the platform default charset before the
                // whole content is parsed as a single JSON object.
                JSONObject(stream.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid: String? = json.optString("Fid", null)
        val statusOrdinal = json.optInt("Status", 0)
        val authToken: String? = json.optString("AuthToken", null)
        val refreshToken: String? = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError: String? = json.optString("FisError", null)
        // Maps the stored ordinal, which is 0 when the key is absent, back to a status through the
        // table returned by CompatUtils.enumValues.
        val status = CompatUtils.enumValues(5)[statusOrdinal]
        // A resolved status of 0 is rejected with a NullPointerException, so an empty or
        // status-less file never yields an entry.
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (status == 0) {
            " registrationStatus"
        } else {
            ""
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // The constructor takes expiresInSecs before tokenCreationEpochInSecs, the reverse of the
        // order in which they are read above.
        return InstallationEntry(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError)
    }

    /**
     * Returns defaultValue when the context has been collected. Otherwise it returns the stored
     * string, and the preferences API also falls back to defaultValue when the key is missing.
     */
    fun readString(key: String, defaultValue: String): String? {
        val preferences = getPreferences() ?: return defaultValue
        return preferences.getString(key, defaultValue)
    }

    /**
     * Drops one interest in the lock for safeKey. The count bookkeeping runs under the holder's
     * monitor, and the lock itself is unlocked only after that monitor is left. Example: with
     * interestedThreads at 2, a release leaves 1 and keeps the map entry. At 1, the count drops to
     * 0, the entry is removed, and the lock may go back to the pool.
     */
    fun release(safeKey: String) {
        val writeLock = synchronized(this) {
            val locks = first as HashMap<String, WriteLock>
            val lock = locks[safeKey]
            // Releasing a key that has no map entry fails this check, and a count below 1 means
            // there was a release with no matching acquire.
            Checks.checkNotNull(lock, "Argument must not be null")
            val count = lock!!.interestedThreads
            if (count < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + lock.interestedThreads)
            }
            lock.interestedThreads = count - 1
            if (lock.interestedThreads == 0) {
                // The removed entry must be the same lock object that was just counted down, so
                // the map and the counts stay consistent.
                val removed = locks.remove(safeKey) as WriteLock
                if (removed != lock) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: " + lock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey)
                }
                val lockPool = second as WriteLockPool
                // The pool queue is accessed under its own monitor, separate from the holder's.
                synchronized(lockPool.pool) {
                    // The pool keeps at most 10 spare locks, and any lock released beyond that is
                    // not offered to it.
                    if (lockPool.pool.size < 10) {
                        lockPool.pool.offer(removed)
                    }
                }
            }
            lock
        }
        // Unlocks the underlying lock after the synchronized block has ended.
        writeLock.lock.unlock()
    }

    /**
     * Does nothing once the context is gone. apply updates the in-memory preferences at once and
     * writes to disk asynchronously.
     */
    fun removeValue(key: String) {
        val preferences = getPreferences() ?: return
        preferences.edit().remove(key).apply()
    }

    /**
     * Resolves the context from the weak reference in second on every call, so the holder never
     * keeps the context alive. Returns null once the context is collected. Otherwise it opens the
     * file named by first with mode 0, which is private mode.
     */
    fun getPreferences(): SharedPreferences? {
        val context = (second as WeakReference<*>).get() as Context? ?: return null
        return context.getSharedPreferences(first as String, 0)
    }

    /**
     * Accumulates the view-to-window transform into matrix. It first recurses up to the outermost
     * View ancestor, so each ancestor's offsets are pre-multiplied in before the child's. The
     * FloatArray in first is a scratch matrix that is overwritten at every step.
     */
    fun transformMatrixToWindow(view: View, matrix: FloatArray) {
        val tmpMatrix = first as FloatArray
        val parent = view.parent
        // When the parent is a View, the method is midway up the hierarchy: it applies the negated
        // scroll, then the view's left and top offsets within that parent.
        if (parent is View) {
            transformMatrixToWindow(parent, matrix)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(tmpMatrix)
            MatrixOps.translate(tmpMatrix, scrollX, scrollY)
            MatrixHelpers.preTransform(matrix, tmpMatrix)
            val left = view.left.toFloat()
            val top = view.top.toFloat()
            MatrixOps.reset(tmpMatrix)
            MatrixOps.translate(tmpMatrix, left, top)
            MatrixHelpers.preTransform(matrix, tmpMatrix)
        } else {
            val location = second as IntArray
            view.getLocationInWindow(location)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(tmpMatrix)
            MatrixOps.translate(tmpMatrix, scrollX, scrollY)
            MatrixHelpers.preTransform(matrix, tmpMatrix)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            MatrixOps.reset(tmpMatrix)
            MatrixOps.translate(tmpMatrix, left, top)
            MatrixHelpers.preTransform(matrix, tmpMatrix)
        }
        // A non-identity view matrix, from rotation, scale or translation properties, is
        // pre-applied last, after the position offsets.
        val viewMatrix = view.matrix
        if (!viewMatrix.isIdentity) {
            MatrixConversions.setFrom(viewMatrix, tmpMatrix)
            MatrixHelpers.preTransform(matrix, tmpMatrix)
        }
    }

    /**
     * Does nothing when the context has been collected; otherwise it stores value asynchronously
     * through apply.
     */
    fun writeString(key: String, value: String) {
        val preferences = getPreferences() ?: return
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Delegates directly to the one-argument function stored in second.
     */
    override fun transform(value: Any?): Any? {
        return (second as Function1<Any?, Any?>).invoke(value)
    }

    /**
     * Parses the OkHttp response through the HttpCall in second and passes the result to the
     * callback in first. A parse error is sent to the callback's onFailure instead. Any exception
     * thrown by the callback is first passed to HttpUtils.throwIfFatal and then printed, not
     * propagated.
     */
    override fun onResponse(call: Call, response: Response) {
        val callback = first as ResponseCallback<Any?>
        val httpCall = second as HttpCall<Any?>
        val parsed: HttpResponse<Any?>
        try {
            parsed = httpCall.parseResponse(response)
        } catch (e: Throwable) {
            HttpUtils.throwIfFatal(e)
            try {
                callback.onFailure(httpCall, e)
            } catch (e2: Throwable) {
                HttpUtils.throwIfFatal(e2)
                e2.printStackTrace()
            }
            // Returning here ensures that a failed parse never also reaches onResponse.
            return
        }
        try {
            callback.onResponse(httpCall, parsed)
        } catch (e: Throwable) {
            HttpUtils.throwIfFatal(e)
            e.printStackTrace()
        }
    }

    /**
     * Invokes the two-argument function in first with the scope and the value.
     */
    override fun perform(scope: StateScope, value: Any?): Any? {
        return (first as Function2<Any?, Any?, Any?>).invoke(scope, value)
    }

    /**
     * A network failure goes straight to the callback with the HttpCall from second; anything the
     * callback throws is passed to throwIfFatal and then printed.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (first as ResponseCallback<Any?>).onFailure(second as HttpCall<Any?>, e)
        } catch (e2: Throwable) {
            HttpUtils.throwIfFatal(e2)
            e2.printStackTrace()
        }
    }

    /**
     * Asks the Toolbox in second for successive boundaries after offset and returns the first one
     * whose character in first is not whitespace. Example: for the text "ab  cd" with boundaries
     * at 2, 4 and 6, starting from 0, boundary 2 is skipped because text[2] is a space, and 4 is
     * returned. Reaching -1 or the text length returns -1.
     */
    override fun nextStartBoundary(offset: Int): Int {
        val text = first as CharSequence
        var boundary = offset
        do {
            boundary = (second as Toolbox).nextBoundary(boundary)
            // The length check also stops text[boundary] from indexing one past the end.
            if (boundary == -1 || boundary == text.length) {
                return -1
            }
        } while (Character.isWhitespace(text[boundary]))
        return boundary
    }

    /**
     * Walks backwards and returns the first boundary whose preceding character is not whitespace.
     * Boundary 0 has no preceding character, so reaching it ends the search with -1.
     */
    override fun previousEndBoundary(offset: Int): Int {
        var boundary = offset
        do {
            boundary = (second as Toolbox).prevBoundary(boundary)
            if (boundary == -1 || boundary == 0) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[boundary - 1]))
        return boundary
    }

    /**
     * Tag 8 builds a new ListenHistoryRepository on every call, with data sources from the two
     * providers and its own logger and lock. Every other tag returns a JSON adapter for
     * OfflineModeConfigDto from the factory that the provider in second supplies.
     */
    override fun get(): Any? {
        when (tag) {
            8 -> {
                val localDataSource = (first as Provider<*>).get() as LocalHistoryDataSource
                val remoteDataSource = (second as Provider<*>).get() as RemoteHistoryDataSource
                val repository = ListenHistoryRepository()
                repository.localDataSource = localDataSource
                repository.remoteDataSource = remoteDataSource
                repository.logger = TaggedLogger("ListenHistoryRepositoryImpl", null, null, 14)
                repository.lock = LockFactory.create()
                return repository
            }
            else -> {
                val moshi = (second as InstanceProvider<*>).get() as JsonAdapterFactory
                val adapter = moshi.adapter(OfflineModeConfigDto::class.java)
                return adapter
            }
        }
    }

    /**
     * Returns traces of at most 1024 frames unchanged. A longer trace goes through the first
     * strategy in first and, if it still exceeds 1024 frames, through the MiddleOutTrimmer in
     * second. Example: a 3000-frame trace that the strategy cuts to 1500 is then passed to the
     * middle-out trimmer.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = first as Array<StackTraceTrimmer>
        var trimmed = elements
        // Only strategies[0] is consulted, so the array must hold at least one element whenever a
        // trace is longer than 1024 frames.
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        if (trimmed.size > 1024) {
            return (second as MiddleOutTrimmer).trim(trimmed)
        }
        return trimmed
    }

    /**
     * Resets matrix to identity before composing, so the result does not depend on its prior
     * contents. transformMatrixToWindow, by contrast, only multiplies into whatever matrix it is
     * given.
     */
    override fun calculateMatrixToWindow(view: View, matrix: FloatArray) {
        MatrixOps.reset(matrix)
        transformMatrixToWindow(view, matrix)
    }

    /**
     * Returns the nearest earlier boundary whose own character is not whitespace. Unlike
     * previousEndBoundary, this method accepts boundary 0.
     */
    override fun previousStartBoundary(offset: Int): Int {
        var boundary = offset
        do {
            boundary = (second as Toolbox).prevBoundary(boundary)
            if (boundary == -1) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[boundary]))
        return boundary
    }

    /**
     * Returns the next boundary whose preceding character is not whitespace. Only -1 ends the
     * search early, so a boundary equal to the text length can be returned.
     */
    override fun nextEndBoundary(offset: Int): Int {
        var boundary = offset
        do {
            boundary = (second as Toolbox).nextBoundary(boundary)
            if (boundary == -1) {
                return -1
            }
        } while (Character.isWhitespace((first as CharSequence)[boundary - 1]))
        return boundary
    }

    /**
     * When first is null or empty, it is replaced by the string in second. The replacement stays
     * in first for later calls, and the resulting value is returned.
     */
    fun getOrFallback(): String? {
        if (TextUtils.isEmpty(first as String?) && TextUtils.isEmpty(first as String?)) {
            first = second as String?
        }
        return first as String?
    }

    /**
     * Reports whether the flag for event is set in the EventFlags held in first.
     */
    fun contains(event: Int): Boolean {
        return (first as EventFlags).flags.get(event)
    }

    /**
     * Writes a text dump of every loader in the LoaderViewModel held in second, with extra
     * indentation for nested lines. Nothing is printed when there are no loaders.
     */
    fun dump(prefix: String, writer: PrintWriter) {
        val viewModel = second as LoaderViewModel
        if (viewModel.loaders.size() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            // Loader details use four extra spaces of indentation; the loader's own fields and the
            // observer's fields add two more.
            val innerPrefix = prefix + "    "
            var i = 0
            while (i < viewModel.loaders.size()) {
                val info = viewModel.loaders.valueAt(i) as LoaderInfo
                writer.print(prefix)
                writer.print("  #")
                writer.print(viewModel.loaders.keyAt(i))
                writer.print(": ")
                writer.println(info.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                // The id and args columns are printed with the fixed values 0 and null.
                writer.print(0)
                writer.print(" mArgs=")
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(info.loader)
                val loader = info.loader
                val loaderPrefix = innerPrefix + "  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                // The state flags are printed only when at least one of each pair is set, so idle
                // loaders take fewer lines.
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (info.observer != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(info.observer)
                    val observer = info.observer
                    val observerPrefix = innerPrefix + "  "
                    writer.print(observerPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(observer.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val data = info.getValue()
                // Data is summarised by its simple class name and its identity hash in hex, for
                // example ArrayList{1a2b3c}, never by its own toString. A missing value prints
                // null.
                val builder = StringBuilder(64)
                if (data == null) {
                    builder.append("null")
                } else {
                    val dataClass = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    builder.append(Integer.toHexString(System.identityHashCode(data)))
                    builder.append("}")
                }
                writer.println(builder.toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // A loader is reported as started when its info has at least one active observer.
                writer.println(info.activeCount > 0)
                i++
            }
        }
    }

    /**
     * Under the holder's monitor, appends each object of jsonArray to the current in-app list and
     * saves the combined list back. An element that is not a JSON object is logged at verbose
     * level with the config's log id and skipped, and the remaining elements are still added.
     */
    @Throws(JSONException::class)
    fun addInApps(jsonArray: JSONArray) {
        synchronized(this) {
            val stored = readInApps()
            val length = jsonArray.length()
            for (i in 0 until length) {
                try {
                    stored.put(jsonArray.getJSONObject(i))
                } catch (e: Exception) {
                    Logger.verbose((first as CleverTapInstanceConfig).a,
                            "InAppController: Malformed InApp notification: " + e.message)
                }
            }
            // When the registry has no in-app store, readInApps returned a fresh array, and
            // nothing is saved here.
            val store = (second as StoreRegistry).inAppStore
            if (store != null) {
                store.storeInApps(stored)
            }
        }
    }

    /**
     * Creates the File once, using a null check repeated inside a lock on the holder. The name
     * embeds the app's persistence key: for example, key abc gives PersistedInstallation.abc.json
     * in the app files directory.
     */
    fun getDataFile(): File {
        if (first as File? == null) {
            synchronized(this) {
                if (first as File? == null) {
                    val app = second as AppContainer
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    val name = "PersistedInstallation." + (second as AppContainer).getPersistenceKey() + ".json"
                    first = File(filesDir, name)
                }
            }
        }
        return first as File
    }

    /**
     * Reads long_value for key from the Preference table. Returns null when no row matches or the
     * column is SQL NULL. The cursor and the statement are released in finally, even if reading
     * throws.
     */
    fun getLongValue(key: String): Long? {
        val statement = RoomQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        val database = first as BaseDatabase
        // The database rejects this query when it is called on the main thread.
        database.assertNotMainThread()
        val cursor = QueryUtils.query(database, statement, false)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Adds bucket to the ordered list in first if it is new, and returns that bucket's entry list
     * from the map in second, creating an empty list on first use. The returned list is the one
     * stored in the map.
     */
    fun getOrAddEntryList(bucket: String): List<Any?> {
        val list = synchronized(this) {
            val buckets = first as ArrayList<String>
            if (!buckets.contains(bucket)) {
                buckets.add(bucket)
            }
            val entries = second as HashMap<String, MutableList<Any?>>
            var existing = entries[bucket]
            if (existing == null) {
                existing = ArrayList()
                entries[bucket] = existing
            }
            existing
        }
        return list
    }

    /**
     * Tag 2: when the successful result bundle contains the key google.messenger, the request in
     * second is sent through the RpcClient and mapped by ResultContinuation. Any other outcome,
     * including a failed task, returns the original task. Any other tag resolves a reCAPTCHA tasks
     * client for the tenant named in first.
     */
    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        when (tag) {
            2 -> {
                val client = first as RpcClient
                val request = second as Bundle
                var result: Task<*> = task
                if (task.isSuccessful) {
                    val response: BaseBundle? = task.result as Bundle?
                    if (response != null && response.containsKey("google.messenger")) {
                        result = client.send(request).onSuccessTask(RpcExecutors.direct, ResultContinuation.instance)
                    }
                }
                return result
            }
            else -> {
                val clientTask: Task<RecaptchaTasksClient>
                // A failed lookup is rewrapped using its message; a null exception or a null
                // message fails the precondition checks.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    Preconditions.checkNotNull(exception)
                    val message = exception!!.message
                    Preconditions.checkNotNull(message)
                    clientTask = Tasks.forException(zzbw(message!!))
                } else {
                    val result = task.result as zzagm
                    val siteKeyPath = result.zza()
                    if (zzag.zzc(siteKeyPath)) {
                        val message = f_2.j("No Recaptcha Enterprise siteKey configured for tenant/project ",
                                first as String)
                        clientTask = Tasks.forException(zzbw(message))
                    } else {
                        // The site-key path must split on '/' into exactly four parts, and the
                        // fourth part is the key. For example, a/b/c/KEY yields KEY, while a
                        // three-part path produces an invalid-format error.
                        val parts: List<String> = zzx.zza('/').zza(siteKeyPath as CharSequence)
                        val siteKey: String? = if (parts.size != 4) {
                            null
                        } else {
                            parts[3]
                        }
                        if (TextUtils.isEmpty(siteKey)) {
                            val message = f_2.j("Invalid siteKey format ", siteKeyPath)
                            clientTask = Tasks.forException(Exception(message))
                        } else {
                            // Level 4 is Log.INFO, so the success line is written only when info
                            // logging is enabled for the tag.
                            if (Log.isLoggable("RecaptchaHandler", 4)) {
                                Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (first as String))
                            }
                            val handler = second as androidx.lifecycle.b_2
                            val app = handler.d as AppContainer
                            app.checkNotDeleted()
                            val application = app.applicationContext as Application
                            clientTask = Recaptcha.getTasksClient(application, siteKey!!)
                            val cacheHolder = second as androidx.lifecycle.b_2
                            val tenant = first as String
                            val lockObject = cacheHolder.a
                            // Both the lookup result and the per-tenant client task are written
                            // inside one synchronized block on the lock object that second
                            // provides.
                            synchronized(lockObject) {
                                cacheHolder.c = result
                                (cacheHolder.b as HashMap<String, Any?>)[tenant] = clientTask
                            }
                        }
                    }
                }
                return clientTask
            }
        }
    }

    /**
     * Tag 1 prints the nine strength entries of the GoalVariable in first, such as "[ 1.0 0.0 ...
     * ] ", followed by the variable itself; a null variable gives "[ ] null". Tag 12 prints a
     * LoaderManager label with this holder's identity hash and the owner's class name and identity
     * hash, in hex. All other tags use the default.
     */
    override fun toString(): String {
        when (tag) {
            1 -> {
                val variable = first as GoalVariable?
                var s = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = StringBuilders.of(s).append((first as GoalVariable).strengthVector[i]).append(" ").toString()
                    }
                }
                return CompatUtils.builder(s, "] ").append(first as GoalVariable?).toString()
            }
            12 -> {
                val builder = StringBuilder(128).append("LoaderManager{")
                        .append(Integer.toHexString(System.identityHashCode(this))).append(" in ")
                val ownerClass = (first as LifecycleOwner).javaClass
                return builder.append(ownerClass.simpleName).append("{")
                        .append(Integer.toHexString(System.identityHashCode(first))).append("}}").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Returns the store's cached array when there is one. Otherwise it decrypts the stored inApp
     * preference with the store's cryptor and key, parses it, and caches the result, so later
     * reads skip decryption. A blank or missing value becomes an empty array, which is cached as
     * well. With no store, a new empty array is returned on each call.
     */
    @Throws(JSONException::class)
    fun readInApps(): JSONArray {
        val store = (second as StoreRegistry).inAppStore ?: return JSONArray()
        val cached = store.cachedInApps
        if (cached != null) {
            return cached
        }
        val encrypted = store.preference.readString("inApp", "")
        val array: JSONArray
        if (encrypted != null && !encrypted.isBlank()) {
            val cryptHandler = store.cryptHandler
            val decrypted = (cryptHandler.cryptor as Cryptor).decrypt(encrypted, cryptHandler.cryptKey as String)
            array = JSONArray(decrypted)
        } else {
            array = JSONArray()
        }
        store.cachedInApps = array
        return array
    }

    /**
     * Collects resource classes, in bucket order and without duplicates, from entries whose data
     * class is a supertype of dataClass and whose resource class is a subtype of resourceClass.
     * Example: an entry for List with resource String matches dataClass ArrayList and
     * resourceClass Object, giving [String].
     */
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val result = synchronized(this) {
            val classes = ArrayList<Class<*>>()
            val buckets = first as ArrayList<String>
            val size = buckets.size
            var i = 0
            while (i < size) {
                val bucket = buckets[i]
                i++
                val entries = (second as HashMap<String, List<DecoderEntry>>)[bucket]
                if (entries != null) {
                    for (entry in entries) {
                        if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                                && !classes.contains(entry.resourceClass)) {
                            classes.add(entry.resourceClass)
                        }
                    }
                }
            }
            classes
        }
        return result
    }

    /**
     * Serialises the entry to JSON, writes it as UTF-8 to a temp file in the files directory, then
     * renames the temp file onto the data file. JSON and I/O failures are caught and not reported,
     * so the previous data file stays as it was.
     */
    fun writeInstallationEntry(entry: InstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // Status is stored as its ordinal, the form that readInstallationEntry maps back.
            json.put("Status", CompatUtils.enumOrdinal(entry.status))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = second as AppContainer
            app.checkNotDeleted()
            val file = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            try {
                FileOutputStream(file).use { it.write(json.toString().toByteArray(charset("UTF-8"))) }
            } catch (e: IOException) {
                // A failed write closes the stream and leaves no temp file behind.
                file.delete()
                throw e
            }
            // A failed rename throws an IOException, which the catch below absorbs.
            if (!file.renameTo(getDataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Inserts through the adapter in second inside a transaction. endTransaction runs in finally
     * and rolls the insert back unless setTransactionSuccessful was reached.
     */
    fun insertPreference(preference: Preference) {
        val database = first as BaseDatabase
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (second as PreferenceInsertAdapter).insert(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Resumes the continuation in second with the client's readiness at this moment rather than a
     * fixed value.
     */
    fun onBillingServiceDisconnected() {
        val session = first as BillingSession
        session.logger.log("Billing service disconnected")
        ResultDispatcher.dispatch(second as CancellableContinuation<Boolean>, (session.client as BillingConnection).isReady())
    }

    /**
     * Logs the result's debug message and resumes the same continuation with the client's current
     * readiness.
     */
    fun onBillingSetupFinished(billingResult: SetupResult) {
        val session = first as BillingSession
        session.logger.log("Billing setup finished (" + billingResult.debugMessage + ")")
        ResultDispatcher.dispatch(second as CancellableContinuation<Boolean>, (session.client as BillingConnection).isReady())
    }

    /**
     * Same as the generic constructor, except that second comes before first; the boolean only
     * selects this overload.
     */
    constructor(tag: Int, secondValue: Any?, firstValue: Any?, swapped: Boolean) {
        this.tag = tag
        second = secondValue
        first = firstValue
    }

    /**
     * Sets only second; first stays null.
     */
    constructor(value: Any?, tag: Int) {
        this.tag = tag
        second = value
    }

    /**
     * Tag 19: pairs the image provider with the resource-downloader executors, the TaskExecutors
     * that preloadImages reads from second.
     */
    constructor(inAppImageProvider: InAppImageProvider) {
        tag = 19
        val executors = ExecutorFactory.executorResourceDownloader()
        DownloaderConfig()
        first = inAppImageProvider
        second = executors
    }

    /**
     * Tag 11 creates an empty lock map and pool for release. Tag 24 creates an empty bucket list
     * and map for getOrAddEntryList and getResourceClasses. Tag 13 leaves both slots null. Every
     * other tag gets two new Any instances.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            11 -> {
                first = HashMap<Any?, Any?>()
                second = WriteLockPool(0)
            }
            13 -> {
            }
            24 -> {
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
            }
            else -> {
                first = Any()
                second = Any()
            }
        }
    }

    constructor(activity: HostActivity, navController: NavigationController) {
        tag = 26
        first = activity
        second = navController
    }

    constructor(marketingAnalytics: MarketingAnalytics, googleTransactionProcessor: TransactionProcessor) {
        tag = 16
        first = marketingAnalytics
        second = googleTransactionProcessor
    }

    /**
     * Tag 4 keeps the handler list in first and a logger tagged RouteHandlerImpl in second.
     */
    constructor(handlers: List<*>) {
        tag = 4
        first = handlers
        second = TaggedLogger("RouteHandlerImpl", null, null, 14)
    }

    /**
     * Tag 21: second becomes the key prefixed with inApp:, for example inApp:42 for account 42.
     */
    constructor(ctPreference: TaggedHolder, accountId: String) {
        tag = 21
        first = ctPreference
        second = if (accountId != null) "inApp:" + accountId else "inApp"
    }

    /**
     * Tag 9: the role used by getPreferences, readString, writeString and removeValue, with the
     * context held only weakly.
     */
    constructor(context: Context, name: String) {
        tag = 9
        first = name
        second = WeakReference(context)
    }

    /**
     * Tag 15: the config supplies the log id for addInApps, and the registry supplies the in-app
     * store for addInApps and readInApps.
     */
    constructor(config: CleverTapInstanceConfig, storeRegistry: StoreRegistry) {
        tag = 15
        first = config
        second = storeRegistry
    }

    /**
     * Tag 14: the strategies for trim, with a MiddleOutTrimmer as the final step.
     */
    constructor(strategies: Array<StackTraceTrimmer>) {
        tag = 14
        first = strategies
        second = MiddleOutTrimmer(0)
    }

    /**
     * Tag 0: the database and its insert adapter, used by insertPreference and getLongValue.
     */
    constructor(database: WorkDatabase) {
        tag = 0
        first = database
        second = PreferenceInsertAdapter(database)
    }

    /**
     * Tag 12: obtains the LoaderViewModel from the store under a key built from the model's
     * qualified class name, and keeps it in second for dump.
     */
    constructor(lifecycleOwner: LifecycleOwner, store: ViewModelStore) {
        tag = 12
        first = lifecycleOwner
        val factory = LoaderViewModel.FACTORY
        val extras = DefaultExtras.INSTANCE
        val provider = com.google.firebase.messaging.r_2(store, factory, extras)
        val modelClass = LoaderViewModel::class
        val name = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        second = provider.o(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name) as LoaderViewModel
    }

    /**
     * Tag 5: copies the EventTime for each set flag key from eventTimes into a new array of the
     * same size. A key that is missing from eventTimes fails the cast.
     */
    constructor(flags: EventFlags, eventTimes: SparseArray<*>) {
        tag = 5
        first = flags
        val flagArray = flags.flags
        val times = SparseArray<EventTime>(flagArray.size())
        for (i in 0 until flagArray.size()) {
            Assertions.checkIndex(i, flagArray.size())
            val key = flagArray.keyAt(i)
            val eventTime = eventTimes.get(key) as EventTime
            times.append(key, eventTime)
        }
        second = times
    }

    /**
     * Tag 22: stores the resolved descriptor in first and the index array in second.
     */
    constructor(descriptor: Descriptor, indices: IntArray) {
        tag = 22
        first = Descriptors.resolve(descriptor)
        second = indices
    }

    /**
     * Tag 23: a scratch matrix and a two-element location buffer, both reused by
     * transformMatrixToWindow.
     */
    constructor(matrix: FloatArray) {
        tag = 23
        first = matrix
        second = IntArray(2)
    }

    companion object {
        @JvmField
        var instance: TaggedHolder? = null

        /**
         * Creates a tag-13 holder, with both slots null, on the first call and returns that same
         * cached instance afterwards.
         */
        @JvmStatic
        fun getInstance(): TaggedHolder {
            if (instance == null) {
                instance = TaggedHolder(13)
            }
            return instance!!
        }
    }
}
