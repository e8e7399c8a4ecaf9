/*
 * Bundles many unrelated behaviours into one class: every constructor ends up storing a type code
 * and two values in primary and secondary. Most methods cast those two fields to the types their
 * own variant expects, so a method only works on an instance built by the matching constructor; on
 * any other instance it fails with a ClassCastException or NullPointerException. The variants
 * include a keyed map of value lists kept on a circular linked list (type 10), object and JSON
 * file persistence, a backup-then-write file opener (type 21), fragment lifecycle dispatch up the
 * parent chain (type 3), and an identity key set (type 25). The type field itself is read only by
 * execute and toString.
 */
package app.core2

import a9.d0_2
import a9.e0_2
import a9.i0_2
import analytics.CrashAnalytics
import analytics.MarketingAnalytics
import analytics.PushAnalytics
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import b0.m1_2
import billing.GoogleTransactionProcessor
import billing.IapManager
import bq.h0_2
import c6.g0_2
import cache.CacheableContentManager
import cache.CacheableImageManager
import channels.Channel
import channels.ChannelFilter
import channels.ChannelFiltersManager
import com.obrezo.rr.R
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import common.ApplicationScope
import common.Failure
import common.Outcome
import common.Success
import connectivity.OnUserConnectivityModeUpdateUseCase
import curators.CuratorRepository
import downloads.OfflineChannelEntry
import dz.u0_2
import h1.b1_2
import h1.p2_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.withContext
import modes.OfflineMode
import modules.ServerTimeModule
import networking.HttpErrors
import app.core4.v1_2
import offline.OnOfflineEnabledChannelsUpdatedUseCase
import org.joda.time.Duration
import org.json.JSONObject
import app.di.r_2
import servertime.ServerTimeRepository
import session.SessionManager
import storage.KeyValueStore
import t7.o_2
import timing.UpdateTimestampTracker
import transactions.TransactionRequest
import u2.o0_2
import u2.p1_2
import u2.q1
import u2.s0_2
import v6.a0_2
import v6.q_2
import w2.f0_2
import x5.l_2
import x5.s_2
import x5.v_2

/**
 * Shared holder whose behaviour depends on [type]; [primary] and [secondary] hold the values
 * each variant works on. The last parameter only tells this constructor apart from the
 * three-argument one, which takes its values in the opposite order.
 */
class ComponentDispatcher(
    val type: Int,
    var primary: Any?,
    var secondary: Any?,
    @Suppress("UNUSED_PARAMETER") inFieldOrder: Boolean,
) : d0_2,
    SuccessContinuation<Any?, Any?>,
    dz.g<Any?>,
    ex.b_2<Any>,
    p1_2,
    l_2<Any?>,
    yo.b_2 {

    // Takes the secondary value first.
    constructor(type: Int, secondaryValue: Any?, primaryValue: Any?) : this(type, primaryValue, secondaryValue, true)

    /**
     * Type 4 stores the context's Resources and the package name that owns a known string
     * resource, so getStringByName resolves names inside that package.
     */
    constructor(context: Context) : this(4, null, null, true) {
        com.google.android.gms.common.internal.b0_2.i(context)
        val resources = context.resources
        primary = resources
        secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    /**
     * Type 23 holds the two cache managers, which the else branch of execute clears.
     */
    constructor(
        cacheableContentManager: CacheableContentManager,
        cacheableImageManager: CacheableImageManager,
    ) : this(23, cacheableContentManager, cacheableImageManager, true)

    constructor(
        marketingAnalytics: MarketingAnalytics,
        pushAnalytics: PushAnalytics,
    ) : this(17, marketingAnalytics, pushAnalytics, true)

    /**
     * Type 5 holds the mode source and the offline entry source that filterOfflineChannels reads.
     */
    constructor(
        onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase,
        onOfflineEnabledChannelsUpdatedUseCase: OnOfflineEnabledChannelsUpdatedUseCase,
    ) : this(5, onUserConnectivityModeUpdateUseCase, onOfflineEnabledChannelsUpdatedUseCase, true)

    /**
     * Type 8 holds the purchase history source and the processor that processTransaction feeds.
     */
    constructor(
        iapManager: IapManager,
        googleTransactionProcessor: GoogleTransactionProcessor,
    ) : this(8, iapManager, googleTransactionProcessor, true)

    /**
     * Type 14 selects the filter-fetching branch of execute.
     */
    constructor(
        channelFiltersManager: ChannelFiltersManager,
        crashAnalytics: CrashAnalytics,
    ) : this(14, channelFiltersManager, crashAnalytics, true)

    /**
     * Type 18 holds the repository and the crash reporter that getCuratorPlaylists uses.
     */
    constructor(
        repository: CuratorRepository,
        crashAnalytics: CrashAnalytics,
    ) : this(18, repository, crashAnalytics, true)

    /**
     * Type 13 keeps the file in primary; the settings built here are wrapped into the object whose
     * i and j methods write and read the file's contents in writeObjectToFile and
     * readObjectFromFile.
     */
    constructor(file: File?, name: String?, number: Int, handler: v1_2?) : this(13, file, null, true) {
        val settings = a9.g0_2()
        settings.b = name
        settings.a = number
        settings.c = handler
        secondary = mn.b_2(settings, 9)
    }

    /**
     * Type 3 starts with an empty registration list; as a CopyOnWriteArrayList its iterators work
     * on a snapshot, so the dispatch loops keep running even when registrations are removed during
     * iteration.
     */
    constructor(fragmentManager: FragmentManager) : this(3, fragmentManager, CopyOnWriteArrayList<g0_2>(), true)

    /**
     * Type 22 wraps the state so that valueState can read the current value back from secondary.
     */
    constructor(owner: f0_2?, state: s0_2?) : this(22, owner, androidx.compose.runtime.d_2.i(state), true)

    /**
     * Type 25 chooses the active identity key set: keys saved in preferences win, then keys from
     * the config, then the default set in fo.r_2.b. For example, if preferences hold two keys and
     * the config holds a different one, error 531 is pushed but the preference set is still used.
     */
    constructor(
        context: Context?,
        config: CleverTapInstanceConfig,
        info: fo.x_2?,
        validationResults: kp.b_2?,
    ) : this(25, config, null, true) {
        // Reads the comma-joined keys saved for this account, with an empty string as the default
        // when nothing is stored.
        val cached = fo.d_2.i(context, config, "SP_KEY_PROFILE_IDENTITIES", "")
        config.d("ON_USER_LOGIN", "getCachedIdentityKeysForAccount:$cached")
        val prefIdentitySet = yo.c_2(Pattern.compile(",").split(cached))
        config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoPrefIdentitySet [$prefIdentitySet]")
        val configIdentitySet = yo.c_2(config.K)
        config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoConfigIdentitySet [$configIdentitySet]")
        val prefKeys = prefIdentitySet.a
        val prefEmpty = prefKeys.isEmpty()
        val configKeys = configIdentitySet.a
        // A mismatch is only reported when both sources have keys and the sets differ; an empty
        // source never counts as a conflict.
        if (!prefEmpty && !configKeys.isEmpty() && prefIdentitySet != configIdentitySet) {
            // validationResults must not be null whenever a mismatch is possible, because the !!
            // throws a NullPointerException in that case.
            validationResults!!.g(iv.t1_2.x(arrayOf<String>(), 531, -1))
            config.d(
                "ON_USER_LOGIN",
                "ConfigurableIdentityRepopushing error due to mismatch [Pref:$prefIdentitySet], [Config:$configIdentitySet]"
            )
        } else {
            config.d(
                "ON_USER_LOGIN",
                "ConfigurableIdentityRepoNo error found while comparing [Pref:$prefIdentitySet], [Config:$configIdentitySet]"
            )
        }
        // Precedence is preferences, then config, then default, matching the order described
        // above.
        if (!prefKeys.isEmpty()) {
            secondary = prefIdentitySet
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Pref[${secondary as yo.c_2}]")
        } else if (!configKeys.isEmpty()) {
            secondary = configIdentitySet
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Config[${secondary as yo.c_2}]")
        } else {
            secondary = yo.c_2(fo.r_2.b)
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Default[${secondary as yo.c_2}]")
        }
        // The chosen set is written to preferences only when preferences were empty. From then on
        // it is the preference set, so a later change in the config is reported as a mismatch
        // rather than adopted.
        if (prefKeys.isEmpty()) {
            val identities = (secondary as yo.c_2).toString()
            fo.d_2.k(fo.d_2.f(context).edit().putString(fo.d_2.o(config, "SP_KEY_PROFILE_IDENTITIES"), identities))
            config.d("ON_USER_LOGIN", "saveIdentityKeysForAccount:$identities")
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoSaving Identity Keys in Pref[$identities]")
        }
    }

    /**
     * Type 16 keeps only the two providers; the module argument is not stored. get builds the
     * repository from these providers.
     */
    constructor(
        module: ServerTimeModule?,
        keyValueStoreProvider: r_2?,
        coroutineScopeProvider: ex.c_2<*>?,
    ) : this(16, keyValueStoreProvider, coroutineScopeProvider, true)

    /**
     * Type 21 derives the backup path by appending .bak, so "state.json" is paired with
     * "state.json.bak".
     */
    constructor(baseFile: File) : this(21, baseFile, File(baseFile.path + ".bak"), true)

    constructor(
        sessionManager: SessionManager,
        coroutineDispatcher: jy.z_2,
    ) : this(6, sessionManager, coroutineDispatcher, true)

    constructor(source: q7.c_2?) : this(15, null, source, true)

    /**
     * Picks the starting values from the type code. Any code other than 10, 11 and 19 gets two
     * r2.e_2(0) values.
     */
    constructor(type: Int) : this(type, null, null, true) {
        when (type) {
            10 -> {
                // The jn.c_2(null) head is the sentinel of the circular list used by addValue,
                // removeLast, getDependentWorkIds and toString; their walks stop when they come
                // back to it. The HashMap finds a key's entry without walking the list.
                primary = jn.c_2(null)
                secondary = HashMap<Any?, Any?>()
            }
            11 -> {
                primary = oo.h_2(1)
                secondary = u.r_2(16)
            }
            19 -> {
                // Both fields point to the same immutable empty list.
                primary = Collections.EMPTY_LIST
                secondary = primary
            }
            else -> {
                primary = r2.e_2(0)
                secondary = r2.e_2(0)
            }
        }
    }

    /**
     * Type 1 keeps a 4-byte buffer that b reuses for every 4-byte record, plus the extractor whose
     * reader table b fills.
     */
    constructor(extractor: i0_2) : this(1, r8.f_2(ByteArray(4), 4), extractor, true)

    /**
     * Continuation on a Boolean result. False deletes the cached report files, empties three store
     * directories, completes q and returns an already-finished task. True completes the data
     * collection source and chains further work onto the task in primary.
     */
    override fun then(o: Any?): Task<Any?> {
        val enabled: Boolean = o as Boolean
        val crashlytics: fv.l_2 = secondary as fv.l_2
        return if (!enabled) {
            // Levels 2 and 3 are the platform's VERBOSE and DEBUG levels, so each message is only
            // written when that tag is loggable at that level.
            if (Log.isLoggable("FirebaseCrashlytics", 0x2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null as Throwable?)
            }
            // Deletes every file in crashlytics.g_2.c that the filter fv.l_2.r accepts; a failed
            // delete is ignored.
            for (report in lv.c_2.n((crashlytics.g_2.c as File).listFiles(fv.l_2.r)) as List<File>) {
                report.delete()
            }
            val fileStore = (crashlytics.m.b as lv.a_2).b
            lv.a_2.a(lv.c_2.n((fileStore.e as File).listFiles()))
            lv.a_2.a(lv.c_2.n((fileStore.f as File).listFiles()))
            lv.a_2.a(lv.c_2.n((fileStore.i as File).listFiles()))
            // trySetResult does not throw if q was already completed, so this branch can run more
            // than once.
            crashlytics.q.trySetResult(null)
            // Returns an already-finished task, so the caller's chain goes on at once.
            Tasks.forResult<Any?>(null)
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 0x3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null as Throwable?)
            }
            val dataCollection = crashlytics.b
            if (!enabled) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (dataCollection.f as TaskCompletionSource<Any?>).trySetResult(null)

            (primary as Task<Any?>).onSuccessTask(crashlytics.e.a, ft.d_2(this, 0x2))
        }
    }

    /**
     * Each record is 4 bytes: a 16-bit number, 3 skipped bits, then a 13-bit id. For example, the
     * bytes 00 01 E1 00 give number 1; 0xE100 minus its top three bits gives id 0x100, which is
     * 256.
     */
    override fun b(data: q_2) {
        val extractor: i0_2 = this.secondary as i0_2
        val readers = extractor.g
        val bitArray: r8.f_2 = this.primary as r8.f_2

        if (data.z() != 0) {
            return
        }

        if ((data.z() and 0x80) != 0) {
            data.N(0x6)
            // Integer division drops a partial record: for 14, count is 3 and the remaining 2 are
            // not parsed.
            val count: Int = data.a() / 4

            var index: Int = 0
            while (index < count) {
                // The same 4-byte array is refilled from offset 0 for each record, so no record
                // keeps a buffer of its own.
                data.k(0, bitArray.b, 4)
                bitArray.m(0)

                val number: Int = bitArray.g(16)

                bitArray.o(3)

                // When the number is zero, the 13 id bits are skipped and nothing is registered.
                if (number == 0) {
                    bitArray.o(13)
                } else {
                    val id: Int = bitArray.g(13)
                    // Only the first time an id appears is a reader added and extractor.m
                    // increased, so m counts distinct new ids and not records.
                    if (readers.get(id) == null) {
                        readers.put(id, e0_2(a9.h0_2(extractor, id)))
                        extractor.m++
                    }
                }

                index = index + 1
            }

            // Whatever is registered under key 0 is removed after the loop, including an entry
            // added by the loop itself.
            readers.remove(0)
        }
    }

    /**
     * Takes the last value stored for key and moves its entry to just after head. Values come out
     * in reverse order of addValue: after adding a and then b, this returns b and leaves [a]. A
     * new key gets an empty entry, and the call returns null.
     */
    fun removeLast(key: jn.g): Any? {
        val map = this.secondary as HashMap<jn.g, jn.c_2>
        var entry: jn.c_2? = map[key]
        if (entry == null) {
            entry = jn.c_2(key)
            map[key] = entry
        } else {
            // When the key already has an entry, key.a() is called on the passed key and the entry
            // stored earlier is used.
            key.a()
        }
        // Unlinks the entry from its neighbours, then relinks it between head and head.c. toString
        // starts its walk at that position.
        val previous = entry.d
        previous.c = entry.c
        entry.c.d = previous
        entry.d = this.primary as jn.c_2
        entry.c = entry.d.c
        entry.c.d = entry
        entry.d.c = entry

        // A null or empty list gives null, but the entry stays linked and mapped.
        val size = entry.b?.size ?: 0
        if (size > 0) {
            return entry.b.removeAt(size - 0x1)
        }

        return null
    }

    override fun cancel() {
    }

    /**
     * Turns the raw response into an Outcome and always hands it to the callback through a
     * successful u0_2. A failed status therefore arrives as a Failure value built by HttpErrors,
     * not through a separate failure path.
     */
    override fun c(call: dz.d_2<Any?>, response: u0_2<Any?>) {
        val callback: dz.g<Any?> = this.primary as dz.g<Any?>
        val wrappedCall = this.secondary as dz.n_2<Any?>
        val raw = response.a
        if (raw.m()) {
            callback.c(wrappedCall, u0_2.b<Any?>(Success(response.b)))
            return
        }
        val exception = HttpErrors.toHttpResponseException(raw, wrappedCall.c as ax.g0_2, wrappedCall.f().a.i)
        callback.c(wrappedCall, u0_2.b<Any?>(Failure(exception)))
    }

    val valueState: s0_2
        get() {
            return ((this.secondary as b1_2) as p2_2).value as s0_2
        }

    /**
     * Returns the span builder that j creates lazily, or null while j has not yet added a span.
     */
    override fun g(): Any? {
        return this.primary as v_2?
    }

    override fun a(adjuster: a0_2, output: o_2, idGenerator: a9.k0_2) {

    }

    /**
     * Flag bit 4 in emoji.c means no span is added. In every case the method returns true.
     */
    override fun j(text: CharSequence, start: Int, end: Int, emoji: s_2): Boolean {
        if ((emoji.c and 0x4) > 0x0) {
            return true
        }
        if (this.primary == null) {
            // The text is wrapped on the first span only. Text that is not a Spannable is copied
            // into a SpannableString so that spans can be set; a Spannable is wrapped directly.
            if (text !is Spannable) {
                this.primary = v_2(SpannableString(text))
            } else {
                this.primary = v_2(text)
            }
        }
        (this.primary as v_2).setSpan(x5.t_2(emoji), start, end, 0x21)
        return true
    }

    /**
     * Returns the identity set that the type 25 constructor chose.
     */
    override fun h(): yo.c_2 {
        return this.secondary as yo.c_2
    }

    override fun apply(): q1 {
        return (primary as o0_2).f(secondary)
    }

    /**
     * Looks up a string resource by its name.
     *
     * @param stringResourceName Name of the string resource
     * @return the string, or null if there is no such resource
     */
    fun getStringByName(stringResourceName: String?): String? {
        val pkgName = secondary as String?
        val res = primary as Resources
        // getIdentifier returns 0 when no string of that name exists in the package, and that case
        // maps to null.
        val stringId = res.getIdentifier(stringResourceName, "string", pkgName)
        if (stringId == 0) {
            return null
        }
        return res.getString(stringId)
    }

    /**
     * Checks whether s is one of the active identity keys and logs the answer on every call.
     */
    override fun e(s: String): Boolean {
        val isIdentity = fo.g0_2.a((secondary as yo.c_2).a, s)
        (primary as CleverTapInstanceConfig)
            .d("ON_USER_LOGIN", "ConfigurableIdentityRepoisIdentity [Key: $s , Value: $isIdentity]")
        return isIdentity
    }

    /**
     * Reads a file under the app's files directory. Any exception, including a failed cast, is
     * logged and gives an empty string.
     */
    @Throws(IOException::class)
    fun readFile(fileName: String?): String {
        val config = primary as CleverTapInstanceConfig
        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var br: BufferedReader? = null

        try {
            val fileLocation =
                (secondary as Context).filesDir.toString() + "/" + fileName

            val fl = File(fileLocation)
            inputStream = FileInputStream(fl)
            val stringBuilder = StringBuilder()

            inputStreamReader = InputStreamReader(inputStream)
            br = BufferedReader(inputStreamReader)

            var receiveString: String? = ""

            // readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
            while (br.readLine().also { receiveString = it } != null) {
                stringBuilder.append(receiveString)
            }
            inputStream.close()
            return stringBuilder.toString()
        } catch (t: Exception) {
            config.c()
            h0_2.s(
                config.a,
                "[Exception While Reading: " + t.localizedMessage
            )
        } finally {
            // Closes whichever of the three objects were opened, on both the normal and the
            // exception path.
            inputStream?.close()
            inputStreamReader?.close()
            br?.close()
        }

        // Reached only after an exception was caught.
        return ""
    }

    /**
     * A transport failure is delivered in the same shape as in c: a successful u0_2 that wraps
     * Failure(t).
     */
    override fun i(call: dz.d_2<Any?>, t: Throwable) {
        (primary as dz.g<Any?>).c(secondary as dz.n_2<Any?>, u0_2.b<Any?>(Failure(t)))
    }

    override fun d(): Boolean {
        return true
    }

    /**
     * Every call builds a new tracker and a new repository, so nothing is shared between the
     * results of two calls.
     */
    override fun get(): Any {
        val keyValueStore: KeyValueStore = (primary as r_2).get() as KeyValueStore
        jy.s0_2.a
        val ioDispatcher = qy.d_2.c
        qu.b_2.d(ioDispatcher)
        val coroutineScope = (secondary as ex.c_2<*>).get() as ApplicationScope
        // One standard day is 86,400,000 ms. That is the period the tracker is given for the key
        // serverTimeDifferenceUpdateTimestamp.
        val duration: Duration = Duration.standardDays(1)
        val tracker = UpdateTimestampTracker(
            duration,
            keyValueStore,
            "serverTimeDifferenceUpdateTimestamp",
            coroutineScope
        )
        return ServerTimeRepository(keyValueStore, tracker, ioDispatcher)
    }

    /**
     * Returns null when no file is set, when the file is missing, or when reading fails. After a
     * failed read the file is deleted, so the next call also returns null.
     */
    fun readObjectFromFile(): Any? {
        val file: File = this.primary as File? ?: return null
        if (!file.exists()) {
            file.name
            return null
        }
        var stream: FileInputStream? = null
        var result: Any? = null
        var failed = false
        try {
            stream = FileInputStream(file)
            result = (this.secondary as mn.b_2).j(stream)
        } catch (e: Exception) {
            file.name
            Log.getStackTraceString(e)
            failed = true
        } finally {
            pp.c_2.h(stream)
        }
        // The stream has already been closed in the finally block before the failed file is
        // deleted.
        if (failed) {
            file.name
            file.delete()
        }
        return result
    }

    /**
     * Exceptions are swallowed, so the caller gets no signal of failure. FileOutputStream
     * truncates the old contents first, and a failed write then deletes the file.
     */
    fun writeObjectToFile(data: Any?) {
        val file: File = this.primary as File
        var stream: FileOutputStream? = null
        var failed = false
        try {
            // ou.p_2.b must report that the parent directory is usable before the file is opened;
            // otherwise the IOException takes the failure path.
            if (!ou.p_2.b(file)) {
                throw IOException("Cannot create parent directory!")
            }
            stream = FileOutputStream(file)
            (this.secondary as mn.b_2).i(stream, data)
        } catch (e: Exception) {
            file.name
            Log.getStackTraceString(e)
            failed = true
        } finally {
            pp.c_2.h(stream)
        }
        if (failed) {
            file.name
            file.delete()
        }
    }

    /** Moves an existing file aside as the backup (or drops it if a backup exists) and opens the file for writing. */
    @Throws(IOException::class)
    fun readMagicFileString(): v6.a_2 {
        // An existing base file is renamed to the backup only when no backup exists yet. If both
        // exist, the base is deleted and the backup is kept: with "data" and "data.bak" present,
        // "data" is removed. A failed rename is only logged.
        val backupFile = secondary as File
        val baseFile = primary as File
        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    v6.b_2.o("AtomicFile", "Couldn't rename file $baseFile to backup file $backupFile")
                }
            } else {
                baseFile.delete()
            }
        }
        try {
            return v6.a_2(baseFile)
        } catch (e: FileNotFoundException) {
            // On FileNotFoundException the parent directories are created and the open is tried
            // once more. mkdirs returns false when the directory already exists, and that case
            // also ends in IOException.
            val parentFile = baseFile.parentFile
            if (parentFile == null || !parentFile.mkdirs()) {
                throw IOException("Couldn't create $baseFile", e)
            }
            try {
                return v6.a_2(baseFile)
            } catch (e2: FileNotFoundException) {
                throw IOException("Couldn't create $baseFile", e2)
            }
        }
    }

    /**
     * Each dispatch method first forwards to the dispatcher of the parent fragment's manager with
     * onlyRecursive set to true. That dispatcher forwards to its own parent, so the call climbs to
     * the root.
     */
    fun dispatchOnFragmentPreAttached(f: Fragment, onlyRecursive: Boolean) {
        val fragmentManager = this.primary as FragmentManager
        val host = fragmentManager.x.b
        val parent = fragmentManager.z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPreAttached(f, true)
        }

        // With onlyRecursive true, as every ancestor receives it, each registration is skipped.
        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    /**
     * Runs the load on the repository's dispatcher. A failure is recorded with the slug and page
     * as strings, and the result is returned unchanged either way.
     */
    suspend fun getCuratorPlaylists(curatorSlug: String?, page: Int): Outcome<*> {
        val repository = primary as CuratorRepository
        val result = withContext(repository.dispatcher) {
            repository.loadCuratorPlaylists(curatorSlug, page)
        }
        if (result is Failure) {
            (secondary as CrashAnalytics).recordException(
                result.exception,
                mapOf("curatorSlug" to curatorSlug, "page" to page.toString()),
                "GetCuratorPlaylistsUseCase"
            )
        }
        return result
    }

    @Throws(IOException::class)
    fun writeJsonToFile(data: JSONObject?, folderPath: String?, fileName: String?) {
        data ?: return
        var fileWriter: Writer? = null
        try {
            if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName)) {
                return
            }
            // The lock is the class object, so writes and deletes from every instance are
            // serialized with one another.
            synchronized(ComponentDispatcher::class.java) {
                val parentDirectory = File((secondary as Context).filesDir, folderPath)
                // mkdir creates only one level, so a folderPath whose parent is missing makes the
                // method return without writing.
                if (!parentDirectory.exists() && !parentDirectory.mkdir()) {
                    return
                }
                val file = File(parentDirectory, fileName)
                val writer = FileWriter(file, false)
                fileWriter = writer
                writer.append(data.toString())
                writer.flush()
            }
        } catch (t: Exception) {
            t.printStackTrace()

            val config = primary as CleverTapInstanceConfig
            config.c()
            h0_2.s(
                config.a,
                "writeFileOnInternalStorage: failed" + t.localizedMessage
            )
            fileWriter?.close()
            return
        } catch (t: Throwable) {
            fileWriter?.close()
            throw t
        }
        // Normal path: the writer is closed after the lock has been released.
        fileWriter?.close()
    }

    /**
     * Deletes a path relative to the files directory under the same class lock as writeJsonToFile.
     * A missing file logs nothing.
     */
    fun deleteFile(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        try {
            synchronized(ComponentDispatcher::class.java) {
                val file = File((secondary as Context).filesDir, filePath)
                if (file.exists()) {
                    if (file.delete()) {
                        val config = primary as CleverTapInstanceConfig
                        config.c()
                        h0_2.s(
                            config.a,
                            "File Deleted:$filePath"
                        )
                    } else {
                        val config = primary as CleverTapInstanceConfig
                        config.c()
                        h0_2.s(
                            config.a,
                            "Failed to delete file$filePath"
                        )
                    }
                }
            }
        } catch (t: Exception) {
            t.printStackTrace()

            val config = primary as CleverTapInstanceConfig
            config.c()
            h0_2.s(config.a, "writeFileOnInternalStorage: failed$filePath Error:" + t.localizedMessage)
        }
    }

    /**
     * Same climb to the root as the other dispatch methods, for the pre-created event.
     */
    fun dispatchOnFragmentPreCreated(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPreCreated(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentCreated(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentCreated(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentActivityCreated(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentActivityCreated(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    /**
     * The only dispatch method whose loop acts on a registration. The lookup compares the fragment
     * by identity.
     */
    fun dispatchOnFragmentViewCreated(f: Fragment, v: View, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentViewCreated(f, v, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
            val fragmentManager = this.primary as FragmentManager

            if (f === callback.b as Fragment) {
                // The callback only waits for this fragment's view: unregister it, then attach the view.
                val registrations = fragmentManager.p.secondary as CopyOnWriteArrayList<g0_2>
                // The indexed scan and removeAt run under the list's lock so the index stays valid
                // against code that locks the same list. The break removes only the first matching
                // registration.
                synchronized(registrations) {
                    val size = registrations.size
                    for (i in 0 until size) {
                        if (registrations[i].a === callback) {
                            registrations.removeAt(i)
                            break
                        }
                    }
                }
                rc.c_2.r(v, callback.c as FrameLayout)
            }
        }
    }

    fun dispatchOnFragmentResumed(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentResumed(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    /** Walks the entries backwards from the head, returning the first value it can remove and dropping empty entries. */
    fun getDependentWorkIds(): Any? {
        val head = this.primary as jn.c_2
        var entry = head.d
        while (true) {
            if (entry == head) {
                return null
            }
            val key = entry.a
            var removed: Any? = null
            val size = entry.b?.size ?: 0
            if (size > 0) {
                removed = entry.b.removeAt(size - 0x1)
            }
            if (removed != null) {
                return removed
            }
            val previous = entry.d
            previous.c = entry.c
            entry.c.d = previous
            (this.secondary as HashMap<*, *>).remove(key)
            (key as jn.g).a()
            // entry.d is still valid after unlinking, because unlinking only rewires the
            // neighbours and leaves the entry's own links in place.
            entry = entry.d
        }
    }

    fun dispatchOnFragmentPaused(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentPaused(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    /**
     * A new key is linked just before head, at the end that getDependentWorkIds scans first. An
     * existing key keeps its position, and key.a() is called on the passed key.
     */
    fun addValue(key: jn.g, value: Any?) {
        val map = secondary as HashMap<jn.g, jn.c_2>
        var entry: jn.c_2? = map[key]
        if (entry == null) {
            entry = jn.c_2(key)
            entry.d = entry
            val head = primary as jn.c_2
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            map[key] = entry
        } else {
            key.a()
        }
        // The value list is created lazily, on the first value for the entry.
        if (entry.b == null) {
            entry.b = ArrayList<Any?>()
        }
        entry.b.add(value)
    }

    fun dispatchOnFragmentStarted(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentStarted(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentStopped(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentStopped(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentDestroyed(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentDestroyed(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentSaveInstanceState(f: Fragment, outState: Bundle, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentSaveInstanceState(f, outState, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentViewDestroyed(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentViewDestroyed(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentDetached(f: Fragment, onlyRecursive: Boolean) {
        val parent = (this.primary as FragmentManager).z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentDetached(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    fun dispatchOnFragmentAttached(f: Fragment, onlyRecursive: Boolean) {
        val fragmentManager = this.primary as FragmentManager
        val host = fragmentManager.x.b
        val parent = fragmentManager.z

        if (parent != null) {
            parent.parentFragmentManager.p.dispatchOnFragmentAttached(f, true)
        }

        for (holder in this.secondary as CopyOnWriteArrayList<g0_2>) {
            if (onlyRecursive) {
                continue
            }

            val callback = holder.a
        }
    }

    /**
     * Passes null purchases to the processor when the purchase history is null.
     */
    suspend fun processTransaction(request: TransactionRequest?) {
        val processor: GoogleTransactionProcessor = secondary as GoogleTransactionProcessor
        val history = (primary as IapManager).fetchPurchaseHistory()
        val purchases = history?.purchases
        processor.process(request, purchases)
    }

    /** Runs the use case selected by [type]. */
    suspend fun execute(): Any {
        when (type) {
            14 -> {
                val filtersManager = primary as ChannelFiltersManager
                // A successful result keeps only the filters whose isEnabled is true. A failure is
                // reported under the use-case name and returned as a new Failure with the same
                // exception.
                return when (val result = filtersManager.fetchFilters(m1_2(2, 1, null))) {
                    is Success<*> -> Success((result.value as Iterable<*>).filter { (it as ChannelFilter).isEnabled })
                    is Failure -> {
                        CrashAnalytics.reportException(
                            secondary as CrashAnalytics,
                            result.exception,
                            "GetChannelFiltersUseCase"
                        )
                        Failure(result.exception)
                    }
                }
            }
            else -> {
                (primary as CacheableContentManager).clear()
                (secondary as CacheableImageManager).clear()
                return Unit
            }
        }
    }

    /**
     * Outside offline mode the list comes back as is. In offline mode it keeps, in their original
     * order, only channels whose id belongs to an offline-enabled entry. For example, ids [1, 2,
     * 3] with entry 2 enabled and entry 3 disabled give [2].
     */
    fun filterOfflineChannels(channels: List<Channel>): List<Channel> {
        if ((primary as OnUserConnectivityModeUpdateUseCase).currentMode() !is OfflineMode) {
            return channels
        }
        val entries = (secondary as OnOfflineEnabledChannelsUpdatedUseCase).currentEntries()
        val contentIds: MutableList<Long> = ArrayList()
        for (item in entries) {
            val entry = item as OfflineChannelEntry
            var contentId: Long? = entry.channel.channelId()
            if (!entry.status.isOfflineEnabled()) {
                contentId = null
            }
            // Entries with a null channel id are skipped as well as disabled ones.
            if (contentId != null) {
                contentIds.add(contentId)
            }
        }
        // The set makes each membership test a hash lookup, and duplicate ids collapse.
        val uniqueDownloadIds: Set<Long> = contentIds.toSet()
        return channels.filter { channel ->
            channel.id in uniqueDownloadIds
        }
    }

    override fun toString(): String {
        return when (type) {
            10 -> {
                // Walks from head.c through the c links and prints each key with its value count,
                // as in "GroupedLinkedMap( {k1:2}, {k2:0} )". An empty map prints
                // "GroupedLinkedMap(  )".
                val result: StringBuilder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as jn.c_2
                var hasEntries = false
                var path = head.c

                while (path != head) {
                    result.append('{')
                    result.append(path.a)
                    result.append(':')
                    result.append(path.b?.size ?: 0)
                    result.append("}, ")
                    path = path.c
                    hasEntries = true
                }
                if (hasEntries) {
                    // Removes the trailing ", " left after the last entry.
                    result.delete(result.length - 2, result.length)
                }
                result.append(" )").toString()
            }
            26 -> "ObservableProperty(value=$primary)"
            else -> super.toString()
        }
    }

    override fun f(function: br.g?): Boolean {
        return true
    }
}
