/*
 * Each instance wraps one payload object, and its kind number picks how it is used. Every method
 * casts payload to the type that method needs, so a method called on an instance built for another
 * purpose fails with a ClassCastException. Only the kind-only constructor, create and get branch
 * on kind. The other methods depend on payload alone: copying a stream to a file, gzip
 * serialization, building audio attributes, media-browser messaging and results, pointer tracking,
 * cached settings, XML location lookups and menu forwarding.
 */
package app.core3

import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.browse.MediaBrowser
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.service.media.MediaBrowserService
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import app.collection.LongMap
import app.common.BasicSettingsTransform
import app.core.TaggedHolder2
import app.core4.ValueProvider
import app.delegate.ToolbarCallbackAdapter
import app.encoding.EncoderOptions
import app.encoding.FileEncoder
import app.events.ProducedChanges
import app.favorites.FavoritesPlaylistManager
import app.files.FileStore
import app.history.ChannelListenHistoryProvider
import app.history.PlaylistListenHistoryProvider
import app.history.RemoteListenHistoryDataSource
import app.inject.SourceProvider
import app.io.Streams
import app.layout.PositionCalculator
import app.library.FollowedChannelsManager
import app.library.ListenHistoryManager
import app.loaders.UriLoader
import app.menu.MenuCallback
import app.menu.OptionsMenu
import app.pointer.PointerChange
import app.pointer.PointerEventData
import app.pointer.PointerSnapshot
import app.pool.BufferPool
import app.serial.ObjectSerializer
import app.settings.Settings
import app.settings.SettingsTransform
import app.source.DataSource
import app.storage.StreamSerializer
import app.transform.TaggedTransform
import app.util.IoUtils
import app.view.MenuItemHandler
import app.widget.MenuItemClickListener
import app.xml.StreamLocation

import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.j

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import javax.xml.stream.Location

import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose adapter whose behaviour is selected by [kind]; [payload] holds the wrapped object.
 */
open class TaggedWrapper : LoaderFactory, AssetFetcherBuilder, FileEncoder, ValueProvider, MenuCallback,
    MenuItemClickListener, StreamLocation, StreamSerializer {
    /**
     * Read only by the kind-only constructor, create and get. Every other method ignores it.
     */
    val kind: Int
    /**
     * Holds whatever the chosen constructor stored. Each method casts it to the one type it
     * expects.
     */
    var payload: Any? = null

    /**
     * Leaves payload null, so it must be assigned before any method that casts it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        payload = value
    }

    constructor(value: Any?, serializer: StreamSerializer, kind: Int) {
        this.kind = kind
        payload = serializer
    }

    constructor(manager: FollowedChannelsManager) {
        kind = 24
        payload = manager
    }

    constructor(manager: FavoritesPlaylistManager) {
        kind = 25
        payload = manager
    }

    constructor(manager: ListenHistoryManager) {
        kind = 18
        payload = manager
    }

    /**
     * Points payload at a settings JSON file inside the store's root directory. That root is cast
     * to File. readCachedSettings reads this file.
     */
    constructor(settings: FileStore) {
        kind = 13
        payload = File(settings.rootDir as File, "com.crashlytics.settings.json")
    }

    /**
     * Kind 20 gives the AudioAttributes.Builder that setUsageMedia and buildAudioAttributes share.
     * Kind 26 gives the empty map that mergeTrackStates fills. Any unlisted kind, such as 1, gets
     * LoaderSource(7), which create wraps when kind is 1.
     */
    constructor(kind: Int) {
        this.kind = kind
        payload = when (kind) {
            6 -> UriLoaderSource(0)
            20 -> AudioAttributes.Builder()
            26 -> LongMap(null)
            else -> LoaderSource(7)
        }
    }

    override fun buildAssetFetcher(assetManager: AssetManager, path: String): d_2 {
        return j(assetManager, path, 0)
    }

    /**
     * Builds from the shared builder's current state, so setUsageMedia must run first for its
     * usage to appear in the result.
     */
    fun buildAudioAttributes(): AudioAttributesImpl {
        return AudioAttributesImplApi21((payload as AudioAttributes.Builder).build(), 0)
    }

    /**
     * Copies the input to the file in 64 KiB chunks, using a buffer borrowed from the pool. It
     * returns true only if every write and the close succeed. An IOException gives false and a
     * debug log instead of a throw. The input stream itself is not closed here.
     */
    override fun writeStreamToFile(data: Any?, file: File, options: EncoderOptions): Boolean {
        val input = data as InputStream
        val pool = payload as BufferPool
        val buffer = pool.acquire(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try means a failed close counts as failure. The second close in
            // finally is then a no-op for FileOutputStream.
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // Runs on success and on failure, so the pool always gets its buffer back.
            pool.release(buffer)
        }
        return success
    }

    @Throws(IOException::class)
    override fun writeGzip(out: OutputStream, value: Any?) {
        var gzip: GZIPOutputStream? = null
        try {
            gzip = GZIPOutputStream(out)
            val serializer = payload as ObjectSerializer
            if (value != null) {
                serializer.write(gzip, value)
            }
        } finally {
            Streams.closeQuietly(gzip)
        }
    }

    @Throws(IOException::class)
    override fun readGzip(input: InputStream): Any? {
        var gzip: GZIPInputStream? = null
        try {
            gzip = GZIPInputStream(input)
            return (payload as ObjectSerializer).read(gzip)
        } finally {
            Streams.closeQuietly(gzip)
        }
    }

    /**
     * Changes the shared builder and returns this, so calls can be chained before
     * buildAudioAttributes.
     */
    open fun setUsageMedia(): TaggedWrapper {
        (payload as AudioAttributes.Builder).setUsage(1)
        return this
    }

    open fun withDefaultUsage(): TaggedWrapper {
        return setUsageMedia()
    }

    @Throws(RemoteException::class)
    open fun sendChildren(options: Bundle?, mediaId: String?, children: List<*>?) {
        val data = Bundle()
        data.putString("data_media_item_id", mediaId)
        data.putBundle("data_options", options)
        data.putBundle("data_notify_children_changed_options", null)
        if (children != null) {
            @Suppress("UNCHECKED_CAST")
            data.putParcelableArrayList(
                "data_media_item_list",
                if (children is ArrayList<*>) children as ArrayList<Parcelable>
                else ArrayList(children as List<Parcelable>)
            )
        }
        sendMessage(3, data)
    }

    /**
     * Pairs each current pointer with its previous state from the map in payload, which kind 26
     * creates. The map then keeps only pressed pointers. Example: pointer 5 goes down at uptime
     * 100 with no snapshot, so its previous uptime is 100, its previous position is the current
     * one and previousDown is false; a snapshot (100, down, screen position) is stored. At uptime
     * 116 the previous values come from that snapshot. On release the change shows previousDown
     * true and the snapshot is removed, so the next press starts fresh.
     */
    fun mergeTrackStates(event: TaggedHolder2, calculator: PositionCalculator): ProducedChanges {
        val previous = payload as LongMap
        val pointers = event.pointers as List<*>
        val changes = LongMap(pointers.size)
        val size = pointers.size
        for (index in 0 until size) {
            val pointer = pointers[index] as PointerEventData
            val id = pointer.id
            val snapshot = previous.get(id) as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (snapshot == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousUptime = snapshot.uptime
                previousDown = snapshot.down
                // The snapshot keeps a screen position, and converting it with the current
                // calculator keeps the previous position correct if the layout moved between
                // events.
                previousPosition = calculator.screenToLocal(snapshot.positionOnScreen)
            }
            val key = pointer.id
            changes.put(
                PointerChange(
                    key, pointer.uptime, pointer.position, pointer.down, pointer.pressure,
                    previousUptime, previousPosition, previousDown,
                    pointer.type, pointer.windowFlag, pointer.historical, pointer.scrollDelta
                ),
                key
            )
            val down = pointer.down
            if (down) {
                previous.put(PointerSnapshot(pointer.uptime, down, pointer.positionOnScreen), id)
            } else {
                previous.remove(id)
            }
        }
        // Bundles the per-pointer changes, keyed by pointer id, with the original event.
        return ProducedChanges(changes, event)
    }

    /**
     * Kind 0 expects an AssetManager payload and passes this wrapper along. Kind 1 expects a
     * LoaderSource. Every other kind expects a UriLoaderSource, which among the kind-only
     * constructor's defaults only kind 6 provides.
     */
    override fun create(registry: LoaderRegistry): Loader {
        return when (kind) {
            0 -> AssetLoader(0, payload as AssetManager, this)
            1 -> WrappingLoader(payload as LoaderSource, 1)
            else -> UriLoader(payload as UriLoaderSource)
        }
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON, logging instead of
     * throwing. The finally block closes the stream even on the early return, when the stream is
     * still null.
     */
    open fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }

        var stream: FileInputStream? = null
        try {
            val file = payload as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(file)
            return JSONObject(IoUtils.streamToString(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            IoUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
    }

    @Throws(JSONException::class)
    open fun parseSettings(json: JSONObject): Settings {
        // A missing or non-integer version throws JSONException to the caller. Only version 3 gets
        // TaggedTransform(28), and any other version logs an error and uses the basic transform.
        val settingsVersion = json.getInt("settings_version")
        val transform: SettingsTransform
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                null
            )
            transform = BasicSettingsTransform()
        } else {
            transform = TaggedTransform(28)
        }

        // This method needs a BasicSettingsTransform payload, while readCachedSettings needs a
        // File, so one instance cannot serve both.
        return transform.buildFromJson(payload as BasicSettingsTransform, json)
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, data: Bundle?) {
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = 2
        msg.data = data
        (payload as Messenger).send(msg)
    }

    /**
     * Payload must be a MediaBrowserService.Result. Each Parcel is rewound to position 0 before
     * reading and recycled afterwards, so callers must not reuse it. A list must hold only
     * Parcels. Any other value, null included, sends null.
     */
    open fun sendResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val target = payload as MediaBrowserService.Result<Any?>
        if (result is List<*>) {
            val items = ArrayList<MediaBrowser.MediaItem>(result.size)
            for (entry in result) {
                val parcel = entry as Parcel
                parcel.setDataPosition(0)
                items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel) as MediaBrowser.MediaItem)
                parcel.recycle()
            }
            target.sendResult(items)
        } else {
            if (result is Parcel) {
                result.setDataPosition(0)
                target.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(result))
                result.recycle()
            } else {
                target.sendResult(null)
            }
        }
    }

    /**
     * This and the next four getters forward to the wrapped XML Location.
     */
    override fun getCharacterOffset(): Int {
        return (payload as Location).getCharacterOffset()
    }

    override fun getColumnNumber(): Int {
        return (payload as Location).getColumnNumber()
    }

    override fun getLineNumber(): Int {
        return (payload as Location).getLineNumber()
    }

    override fun getPublicId(): String? {
        return (payload as Location).getPublicId()
    }

    override fun getSystemId(): String? {
        return (payload as Location).getSystemId()
    }

    /**
     * Forwards to the callback stored on the wrapped ActionMenuView when one is set, and does
     * nothing otherwise.
     */
    override fun onMenuChanged(menu: OptionsMenu) {
        val callback = (payload as ActionMenuView).N
        if (callback != null) {
            callback.onMenuChanged(menu)
        }
    }

    /**
     * The view's listener must be a TaggedWrapper around a Toolbar. The toolbar's handlers are
     * asked in order, and the first that returns true consumes the item. Iterating a
     * CopyOnWriteArrayList walks a snapshot, so handlers can change during dispatch. Otherwise the
     * item falls through to the toolbar listener's window callback with feature id 0, or the
     * method returns false.
     */
    override fun onMenuItemSelected(menu: OptionsMenu, item: MenuItem): Boolean {
        val listener = (payload as ActionMenuView).S
        if (listener != null) {
            val toolbar = (listener as TaggedWrapper).payload as Toolbar
            val iterator = (toolbar.b0.c as CopyOnWriteArrayList<*>).iterator()
            var consumed = false
            while (iterator.hasNext()) {
                if ((iterator.next() as MenuItemHandler).onItemSelected(item)) {
                    consumed = true
                    break
                }
            }
            if (consumed) {
                return true
            }
            val itemListener = toolbar.d0
            return if (itemListener != null) {
                (itemListener as ToolbarCallbackAdapter).delegate.windowCallback.onMenuItemSelected(0, item)
            } else {
                false
            }
        }
        return false
    }

    /**
     * Kind 27 reads a SourceProvider, kind 28 a channel history provider, and any other kind a
     * playlist history provider. A payload of the wrong type throws ClassCastException.
     */
    override fun get(): Any {
        val obj = payload
        return when (kind) {
            27 -> (obj as SourceProvider).get() as DataSource
            28 -> (obj as ChannelListenHistoryProvider).get() as RemoteListenHistoryDataSource
            else -> (obj as PlaylistListenHistoryProvider).get() as RemoteListenHistoryDataSource
        }
    }
}
