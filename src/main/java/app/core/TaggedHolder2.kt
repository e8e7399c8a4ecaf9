/*
 * Holds two untyped slots, primary and secondary, whose contents are chosen by an integer kind.
 * Each constructor sets kind and fills the slots. Most methods cast the slots to the types one
 * particular constructor stored, so calling a method on a holder built for another kind fails with
 * ClassCastException. Only get() and toString() branch on kind. The roles include a cross-process
 * file lock, an on-disk block index per data key, an HTTP load-error retry policy, inset dispatch
 * for a ViewPager, lazy extractor loading, cached hash keys and parsing a Firebase user from JSON.
 * The index methods and the block counter synchronize on this.
 */
package app.core

import account.AccountManager
import account.AuthFailure
import account.AuthResult
import actions.PostedAction
import analytics.AnalyticsManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsetsAnimation
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl
import apps.AppRegistry
import app.core6.MultiTypeWrapper
import auth.AuthParams
import authlog.AuthLogTags
import binding.ScreenArgs
import binding.ViewBinder
import blocks.BlockEntry
import blocks.BlockIndex
import blocks.Dispatchers
import blocks.IdFactory
import cache.HexUtils
import cache.LruCache
import collections.ListUtils
import collections.MapsUtil
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.obrezo.rr.R
import com.google.android.gms.common.internal.b0_2
import com.google.android.gms.internal.firebase_auth_api.zzagl
import com.google.android.gms.internal.firebase_auth_api.zzzh
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import com.google.firebase.auth.internal.zzad
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.auth.internal.zzz
import com.google.firebase.auth.zzan
import di.DiModule
import app.di.ProviderFactory
import digest.DigestHolder
import extractor.ChunkExtractor
import factories.TaskFactory
import font.Font
import font.FontFamily
import font.FontWeight
import graphics.InsetBounds
import http.HttpErrorUtils
import images.BitmapCallback
import images.BitmapLoader
import inject.Provider
import inject.Provider2
import insets.BoundsCompat
import insets.InsetsCompat
import insets.InsetsHelper
import insets.InsetsListener
import ioutil.IoUtils
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import json.JsonAdapterFactory
import keys.HashSource
import lifecycle.CloseAction
import loading.LoadErrorInfo
import logging.AppsFlyerLogger
import modules.ExtractorLoader
import modules.MoshiOwner
import navigation.Navigator
import app.core2.ComponentDispatcher
import playback.DefaultLoadErrorPolicy
import policy.LoadErrorPolicy
import pools.ValueHolders
import providers.LocalDataSourceProvider
import requests.PendingRequest
import review.ReviewActivity
import skip.SkipRepository
import skips.CombinedSkipping
import status.ErrorKind
import tasks.TaskRegistry
import text.FontLog
import tracking.CrashAnalytics
import tracking.PushAnalytics
import tracks.LocalTrackSkippingDataSource
import typography.FontFactory
import vectors.ObjectPool

/** Holds two values whose meaning depends on [kind]; each constructor and member serves one kind. */
class TaggedHolder2 : OnCompleteListener<Any?>, InsetsListener, Provider, LoadErrorPolicy, BitmapCallback {
    /**
     * Tag set by each constructor. Only get() and toString() read it, so every other method trusts
     * the caller to use a holder of the matching kind.
     */
    @JvmField
    val kind: Int
    /**
     * First slot. Its type depends on kind: for example a FileChannel for kind 2, a Rect for kind
     * 13, an AtomicInteger for kind 22.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot. For kind 24 it stays null until snapshotMap fills it on first use.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Generic form. acquireFileLock uses it with kind 2, the open channel and the held lock, in
     * the slot order that releaseFileLock expects.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Both slots stay null and the Boolean is not stored.
     */
    constructor(kind: Int, i: Boolean) {
        this.kind = kind
    }

    /**
     * A null or empty string is kept as null, so "" gives secondary == null while "1.2" is stored
     * as is.
     */
    constructor(str: String?) {
        this.kind = 4
        this.primary = "LibraryVersion"
        this.secondary = if (str == null || str.length <= 0) null else str
    }
    /**
     * Resolves every resource id at once into a string array in the same order. An empty id array
     * gives an empty string array. primary is read back because it was assigned on the line above.
     */
    constructor(context: Context, resourceIds: IntArray) {
        this.kind = 7
        this.primary = context
        val length = resourceIds.size
        this.secondary = Array(length) { index -> (primary as Context).getString(resourceIds[index]) }
    }

    constructor(manager: AnalyticsManager, pushAnalytics: PushAnalytics) {
        this.kind = 16
        this.primary = manager
        this.secondary = pushAnalytics
    }

    constructor(manager: AccountManager, crashAnalytics: CrashAnalytics) {
        this.kind = 9
        this.primary = manager
        this.secondary = crashAnalytics
    }

    /**
     * The logger tag is fixed here; primary keeps the activity.
     */
    constructor(activity: ReviewActivity) {
        this.kind = 26
        this.primary = activity
        this.secondary = AppsFlyerLogger("ReviewRequestNavigationImpl", null, null, 14)
    }

    /**
     * Kinds 11, 20, 23 and 24 get dedicated contents. Any other value, for example 5, falls to the
     * else branch and gets an LruCache of size 1000 plus a pooled holder set.
     */
    constructor(kind: Int) {
        this.kind = kind
        when(kind) {
            11 -> {
                val labelFonts = arrayOfNulls<Font>(3)
                val fontArray = arrayOfNulls<Font>(3)
                fontArray[0] = FontFactory.create(R.font.light_font, FontWeight.LIGHT, 12)
                fontArray[1] = FontFactory.create(R.font.medium_font, FontWeight.MEDIUM, 12)
                fontArray[2] = FontFactory.create(R.font.bold_font, FontWeight.BOLD, 12)
                // primary holds the three-weight regular family, in light, medium, bold order.
                this.primary = FontFamily(ListUtils.asList(fontArray))

                labelFonts[0] = FontFactory.create(R.font.label_light_font, FontWeight.LIGHT, 12)
                labelFonts[1] = FontFactory.create(R.font.label_regular_font, FontWeight.MEDIUM, 12)
                labelFonts[2] = FontFactory.create(R.font.label_bold_font, FontWeight.BOLD, 12)
                if (ListUtils.asList(labelFonts).isEmpty()) {
                    FontLog.warn("At least one font should be passed to FontFamily")
                }

                val priceFonts =
                    arrayOf(
                        FontFactory.create(R.font.price_light_font, FontWeight.LIGHT, 12),
                        FontFactory.create(R.font.price_font, FontWeight.MEDIUM, 12),
                        FontFactory.create(R.font.price_bold_font, FontWeight.BOLD, 12)
                    )
                // secondary holds the price family with the same three weights.
                this.secondary = FontFamily(ListUtils.asList(priceFonts))
            }
            20 -> {
                // These two slots are what getRetryDelayMsFor and its non-HTTP fallback read.
                this.primary = AppsFlyerLogger("LoadErrorHandlingPolicyImpl", null, null, 14)
                this.secondary = DefaultLoadErrorPolicy()
            }
            23 -> {
                // A pool array of 16 references paired with a queue for cleared references.
                this.primary = ObjectPool(arrayOfNulls<Reference<*>>(16))
                this.secondary = ReferenceQueue<Any?>()
            }
            // secondary is left null so that snapshotMap can build it lazily.
            24 -> this.primary = HashMap<Any?, Any?>()
            else -> {
                this.primary = LruCache(1000L)
                this.secondary = ValueHolders.create(10, TaskFactory(17))
            }
        }
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.primary = database
        this.secondary = DatabaseSchema(database, 3)
    }

    /**
     * The close action is not stored. The counter starts at 0 and the blocked flag at false;
     * tryBlock and unblock2 use both.
     */
    constructor(closeAction: CloseAction) {
        this.kind = 22
        this.primary = AtomicInteger(0)
        this.secondary = AtomicBoolean(false)
    }

    /**
     * The ScreenArgs argument is not kept; only the binder and the navigator are stored.
     */
    constructor(b: ViewBinder, navigator: Navigator, s: ScreenArgs) {
        this.kind = 3
        this.primary = b
        this.secondary = navigator
    }

    /**
     * The module is not kept. get() combines the two providers for kind 15.
     */
    constructor(module: DiModule, localProvider: LocalDataSourceProvider, remoteProvider: ProviderFactory) {
        this.kind = 15
        this.primary = localProvider
        this.secondary = remoteProvider
    }

    /**
     * Stores the converted lower and upper bounds, which toString prints for kind 1.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        this.kind = 1
        this.primary = BoundsCompat.lowerBound(bounds)
        this.secondary = BoundsCompat.upperBound(bounds)
    }

    /**
     * The Rect is scratch space that onApplyWindowInsets overwrites on every call.
     */
    constructor(viewPager: ViewPager) {
        this.kind = 13
        this.secondary = viewPager
        this.primary = Rect()
    }

    /**
     * The flag becomes true once the extension class is found to be missing, and it stays true.
     */
    constructor(loader: ExtractorLoader) {
        this.kind = 18
        this.primary = loader
        this.secondary = AtomicBoolean(false)
    }

    /**
     * The wrapper goes in primary and the loader in secondary, the order onBitmapLoaded casts them
     * in.
     */
    constructor(bitmapLoader: BitmapLoader, wrapper: MultiTypeWrapper) {
        this.kind = 21
        this.primary = wrapper
        this.secondary = bitmapLoader
    }

    companion object {
        @JvmStatic
        fun acquireFileLock(context: Context): TaggedHolder2? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            val failure: Throwable
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                // Channel first and lock second, matching the casts in releaseFileLock.
                return TaggedHolder2(2, channel, lock)
            } catch (exception: IOException) {
                failure = exception
            } catch (exception: Error) {
                failure = exception
            } catch (exception: OverlappingFileLockException) {
                failure = exception
            }
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", failure)
            // Cleanup copes with partial progress: lock is still null if lock() threw, and channel
            // is null if opening the file failed. Close errors are ignored.
            try {
                lock?.release()
            } catch (exception2: IOException) {
            }
            try {
                channel?.close()
            } catch (exception3: IOException) {
            }
            return null
        }

        @JvmStatic
        fun deleteIndexFile(str: String) {
            IoUtils.ensureInitialized()
            Dispatchers.context.getFileStreamPath(".FlurrySenderIndex.info.$str")
            val file = Dispatchers.context.getFileStreamPath(".FlurrySenderIndex.info.$str")
            file?.let {
                if (file.exists()) {
                    file.delete()
                }
            }
        }

        @JvmStatic
        fun indexFileName(dealId: String): String {
            return ".YFlurrySenderIndex.info.$dealId"
        }
    }

    /**
     * Reads an unsigned short count, then for each entry an unsigned short length followed by that
     * many bytes, decoded with the platform default charset. A trailing unsigned short is then
     * read. For example 00 02, 00 01 'a', 00 02 'b' 'c', 00 00 yields ["a", "bc"]. The result is
     * null when the file is absent, when the count is 0, or when reading fails before the list
     * exists.
     */
    fun readIndex(str: String): ArrayList<String>? {
        var stringArrayList: ArrayList<String>? = null
        synchronized(this) {
            IoUtils.ensureInitialized()
            Dispatchers.context.getFileStreamPath(".FlurrySenderIndex.info.$str")
            val file = Dispatchers.context.getFileStreamPath(".FlurrySenderIndex.info.$str")
            if (file.exists()) {
                var dataInputStream: DataInputStream? = null
                try {
                    val stream = DataInputStream(FileInputStream(file))
                    dataInputStream = stream
                    val readUnsignedShort = stream.readUnsignedShort()
                    if (readUnsignedShort != 0) {
                        val arrayList = ArrayList<String>(readUnsignedShort)
                        // Entries read before a failure are still returned.
                        stringArrayList = arrayList
                        repeat(readUnsignedShort) {
                            val nameLength = stream.readUnsignedShort()
                            val bytes = ByteArray(nameLength)
                            stream.readFully(bytes)
                            arrayList.add(String(bytes))
                        }
                        // Consumes the trailing unsigned short; its value is not used.
                        stream.readUnsignedShort()
                        IoUtils.closeQuietly(stream)
                    } else {
                        IoUtils.closeQuietly(stream)
                    }
                } catch (th: Throwable) {
                    // The failure is not rethrown. The stream is closed and whatever was collected
                    // so far is returned.
                    Log.getStackTraceString(th)
                    IoUtils.closeQuietly(dataInputStream)
                }
            }
        }
        return stringArrayList
    }

    /**
     * HTTP client errors are surfaced at once. HTTP server errors are retried every 5000 ms until
     * errorCount exceeds 5. Any other HTTP error is retried every 5000 ms with no limit. Non-HTTP
     * errors surface after errorCount exceeds 5 and otherwise use the default policy's delay. For
     * example, a server error with errorCount 3 gives 5000, and with errorCount 6 it surfaces. The
     * exception must be an IOException or the cast throws.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorInfo): Long {
        val b = primary as AppsFlyerLogger
        val cause = loadErrorInfo.exception as IOException

        val errorCount = loadErrorInfo.errorCount
        if (cause is HttpDataSourceException) {
            // e only supplies the status for log messages; each category test repeats the lookup.
            val e = HttpErrorUtils.findResponseException(0, cause)
            val e1 = HttpErrorUtils.findResponseException(0, cause)
            if (e1?.category == ErrorKind.CLIENT) {
                b.warn("Client error: ${e?.status}, surfacing error.")
                // This sentinel is the value returned on every path that logs "surfacing error".
                return -9223372036854775807L
            }
            val e2 = HttpErrorUtils.findResponseException(0, cause)
            if (e2?.category == ErrorKind.SERVER) {
                if (errorCount > 5) {
                    b.debug("Server error; but no more retries, surfacing error.")
                    return -9223372036854775807L
                }
                b.warn("Server error: ${e?.status} errorCount: $errorCount, retrying.")
                return 5000L
            }
            b.debug("Unknown http error: ${cause.message}; errorCount: $errorCount, retrying indefinitely...")
            return 5000L
        }
        if (errorCount > 5) {
            b.debug("No more retries, surfacing error.")
            return -9223372036854775807L
        }
        b.debug("errorCount: $errorCount, retrying...")
        // Below the limit, non-HTTP errors take whatever delay the default policy computes.
        return (secondary as DefaultLoadErrorPolicy).getRetryDelayMsFor(loadErrorInfo)
    }

    /**
     * Wraps each string as a BlockEntry with that blockId and writes the whole list through a
     * ComponentDispatcher to the file named by indexFileName(key). mimeType is passed straight to
     * the dispatcher. It holds the same monitor as readIndex, so reads and writes of the index do
     * not interleave.
     */
    fun writeIndex(key: String, mimeType: String, obj: List<String>) {
        synchronized(this) {
            IoUtils.ensureInitialized()
            Dispatchers.context.getFileStreamPath(indexFileName(key))
            val dispatcher = ComponentDispatcher<BlockEntry>(Dispatchers.context.getFileStreamPath(indexFileName(key)), mimeType, 1, IdFactory(27))
            val blockEntryArrayList = ArrayList<BlockEntry>()
            for (str in obj) {
                val blockEntry = BlockEntry()
                blockEntry.blockId = str
                blockEntryArrayList.add(blockEntry)
            }
            dispatcher.writeObjectToFile(blockEntryArrayList)
        }
    }

    fun removeBlockFromIndex(blockId: String, dataKey: String): Boolean {
        // secondary is expected to map each data key to the mutable list of its block ids.
        val tryBlockCleanup = secondary as LinkedHashMap<String, MutableList<String>>
        var contains = false
        val collection = tryBlockCleanup[dataKey]
        // The block's file is deleted whenever the key has a list, even if blockId is not in that
        // list.
        if (collection != null) {
            val file = BlockIndex.forId(blockId).file as File?
            file?.delete()
            contains = collection.remove(blockId)
        }
        // Example: the list ["a", "b"] minus "a" leaves ["b"], so the index is rewritten and true
        // is returned. The list ["a"] minus "a" leaves it empty, so the key is dropped below.
        if (collection != null && !collection.isEmpty()) {
            tryBlockCleanup[dataKey] = collection
            // The second argument is the file name prefix, which writeIndex forwards as mimeType.
            writeIndex(dataKey, ".YFlurrySenderIndex.info.", collection)
            return contains
        }
        synchronized(this) {
            IoUtils.ensureInitialized()
            val fileStreamPath = Dispatchers.context.getFileStreamPath(indexFileName(dataKey))
            val tryBlockCleanup2 = tryBlockCleanup[dataKey]
            // A copy is taken so the deletion loop works on a fixed snapshot of the ids.
            val discardBlocks = tryBlockCleanup2?.let { ArrayList(it) } ?: emptyList()
            if (discardBlocks.isNotEmpty()) {
                discardBlocks.size
                for (blockName in discardBlocks) {
                    val file2 = BlockIndex.forId(blockName).file as File?
                    file2?.delete()
                    "discardOutdatedBlocksForDataKey: removed block = $blockName"
                }
            }
            // Drops the key, deletes its index file, then rewrites the key list through
            // clearIndex.
            tryBlockCleanup.remove(dataKey)
            if (fileStreamPath != null && fileStreamPath.exists()) {
                fileStreamPath.delete()
            }
            // The monitor on this is reentrant, so clearIndex can lock it again on this thread
            // without blocking.
            clearIndex()
        }
        return contains
    }

    /**
     * Snapshots the map's keys in insertion order and deletes the index file named from the string
     * in primary. If any keys remain, it writes them back into that file as entries. With an empty
     * map, the file is only deleted.
     */
    fun clearIndex() {
        synchronized(this) {
            val tryBlockCleanup = secondary as LinkedHashMap<String, MutableList<String>>
            val keys = LinkedList(
                tryBlockCleanup.keys.toMutableList()
            )
            val fileStreamPath = Dispatchers.context.getFileStreamPath(indexFileName(primary as String))
            if (fileStreamPath != null && fileStreamPath.exists()) {
                fileStreamPath.delete()
            }
            if (keys.isNotEmpty()) {
                writeIndex(primary as String, primary as String, keys)
            }
        }
    }

    /**
     * If not blocked, it increments the active counter and returns true; otherwise it returns
     * false. Each true result must be matched by one unblock2 call, and both lock on this.
     */
    fun tryBlock(): Boolean {
        val atomicBoolean: AtomicBoolean
        synchronized(this) {
            atomicBoolean = secondary as AtomicBoolean
            if (!atomicBoolean.get()) {
                (primary as AtomicInteger).incrementAndGet()
                return true
            }
            return false
        }
    }

    /**
     * Kind 15 builds a new CombinedSkipping from fresh local and remote sources on every call. Any
     * other kind expects secondary to be a Provider2 that yields a JsonAdapterFactory, and returns
     * its adapter for PremiumPassDto.
     */
    override fun get(): Any {
        when (this.kind) {
            15 -> {
                val localSource = (primary as LocalDataSourceProvider).get() as LocalTrackSkippingDataSource
                val remoteSource = (secondary as ProviderFactory).get() as SkipRepository
                return CombinedSkipping(
                    localSource, remoteSource
                )
            }
            else -> {
                val packageManager = (secondary as Provider2).get() as JsonAdapterFactory
                return packageManager.adapterFor(PremiumPassDto::class.java)
            }
        }
    }

    /**
     * The view applies the insets first; if that consumes them, they are returned unchanged.
     * Otherwise the Rect starts at the full insets. Every child receives the same full insets, and
     * the Rect keeps, per side, the smallest value any child returned. For example, a top of 50
     * with children returning 50 and 0 gives rect.top = 0. The result is applyInsets.inset with
     * those per-side values.
     */
    override fun onApplyWindowInsets(view: View?, insets: InsetsCompat): InsetsCompat {
        val insetsIsConsumed = (secondary as ViewPager)
        val applyInsets = InsetsHelper.applyInsets(view, insets)
        val impl = applyInsets.impl
        if (impl.isConsumed()) {
            return applyInsets
        }
        val rect = primary as Rect
        rect.left = applyInsets.insetLeft()
        rect.top = applyInsets.insetTop()
        rect.right = applyInsets.insetRight()
        rect.bottom = applyInsets.insetBottom()
        val childCount = insetsIsConsumed.childCount
        for (i in 0 until childCount) {
            val childAt = insetsIsConsumed.getChildAt(i)
            val inset = InsetsHelper.consumeInsets(childAt, applyInsets)
            rect.left = Math.min(inset.insetLeft(), rect.left)
            rect.top = Math.min(inset.insetTop(), rect.top)
            rect.right = Math.min(inset.insetRight(), rect.right)
            rect.bottom = Math.min(inset.insetBottom(), rect.bottom)
        }
        return applyInsets.inset(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Posts a PostedAction carrying this holder and the request to the Handler in primary. Nothing
     * is posted when primary is null.
     */
    fun postDeferred(message: PendingRequest) {
        synchronized(message) {}
        val handler = primary as Handler?
        handler?.post(PostedAction(21, this, message))
    }

    /**
     * No minimum applies here; getRetryDelayMsFor alone decides when retries stop.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return Int.MAX_VALUE
    }

    /**
     * Inside the flag's lock, it loads the constructor unless an earlier ClassNotFoundException
     * set the flag. After that, every call returns null without trying again. Other load failures
     * are wrapped in RuntimeException and leave the flag unset, so the next call retries.
     * Instantiation with args runs outside the lock, and its failure becomes an
     * IllegalStateException.
     */
    fun createExtractor(vararg args: Any): ChunkExtractor? {
        val loader = synchronized(secondary as AtomicBoolean) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as ExtractorLoader).loadConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        } ?: return null
        return try {
            loader.newInstance(*args) as ChunkExtractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * On a cache miss, it takes a digest holder from the pool, feeds the source into it and
     * hex-encodes the digest into a shared buffer while holding the buffer's lock. The holder is
     * returned to the pool in finally, even if hashing throws.
     */
    fun hashKey(hashSource: HashSource): String {
        val lruCache = primary as LruCache
        var hash = synchronized(lruCache) { lruCache.get(hashSource) as String? }
        if (hash == null) {
            val digestPool = secondary as DigestPool
            val digestHolder = digestPool.obtain() as DigestHolder
            try {
                hashSource.update(digestHolder.digest)
                val doFinal: ByteArray = digestHolder.digest.digest()
                val stringBuilder = HexUtils.buffer
                hash = synchronized(stringBuilder) {
                    for (index in doFinal.indices) {
                        // Masking makes the byte unsigned: byte -89 becomes 167. Its high nibble
                        // 10 and low nibble 7 then index the digit table.
                        val i: Int = doFinal[index].toInt() and 255
                        val stringBuilder2 = HexUtils.digits
                        stringBuilder[2 * index] = stringBuilder2[i ushr 4]
                        stringBuilder[2 * index + 1] = stringBuilder2[i and 15]
                    }
                    String(stringBuilder)
                }
            } finally {
                digestPool.release(digestHolder)
            }
        }
        // The put also runs on cache hits, storing the same value again.
        synchronized(lruCache) { lruCache.put(hashSource, hash) }
        return hash as String
    }

    /**
     * The first call copies the map in primary into an unmodifiable snapshot and caches it in
     * secondary. Later calls return that same snapshot, even if primary has changed since.
     */
    fun snapshotMap(): Map<*, *> {
        synchronized(this) {
            if (secondary == null) {
                secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<*, *>))
            }
            return secondary as Map<*, *>
        }
    }

    /**
     * Removes the completion source from the registry's pending collection under the registry's
     * lock, whatever the task's outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        val taskRegistry = primary as TaskRegistry
        val taskCompletionSource = secondary as TaskCompletionSource<*>
        synchronized(taskRegistry.lock) { taskRegistry.pending.remove(taskCompletionSource) }
    }

    /**
     * Passes the credential fields from params, together with s and network, to authenticate. An
     * AuthFailure is reported to crash analytics under a fixed tag. The result is returned
     * unchanged in both cases.
     */
    suspend fun reAuthenticate(params: AuthParams, s: String, network: ThirdPartyAuthIntention): AuthResult {
        val accountManager = primary as AccountManager
        val email = params.email
        val password = params.password
        val socialAccessToken = params.socialAccessToken
        val socialSecretToken = params.socialSecretToken
        val reAuthenticateWithResult = accountManager.authenticate(email, password, socialAccessToken, socialSecretToken, s, network)
        if (reAuthenticateWithResult is AuthFailure) {
            CrashAnalytics.report(secondary as CrashAnalytics, reAuthenticateWithResult.error, "SocialReAuthUseCase")
        }
        return reAuthenticateWithResult
    }

    /**
     * Sends the checkout event to the analytics manager with no properties and to push analytics.
     */
    fun trackInitiatedCheckout() {
        (primary as AnalyticsManager).track("Initiated_Checkout", MapsUtil.emptyMap())
        val pushAnalytics = secondary as PushAnalytics
        PushAnalytics.track(pushAnalytics, "Initiated Checkout")
    }

    /**
     * Releases the lock and closes the channel that acquireFileLock stored. An IOException is
     * logged, not thrown.
     */
    fun releaseFileLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (exception: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", exception)
        }
    }

    /**
     * Example: one tryBlock call takes the counter to 1 and unblock2 brings it to 0. A second
     * unblock2 reaches -1 and throws.
     */
    fun unblock2() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Requires the keys cachedTokenState, applicationName, anonymous, version and userInfos. A
     * missing key throws JSONException, which is logged under the tag in secondary and turns into
     * null. A token state is applied only when non-empty. Metadata, multi-factor entries and
     * passkeys are added only when their keys are present.
     */
    fun parseUser(json: JSONObject): zzad? {
        try {
            var optString = "2"
            val cachedTokenState: String? = json.getString("cachedTokenState")
            val applicationName = json.getString("applicationName")
            var hasPasskeyInfo = true
            val anonymous = json.getBoolean("anonymous")
            val version: String? = json.getString("version")
            if (version != null) {
                optString = version

            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            // An empty userInfos array returns null before the application is looked up.
            if (length == 0) {
                return null
            }
            val userInfo: MutableList<zzz> = ArrayList(length)
            for (i in 0 until length) {
                userInfo.add(zzz.c(userInfos.getString(i)))
            }
            val app = AppRegistry.forName(applicationName)
            val user = zzad(app, userInfo)
            if (!TextUtils.isEmpty(cachedTokenState)) {
                val tokenState = zzagl.zzb(cachedTokenState)
                b0_2.i(tokenState)
                user.a = tokenState
            }
            if (!anonymous) {
                user.v = false
            }
            user.i = optString
            if (json.has("userMetadata")) {
                val metadata = zzaf.a(json.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.w = metadata
                }
            }
            if (json.has("userMultiFactorInfo")) {
                val multiFactorInfos = json.getJSONArray("userMultiFactorInfo")
                if (multiFactorInfos != null) {
                    val multiFactorInfoList = ArrayList<MultiFactorInfo?>()
                    for (j in 0 until multiFactorInfos.length()) {
                        // Each factor is stored as a JSON string and parsed again here. Ids other
                        // than "phone" and "totp" add a null, which keeps positions aligned with
                        // the array.
                        val factorJson = JSONObject(multiFactorInfos.getString(j))
                        val factorId: String? = factorJson.optString("factorIdKey")
                        multiFactorInfoList.add(
                            when (factorId) {
                                "phone" -> PhoneMultiFactorInfo.r(factorJson)
                                "totp" -> TotpMultiFactorInfo.r(factorJson)
                                else -> null
                            }
                        )
                    }
                    user.s(multiFactorInfoList)
                }
            }
            if (!json.has("passkeyInfo")) {
                hasPasskeyInfo = false
            }
            if (hasPasskeyInfo) {
                val passkeyInfos = json.getJSONArray("passkeyInfo")
                if (passkeyInfos != null) {
                    val passkeyInfoList: MutableList<zzan?> = ArrayList()
                    for (i2 in 0 until passkeyInfos.length()) {
                        // Each passkey entry is likewise a JSON string parsed into its own object.
                        val passkeyJson = JSONObject(passkeyInfos.getString(i2))
                        passkeyInfoList.add(zzan.q(passkeyJson))
                    }
                    user.E = passkeyInfoList
                }
            }
            return user
        } catch (e2: JSONException) {
            // Each caught failure is logged the same way and ends parsing with null.
            Log.wtf((secondary as AuthLogTags).tag, e2)
            return null
        } catch (e3: ArrayIndexOutOfBoundsException) {
            Log.wtf((secondary as AuthLogTags).tag, e3)
            return null
        } catch (e4: IllegalArgumentException) {
            Log.wtf((secondary as AuthLogTags).tag, e4)
            return null
        } catch (e5: zzzh) {
            Log.wtf((secondary as AuthLogTags).tag, e5)
            return null
        }
    }

    /**
     * Only kind 1 has a custom form, printing the lower and upper bounds stored by the
     * WindowInsetsAnimation.Bounds constructor.
     */
    override fun toString(): String {
        when (this.kind) {
            1 -> {
                return "Bounds{lower=${(primary as InsetBounds)} upper=${(secondary as InsetBounds)}}"
            }
            else -> return super.toString()
        }
    }

    /**
     * Stores the bitmap on the wrapper, points the loader at that wrapper and starts the loader.
     */
    override fun onBitmapLoaded(bitmap: Bitmap) {
        val wrapper = primary as MultiTypeWrapper
        wrapper.bitmap = bitmap
        val bitmapLoader = secondary as BitmapLoader
        bitmapLoader.target = wrapper
        bitmapLoader.start()
    }

}
