/*
 * One class plays many unrelated roles, chosen by kind: each constructor stores that role's
 * collaborators in payload and secondary, and each method casts them back. A method therefore
 * works only on an instance built by the matching constructor, and a wrong kind fails with a
 * ClassCastException at the first cast. The roles include Firebase sign-in completion, JSON call
 * adaptation, a RecipientRepository provider, social re-authentication, saving the media-control
 * mode, a seek-point search over buffered stream bytes, a lock-file holder, action-mode callbacks
 * and loading manifest meta-data. The meta-data path fills companion fields that every instance in
 * the process shares.
 */
package app.core6

import viewcompat.InsetsSupport
import viewcompat.ViewSupport

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.animation.Animation

import logging.ConfigLog

import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.framework.auth.login.LoginErrorException
import com.google.android.gms.common.api.internal.g0_2
import com.google.android.gms.common.api.internal.i0_2
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.internal.zzx

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList

import modecallback.CallbackWrapper

import account.AccountManager
import account.AuthFailure
import account.AuthOutcome

import collection.SimpleMap

import actionmode.SupportActionMode
import analytics.CrashAnalytics
import analytics.MarketingAnalytics
import analytics.PushAnalytics
import apps.AppLookup
import authflow.AuthRepository
import authflow.TokenRequestListener
import awaiting.PendingContinuation
import bytes.ByteQueue
import bytes.ByteSequence
import bytes.SequenceOptions
import callbacks.TokenCallback
import common.RecipientRepository
import connectivity.ConnectivityModeManager
import delegate.CompatDelegate
import delegate.FadeOutListener
import diagnostics.TaggedLogger
import fonts.FontResult
import host.SessionHost
import inject.InstanceProvider
import json.JsonMapper
import json.JsonStrings
import listeners.SuccessListener
import media.ByteReader
import media.MediaBytes
import media.PtsConverter
import mediacontrols.MediaControlManager
import mediacontrols.MediaControlMode
import menu.MenuModel
import menu.MenuWrapper
import modules.RepositoryModule
import network.ApiCall
import network.ApiCallAdapter
import network.JsonApiCall
import packets.Packet
import packets.PacketException
import packets.PacketSpec
import psreader.ScrParser
import psreader.StartCodes
import remote.RecipientProvider
import results.Resumption
import scheduling.ScheduledEventNotifier
import seek.SearchResult
import seek.SeekableInput
import seek.TimestampSearcher
import social.SocialAuthError
import social.SocialToken
import sources.LocalSource
import sources.Recipient
import storage.LocalSourceProvider
import text.StringConcat
import tracking.TaskTracker
import work.DeferredTask

/**
 * The interfaces are implemented once for all kinds, so each override is meaningful only for the
 * kind whose constructor stored the types that override casts to.
 */
class MultiTypeWrapper : OnCompleteListener<Any>, ApiCallAdapter, InstanceProvider, TimestampSearcher {

    /**
     * The role tag, fixed at construction. For example, 4 is a parameter list, 11 a call adapter,
     * 21 a lock file, 25 an update-dialog helper and 0 a manifest-config loader.
     */
    @JvmField
    val kind: Int

    /**
     * Main per-kind object. Its type depends entirely on kind, such as a Type for 11, a lock-file
     * name for 21 or a Context for 25.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Second per-kind object, and sometimes mutable state: lockFile stores the open channel here,
     * buildPackets the last built packet, and releaseSession clears it.
     */
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, payload: Any?, secondary: Any?) {
        this.kind = kind
        this.payload = payload
        this.secondary = secondary
    }

    /**
     * Process-wide configuration written by the meta-data constructor and read through these
     * fields. Every instance sees the same values.
     */
    companion object {
        @JvmField
        var instance: MultiTypeWrapper? = null
        @JvmField
        var accountId: String? = null
        @JvmField
        var token: String? = null
        @JvmField
        var region: String? = null
        @JvmField
        var proxyDomain: String? = null
        @JvmField
        var spikyProxyDomain: String? = null
        @JvmField
        var notificationIcon: String? = null
        @JvmField
        var useGoogleAdId = false
        @JvmField
        var disableAppLaunched = false
        @JvmField
        var inAppExclude: String? = null
        @JvmField
        var sslPinning = false
        @JvmField
        var backgroundSync = false
        @JvmField
        var useCustomId = false
        @JvmField
        var fcmSenderId: String? = null
        @JvmField
        var appPackage: String? = null
        @JvmField
        var beta = false
        @JvmField
        var intentService: String? = null
        /**
         * Holds only 0 or 1. The meta-data constructor forces any other parsed value, or any parse
         * failure, back to 0.
         */
        @JvmField
        var encryptionLevel = 0

        /**
         * Builds a kind-2 wrapper holding the raw strings and a byte sequence per string, both in
         * the same order.
         */
        @JvmStatic
        fun fromStrings(vararg strings: String?): MultiTypeWrapper {
            return try {
                // One slot per input string. The buffer is drained on every pass, so each slot
                // holds only that string's bytes.
                val arr = arrayOfNulls<ByteSequence>(strings.size)
                val buffer = ByteQueue()
                for (i in strings.indices) {
                    JsonStrings.writeQuoted(buffer, strings[i])
                    // Drops the first byte of the quoted output, then takes everything still
                    // buffered as this string's sequence.
                    buffer.readByte()
                    arr[i] = buffer.readSequence(buffer.size)
                }
                // The array is cloned, so later changes the caller makes to its vararg array do
                // not reach the stored copy.
                MultiTypeWrapper(
                    2,
                    strings.clone(),
                    SequenceOptions.of(arr)
                )
            } catch (e: IOException) {
                // An IOException from the in-memory buffer is treated as impossible and rethrown
                // as an AssertionError.
                throw AssertionError(e)
            }
        }

        /**
         * Returns the entry's toString(), or null when the key is absent or the lookup throws. For
         * example, an integer entry 1 becomes "1", which the "1" == checks below match.
         */
        @JvmStatic
        fun readMetaValue(metaData: Bundle, key: String): String? {
            try {
                val value = metaData[key]
                if (value != null) {
                    return value.toString()
                }
            } catch (t: Throwable) {
                // Ignore
            }
            return null
        }

        /**
         * Lazy singleton guarded by the class lock. The first caller's context loads the config
         * (kind 0), and later calls ignore their context.
         */
        @JvmStatic
        fun getInstance(context: Context): MultiTypeWrapper {
            synchronized(MultiTypeWrapper::class.java) {
                if (this.instance == null) {
                    // Kind 0 takes the else branch of the Context constructor, so creating the
                    // singleton loads all the manifest fields.
                    this.instance = MultiTypeWrapper(context, 0)
                }
                return this.instance!!
            }
        }
    }

    /**
     * The flag is not stored, so this builds the same state as the three-argument constructor.
     */
    constructor(kind: Int, payload: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.payload = payload
        this.secondary = secondary
    }

    /**
     * Leaves payload and secondary null. The flag is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 20. A null image leaves payload null.
     */
    constructor(image: WebImage?) {
        this.kind = 20
        this.payload = image?.b
    }

    /**
     * Kind 4: an empty list that addParam fills and toString prints, labelled with the owner's
     * class name.
     */
    constructor(owner: Any?) {
        this.kind = 4
        this.secondary = owner
        this.payload = ArrayList<Any>()
    }

    constructor(
        paramAnalytics: MarketingAnalytics,
        paramPushAnalytics: PushAnalytics
    ) {
        this.kind = 15
        this.payload = paramAnalytics
        this.secondary = paramPushAnalytics
    }

    constructor(
        paramMediaPlayerManager: MediaControlManager,
        paramPushAnalytics: PushAnalytics
    ) {
        this.kind = 19
        this.payload = paramMediaPlayerManager
        this.secondary = paramPushAnalytics
    }

    constructor(
        paramAccountManager: AccountManager,
        paramCrashAnalytics: CrashAnalytics
    ) {
        this.kind = 9
        this.payload = paramAccountManager
        this.secondary = paramCrashAnalytics
    }

    constructor(
        paramScheduledEventNotifier: ScheduledEventNotifier,
        paramConnectivityModeManager: ConnectivityModeManager
    ) {
        this.kind = 23
        this.payload = paramScheduledEventNotifier
        this.secondary = paramConnectivityModeManager
    }

    /**
     * Kind 11, backing getSuccessType and adaptCall.
     */
    constructor(
        successType: Type,
        moshi: JsonMapper
    ) {
        this.kind = 11
        this.payload = successType
        this.secondary = moshi
    }

    /**
     * Any kind other than 13 gets an in-memory byte stream: writes through the DataOutputStream in
     * secondary collect in the ByteArrayOutputStream in payload.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            // A direct buffer with a fixed capacity of 500 bytes. It never grows.
            13 -> {
                payload = ByteBuffer.allocateDirect(500)
            }
            else -> {
                val byteArrayOutputStream = ByteArrayOutputStream(512)
                this.payload = byteArrayOutputStream
                this.secondary = DataOutputStream(byteArrayOutputStream)
            }
        }
    }

    /**
     * Kind 21. lockFile locks this name plus ".lck", so "data/app" locks "data/app.lck".
     */
    constructor(filename: String) {
        this.kind = 21
        this.payload = StringConcat.append(filename, ".lck")
    }

    /**
     * Kind 14. The module argument is not kept; get() uses only the two providers.
     */
    constructor(
        module: RepositoryModule?,
        localSourceProvider: LocalSourceProvider?,
        recipientProvider: RecipientProvider?
    ) {
        this.kind = 14
        this.payload = localSourceProvider
        this.secondary = recipientProvider
    }

    /**
     * Kind 25 prepares openUpdateUrl. Any other kind loads the manifest meta-data into the
     * companion fields and stores the channel id and identifier list on this instance.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                payload = context
                secondary = TaggedLogger("UpdateRequiredDialogNavigationImpl")
            }
            else -> {
                // A failed lookup is ignored, and the empty Bundle below makes every key read as
                // null.
                var metaData: Bundle? = null
                try {
                    metaData = context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    ).metaData
                } catch (t: Throwable) {
                    // Ignore
                }
                if (metaData == null) {
                    metaData = Bundle()
                }
                // These fields are filled only when still null, so values set earlier, or by an
                // earlier instance, are kept. The fields below are overwritten on every
                // construction.
                if (accountId == null) {
                    accountId = readMetaValue(
                        metaData,
                        "CLEVERTAP_ACCOUNT_ID"
                    )
                }
                if (token == null) {
                    token = readMetaValue(metaData, "CLEVERTAP_TOKEN")
                }
                if (region == null) {
                    region = readMetaValue(metaData, "CLEVERTAP_REGION")
                }
                if (proxyDomain == null) {
                    proxyDomain = readMetaValue(
                        metaData,
                        "CLEVERTAP_PROXY_DOMAIN"
                    )
                }
                if (spikyProxyDomain == null) {
                    spikyProxyDomain = readMetaValue(
                        metaData,
                        "CLEVERTAP_SPIKY_PROXY_DOMAIN"
                    )
                }
                // Overwritten each time, even with null when the key is missing.
                notificationIcon = readMetaValue(
                    metaData,
                    "CLEVERTAP_NOTIFICATION_ICON"
                )
                // Flags are true only for an entry whose string is exactly "1". Both "true" and a
                // missing key give false.
                useGoogleAdId = "1" == readMetaValue(
                    metaData,
                    "CLEVERTAP_USE_GOOGLE_AD_ID"
                )
                disableAppLaunched = "1" == readMetaValue(
                    metaData,
                    "CLEVERTAP_DISABLE_APP_LAUNCHED"
                )
                inAppExclude = readMetaValue(
                    metaData,
                    "CLEVERTAP_INAPP_EXCLUDE"
                )
                sslPinning = "1" == readMetaValue(
                    metaData,
                    "CLEVERTAP_SSL_PINNING"
                )
                backgroundSync = "1" == readMetaValue(
                    metaData,
                    "CLEVERTAP_BACKGROUND_SYNC"
                )
                useCustomId = "1" == readMetaValue(
                    metaData,
                    "CLEVERTAP_USE_CUSTOM_ID"
                )
                fcmSenderId = readMetaValue(
                    metaData,
                    "FCM_SENDER_ID"
                )
                // A missing key makes parseInt receive null and throw. That lands in the catch,
                // which sets level 0 with a warning.
                try {
                    val parsedLevel = Integer.parseInt(
                        readMetaValue(
                            metaData,
                            "CLEVERTAP_ENCRYPTION_LEVEL"
                        )
                    )
                    // For example, "1" is kept, while "2" falls to 0 with an info message.
                    if (parsedLevel in 0..1) {
                        encryptionLevel = parsedLevel
                    } else {
                        encryptionLevel = 0
                        ConfigLog.info(
                            "Supported encryption levels are only 0 and 1. Setting it to 0 by default"
                        )
                    }
                } catch (t: Throwable) {
                    // The cause passed to the log is the throwable's cause, not the throwable
                    // itself.
                    encryptionLevel = 0
                    ConfigLog.warn(
                        "Unable to parse encryption level from the Manifest, Setting it to 0 by default",
                        t.cause
                    )
                }
                // Removes every "id:" occurrence, so "id:12345" becomes "12345".
                if (fcmSenderId != null) {
                    fcmSenderId = fcmSenderId!!.replace("id:", "")
                }
                appPackage = readMetaValue(metaData, "CLEVERTAP_APP_PACKAGE")
                beta = "1" == readMetaValue(metaData, "CLEVERTAP_BETA")
                if (intentService == null) {
                    intentService = readMetaValue(
                        metaData,
                        "CLEVERTAP_INTENT_SERVICE"
                    )
                }

                // Unlike the fields above, the channel id is per instance.
                payload = readMetaValue(metaData, "CLEVERTAP_DEFAULT_CHANNEL_ID")

                val identifiers: String? = readMetaValue(metaData, "CLEVERTAP_IDENTIFIER")

                // Splits on commas and drops only trailing empty parts: "Email,Phone," gives
                // [Email, Phone], while "a,,b" keeps the empty middle entry. A null or empty value
                // gives IdentifierDefaults.VALUES.
                secondary = if (!TextUtils.isEmpty(identifiers)) {
                    identifiers?.split(",")
                        ?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()
                } else {
                    IdentifierDefaults.VALUES
                }
            }
        }
    }

    /**
     * Kind 1, backing findSeekPoint and resetPacketState. The ByteReader is the scratch buffer
     * reused by each search.
     */
    constructor(converter: PtsConverter) {
        kind = 1
        payload = converter
        secondary = ByteReader()
    }

    constructor(animation: Animation) {
        kind = 3
        payload = animation
        secondary = null
    }

    /**
     * Wraps the single animator in an AnimatorSet that plays it, leaving payload null. The
     * Animation constructor does the reverse.
     */
    constructor(animator: Animator) {
        kind = 3
        payload = null
        secondary = AnimatorSet()
        (secondary as AnimatorSet).play(animator)
    }

    /**
     * Kind 24. releaseSession acts only once something has put a non-null value in secondary.
     */
    constructor(host: SessionHost) {
        kind = 24
        payload = host
    }

    /**
     * Points the scratch reader at MediaBytes.EMPTY, so no bytes from an earlier search stay
     * readable.
     */
    override fun resetPacketState() {
        (secondary as ByteReader).resetData(
            MediaBytes.EMPTY.size,
            MediaBytes.EMPTY
        )
    }

    /**
     * Kind 7 drops a finished task from the tracker. Any other kind treats the task as a Firebase
     * sign-in and resumes the continuation with a token or an error.
     */
    override fun onComplete(task: Task<Any>) {
        when (kind) {
            7 -> {
                val taskExecutor = payload as TaskTracker
                val taskListener = secondary as TaskCompletionSource<*>

                // Removal happens under the tracker's lock, the same lock that guards pending. A
                // source that is already absent is simply not removed.
                synchronized(taskExecutor.lock) { taskExecutor.pending.remove(taskListener) }
            }
            else -> {
                // Everything in the try, including task.result on a failed task, routes failures
                // into one SocialAuthError.
                val authRepository = payload as AuthRepository
                val continuation = secondary as PendingContinuation
                try {
                    // A null first member aborts with LoginErrorException, which the catch below
                    // turns into an error for the continuation.
                    val user = (task.result as AuthResult).let {
                        it as zzx
                        it.a
                    } ?: throw LoginErrorException()

                    val authUser = (task.result as AuthResult).let {
                        it as zzx
                        it.b
                    }

                    // The email falls back to "" when either the second member or its own member
                    // is null, so TokenCallback never gets null.
                    val email = if (authUser == null || authUser.a == null) ""  else authUser.a

                    // The FirebaseAuth instance is chosen by looking up an app by name through
                    // AppLookup. The returned task is what the code names idTokenTask.
                    val idTokenTask = FirebaseAuth.getInstance(AppLookup.byName(user.c)).c(user)
                    // Success, cancel and failure each get a listener bound to the same
                    // continuation, so whichever outcome occurs resumes it. Only the failure
                    // listener also gets the repository.
                    idTokenTask.addOnSuccessListener(
                        SuccessListener(TokenCallback(continuation, user, email, 13), 19))
                    idTokenTask.addOnCanceledListener(TokenRequestListener(continuation))
                    idTokenTask.addOnFailureListener(TokenRequestListener(continuation, authRepository))
                } catch (e: Throwable) {
                    // The flag is true only when the cause is a
                    // FirebaseAuthUserCollisionException. The cause is checked, not the caught
                    // exception itself.
                    Resumption.resumeWithError(
                        continuation,
                        SocialAuthError((e.cause as? FirebaseAuthUserCollisionException) != null, e)
                    )
                }
            }
        }
    }

    /**
     * Kind 11: the Type handed to the constructor.
     */
    override fun getSuccessType(): Type {
        return payload as Type
    }

    /**
     * Wraps every call with the same stored mapper. A new JsonApiCall is made per call.
     */
    override fun adaptCall(call: ApiCall): Any {
        return JsonApiCall(secondary as JsonMapper, call)
    }

    /**
     * Kind 4: stores key, "=" and the value's string as one entry. A null value is stringified as
     * "null", not skipped.
     */
    fun addParam(obj: Any?, key: String?) {
        val paramString = StringConcat.join(key, "=", obj.toString())
        (payload as ArrayList<String>).add(paramString)
    }

    /**
     * Kind 14: asks both providers on each call, so every call returns a fresh
     * RecipientRepository.
     */
    override fun get(): Any {
        val localSource = (payload as LocalSourceProvider).get() as LocalSource
        val remoteRecipient = (secondary as RecipientProvider).get() as Recipient
        return RecipientRepository(localSource, remoteRecipient)
    }

    /**
     * Kind 9: forwards the token's four fields and a null fifth argument to the account manager.
     */
    suspend fun reauthenticate(credentials: SocialToken, thirdPartyAuthIntention: ThirdPartyAuthIntention): AuthOutcome {
        val result = (payload as AccountManager).authenticate(
            credentials.provider,
            credentials.userId,
            credentials.token,
            credentials.secret,
            null,
            thirdPartyAuthIntention
        )
        // Failures are recorded under the "SocialReAuthUseCase" tag but still returned unchanged
        // to the caller.
        if (result is AuthFailure) {
            CrashAnalytics.recordError(secondary as CrashAnalytics, result.error, "SocialReAuthUseCase")
        }
        return result
    }

    /**
     * Kind 19: saves the mode, unless the standard-mode guard skips it, then logs the selection.
     * The analytics event is sent even when saving was skipped.
     */
    suspend fun applyMediaControls(mode: MediaControlMode) {
        val analytics = secondary as PushAnalytics
        val manager = payload as MediaControlManager
        run save@{
            // Standard mode is only stored while the count is positive
            if (mode == MediaControlMode.STANDARD) {
                // A null session value counts as 0. For example, STANDARD with a count of 0 stores
                // nothing.
                val value = manager.sessionState.sessions.value
                if ((value?.count ?: 0) <= 0) {
                    return@save
                }
            }
            // The mode state and the boolean preference are written together. The preference is
            // true only for LEGACY.
            manager.modeState.setMode(mode)
            val legacy = mode == MediaControlMode.LEGACY
            manager.preferences.store.putBoolean("useLegacyExternalMediaControl", legacy)
        }
        // Exhaustive over the two modes, so adding a third mode requires a branch here.
        when (mode) {
            MediaControlMode.STANDARD -> {
                PushAnalytics.logEvent(analytics, "Standard Media Controls Selected")
            }
            MediaControlMode.LEGACY -> {
                PushAnalytics.logEvent(analytics, "Legacy Media Controls Selected")
            }
        }
    }

    /**
     * Kind 1: scans up to 20000 peeked bytes from the current position for start code 442 followed
     * by a readable SCR. It returns an exact time with the start position, a nearby byte position
     * with 0, or the last earlier SCR with -2.
     */
    override fun findSeekPoint(input: SeekableInput, timeUs: Long): SearchResult {
        val startPosition = input.position
        // For example, length 1,000,000 at position 999,000 gives limit 1000. Peeking does not
        // advance the input.
        val limit = Math.min(20000L, input.length - startPosition).toInt()
        val scratch = secondary
        scratch as ByteReader
        scratch.resetLimit(limit)
        // Peeks into the reader's own array, so its capacity must cover limit, as set up by
        // resetLimit.
        input.peek(0, scratch.data, limit)

        var lastPackEndPosition = -1
        var lastScrHeaderPosition = -1
        // -9223372036854775807L marks an unset timestamp
        var lastScrPts = -9223372036854775807L

        // Four bytes are needed for peekInt. Non-matching bytes are stepped one at a time to find
        // the code at any alignment.
        while (scratch.bytesLeft() >= 4) {
            val nextStartCode = StartCodes.peekInt(scratch.position, scratch.data)
            if (nextStartCode != 442) {
                scratch.skipBytes(1)
                continue
            }

            scratch.skipBytes(4)
            // An unreadable SCR still lets the pack be skipped below, but it does not update
            // lastScrPts.
            val pts = ScrParser.readScr(scratch)
            if (pts != -9223372036854775807L) {
                val scrTimeUs = (payload as PtsConverter).toUs(pts)

                // The first SCR already past the target returns the start position with its time
                // (-1) when nothing earlier was seen; otherwise it returns the previous SCR's
                // recorded position (0).
                if (scrTimeUs > timeUs) {
                    return if (lastScrPts == -9223372036854775807L) {
                        SearchResult(scrTimeUs, startPosition, -1)
                    } else {
                        SearchResult(
                            -9223372036854775807L,
                            startPosition + lastScrHeaderPosition,
                            0
                        )
                    }
                } else if (scrTimeUs + 100000L > timeUs) {
                    // Within 100,000 µs before the target counts as a hit. For example, target
                    // 5,000,000 and SCR 4,950,000 gives 5,050,000 > target, so the position after
                    // this SCR is returned.
                    return SearchResult(
                        -9223372036854775807L,
                        startPosition + scratch.position.toLong(),
                        0
                    )
                }

                // An SCR more than 100,000 µs early is remembered. The recorded position is just
                // after the SCR bytes, relative to startPosition.
                lastScrPts = scrTimeUs
                lastScrHeaderPosition = scratch.position
            }

            // The reader's limit, used to end the scan whenever the remaining data is too short to
            // skip a field.
            val payloadStartPosition = scratch.limit
            // Skips the rest of the pack; on short data the position moves to the limit
            run skipPack@{
                // Moving to the limit leaves no bytes left, so the outer loop ends after recording
                // this position.
                if (scratch.bytesLeft() < 10) {
                    scratch.moveTo(payloadStartPosition)
                    return@skipPack
                }

                scratch.skipBytes(9)
                // Only the low three bits count, so 0 to 7 stuffing bytes follow.
                val stuffingLength = scratch.readUnsignedByte() and 7
                if (scratch.bytesLeft() < stuffingLength) {
                    scratch.moveTo(payloadStartPosition)
                    return@skipPack
                }
                scratch.skipBytes(stuffingLength)

                if (scratch.bytesLeft() < 4) {
                    scratch.moveTo(payloadStartPosition)
                    return@skipPack
                }

                var nextNonPesKey: Int = StartCodes.peekInt(scratch.position, scratch.data)
                // A 443 code is followed by a two-byte length, and that many bytes are skipped.
                if (nextNonPesKey == 443) {
                    scratch.skipBytes(4)
                    val systemHeaderLength = scratch.readUnsignedShort()

                    if (scratch.bytesLeft() < systemHeaderLength) {
                        scratch.moveTo(payloadStartPosition)
                        return@skipPack
                    } else {
                        scratch.skipBytes(systemHeaderLength)
                    }
                }

                // Skips consecutive packets whose code starts with bytes 00 00 01 (ushr 8 == 1),
                // stopping at 442, 441 or any other value.
                while (scratch.bytesLeft() >= 4) {
                    nextNonPesKey = StartCodes.peekInt(scratch.position, scratch.data)
                    if (nextNonPesKey == 442
                        || nextNonPesKey == 441
                        || (nextNonPesKey ushr 8) != 1
                    ) {
                        break
                    } else {
                        scratch.skipBytes(4)
                        if (scratch.bytesLeft() < 2) {
                            scratch.moveTo(payloadStartPosition)
                            break
                        }
                        // Lengths running past the data are clamped to the limit, so the loop
                        // cannot overshoot.
                        val pesPacketLength = scratch.readUnsignedShort()
                        scratch.moveTo(
                            Math.min(
                                scratch.limit,
                                scratch.position + pesPacketLength
                            )
                        )
                    }
                }
            }

            // Marks where the next search would resume, used only by the -2 result.
            lastPackEndPosition = scratch.position
        }

        // No SCR before the data ran out gives NOT_FOUND. Otherwise the last early SCR is returned
        // with -2, and the caller is expected to search further on.
        return if (lastScrPts != -9223372036854775807L) {
            SearchResult(
                lastScrPts,
                startPosition + lastPackEndPosition,
                -2
            )
        } else {
            SearchResult.NOT_FOUND
        }
    }

    /**
     * Each spec of type 1 overwrites secondary, so the last one wins. A PacketException on it sets
     * null even after an earlier success. A list without type 1 leaves secondary unchanged.
     */
    fun buildPackets(list: ArrayList<PacketSpec>) {
        for (index in 0 until list.size) {
            if (list[index].type == 1) {
                val spec = list[index]
                val packet: Packet? = try {
                    Packet(spec)
                } catch (exception: PacketException) {
                    null
                }
                secondary = packet
            }
        }
    }

    /**
     * Kind 21. This is a no-op once a channel is held, so repeated calls keep the first lock.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val fileName = payload as String

        if (secondary == null) {
            try {
                val file = File(fileName)
                val parentFile: File? = file.parentFile

                parentFile?.mkdirs()

                // The channel is stored before lock() so the catch can close it if locking fails.
                // FileOutputStream truncates an existing file.
                val channel: FileChannel? = FileOutputStream(file).channel
                secondary = channel
                channel?.lock()
            } catch (t: Throwable) {
                (secondary as FileChannel?)?.close()
                // Cleared so a later call can retry. The failure is rethrown as
                // IllegalStateException with the file name.
                secondary = null
                throw IllegalStateException("Unable to lock file: '$fileName'.", t)
            }
        }
    }

    /**
     * Kind 25. When no activity can handle the URL, the error is logged through the stored logger
     * instead of thrown.
     */
    fun openUpdateUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            (payload as Context).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            (secondary as TaggedLogger).error("Failed to open update activity: " + e.message)
        }
    }

    /**
     * Forwards destruction to the wrapped callback first, then resets the delegate's action-mode
     * UI.
     */
    fun finishActionMode(mode: SupportActionMode) {
        val callback = payload as CallbackWrapper
        val wrapper = callback.wrapActionMode(mode)
        (callback.callback as ActionMode.Callback).onDestroyActionMode(wrapper)

        // Cancels a pending popup show, so it cannot appear after the mode has ended.
        with(secondary as CompatDelegate) {
            if (this.actionModePopup != null) {
                this.window.decorView.removeCallbacks(this.showActionModePopup)
            }

            if (this.actionModeView != null) {
                // Any running fade is cancelled before the new fade to 0 starts, so the two
                // animations cannot compete. The new one becomes fadeAnimator.
                this.fadeAnimator?.cancel()

                val fade = ViewSupport.animate(this.actionModeView)
                fade.alpha(0.0f)
                this.fadeAnimator = fade
                fade.setListener(FadeOutListener(this@MultiTypeWrapper, 2))
            }

            // Cleared before the insets request and updateState, so both see no active mode.
            this.actionMode = null

            val group = this.subDecor

            InsetsSupport.requestApplyInsets(group) // Notify the layout needs to be re-applied.
            this.updateState()
        }
    }

    /**
     * Requests insets first, then lets the wrapped callback prepare the mode with a wrapped menu.
     */
    fun prepareActionMode(mode: SupportActionMode, menu: Menu): Boolean {
        val delegate = secondary as CompatDelegate

        val group = delegate.subDecor
        InsetsSupport.requestApplyInsets(group) // Notify the layout needs to be re-applied.

        val callback = payload as CallbackWrapper
        val callback2 = callback.callback as ActionMode.Callback
        val n = callback.wrapActionMode(mode)

        // Caches one wrapper per original menu, so repeated prepares reuse it. The menu must be a
        // MenuModel the first time it is wrapped.
        val menus = callback.menus as SimpleMap<Menu, Menu>
        var wrapper = menus.get(menu) as Menu?
        if (wrapper == null) {
            wrapper = MenuWrapper(callback.context as Context, menu as MenuModel)
            menus.put(menu, wrapper)
        }
        // The callback's own return value decides whether the menu is refreshed.
        return callback2.onPrepareActionMode(n, wrapper)
    }

    /**
     * Result code 0 hands the typeface to the executor in a DeferredTask. Any other code goes in
     * an i0_2 with the recipient.
     */
    fun dispatchFontResult(result: FontResult) {
        val executor = secondary as g0_2
        val recipient = payload as Recipient
        val resultCode = result.resultCode
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(DeferredTask(14, recipient, typeface, false))
            return
        }
        executor.execute(i0_2(recipient, resultCode, 3))
    }

    /**
     * Clears secondary before releasing, so a second call finds null and does nothing.
     */
    fun releaseSession() {
        if (secondary != null) {
            secondary = null
            (payload as SessionHost).release(true)
        }
    }

    /**
     * Only kind 4 gets a custom form, OwnerClass{entry, entry}. Other kinds use the default form.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> {
                val stringBuilder = StringBuilder(100)
                // Kind 4 always has a non-null owner here, because its constructor stores it. A
                // null owner would throw at the !!.
                stringBuilder.append(secondary!!::class.java.simpleName).append('{')
                val list = payload as ArrayList<*>
                val size = list.size
                for (index2: Int in 0 until size) {
                    stringBuilder.append(list[index2] as String)
                    if (index2 < size - 1) stringBuilder.append(", ")
                }
                stringBuilder.append('}').toString()
            }
            else -> super.toString()
        }
    }
}
