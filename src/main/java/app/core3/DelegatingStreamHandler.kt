/*
 * Bundles many unrelated listener, reader, writer and provider roles into one class that keeps an
 * integer kind and an untyped delegate. Most methods cast that delegate to the one type they need
 * and forward the call to it. Which methods may be called therefore depends on what the chosen
 * constructor stored: an XML writer method run on an instance built around a menu presenter fails
 * its cast. Only the single-int constructor and get() branch on kind; every other method ignores
 * it. The XML writer methods, the byte reader methods and the list serializer each form a group
 * that expects the same delegate type across calls.
 */
package app.core3

import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.core.PerformanceEventsStore
import app.core4.DataInputWrapper
import app.core4.DataOutputWrapper
import app.core4.RetrofitBuilder
import app.core4.StreamSerializer
import app.di.ProviderFactory
import app.injection.DependencyProvider
import appevents.AppEventsLoggerImpl
import channels.FollowedChannelsRepositoryImpl
import channels.FollowedChannelsRepositoryProvider
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource
import common.DefaultValue
import defaults.DefaultInstance
import dispatch.DispatcherProvider
import emoji.EmojiSupport
import facebook.FacebookSdk
import facebook.LoggingSettings
import fido.TaskResultCallback
import imaging.ByteReader
import inject.Provider
import managers.FollowedChannelsManager
import managers.FollowedPlaylistsManager
import managers.ListenHistoryManager
import menu.CascadingMenuInfo
import menu.CascadingMenuPopup
import menu.MenuBuilder
import menu.MenuBuilderCallback
import menu.MenuItemImpl
import menu.MenuPresenterCallback
import menu.SubMenuBuilder
import permissions.ResultHolder
import playback.PlaylistPlaybackWatcher
import repository.Repository
import settings.FeatureSettings
import state.State
import tasks.SuccessCallback
import text.ImmutableBool
import text.LoadStateCallback
import view.MenuProvider
import view.TaskRunnable
import widget.ActionMenuPresenter
import widget.MenuItemHoverListener
import widget.PageChangeListener
import xml.XmlStreamWriter2
import java.io.InputStream
import java.io.OutputStream
import java.util.Timer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.namespace.NamespaceContext
import javax.xml.namespace.QName
import javax.xml.stream.XMLEventReader
import javax.xml.stream.XMLEventWriter
import javax.xml.stream.XMLStreamConstants
import javax.xml.stream.XMLStreamException
import javax.xml.stream.events.Attribute
import javax.xml.stream.events.Characters
import javax.xml.stream.events.Comment
import javax.xml.stream.events.DTD
import javax.xml.stream.events.EntityReference
import javax.xml.stream.events.Namespace
import javax.xml.stream.events.ProcessingInstruction
import javax.xml.stream.events.StartDocument
import javax.xml.stream.events.StartElement
import javax.xml.stream.events.XMLEvent

class DelegatingStreamHandler : MenuItemHoverListener, ByteReader, StreamSerializer, MenuPresenterCallback, PageChangeListener, MenuBuilderCallback, XMLEventWriter, XMLStreamConstants, v_2, SuccessCallback, Provider {
	/**
	 * Set once by every constructor and read only by get(), where 24 to 28 pick fixed branches and
	 * any other value falls through to the database branch.
	 */
	@JvmField
	val kind: Int

	/**
	 * Untyped target for forwarding; after construction only cancelTimer() writes it, setting it
	 * to null under the instance lock.
	 */
	@JvmField
	var delegate: Any? = null

	/**
	 * Keeps only second as the delegate; first is not stored.
	 */
	constructor(kind: Int, first: Any?, second: Any?) {
		this.kind = kind
		this.delegate = second
	}

	/**
	 * Leaves delegate null and does not keep flag.
	 */
	constructor(kind: Int, flag: Boolean) {
		this.kind = kind
	}

	constructor(delegate: Any?, kind: Int) {
		this.kind = kind
		this.delegate = delegate
	}

	/**
	 * This and the typed constructors below each fix kind to a constant and keep the argument as
	 * the delegate, which the methods casting to that type then rely on.
	 */
	constructor(playlistPlaybackWatcher: PlaylistPlaybackWatcher) {
		this.kind = 5
		this.delegate = playlistPlaybackWatcher
	}

	constructor(followedChannelsManager: FollowedChannelsManager) {
		this.kind = 21
		this.delegate = followedChannelsManager
	}

	constructor(followedPlaylistsManager: FollowedPlaylistsManager) {
		this.kind = 22
		this.delegate = followedPlaylistsManager
	}

	constructor(listenHistoryManager: ListenHistoryManager) {
		this.kind = 16
		this.delegate = listenHistoryManager
	}

	constructor(loggerImpl: AppEventsLoggerImpl) {
		this.kind = 7
		this.delegate = loggerImpl
	}

	/**
	 * With kind 1 the delegate becomes the Facebook SDK access-token SharedPreferences, opened in
	 * mode 0 (private); every other kind gets a Throttler(500L) as its delegate.
	 */
	constructor(kind: Int) {
		this.kind = kind
		when (kind) {
			1 -> {
				val sharedPreferences: SharedPreferences = FacebookSdk.getApplicationContext()
					.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
				RetrofitBuilder()
				this.delegate = sharedPreferences
			}
			else -> this.delegate = Throttler(500L)
		}
	}

	/**
	 * Keeps only uuid as the delegate; version, data and keyIds are not stored, and kind is fixed
	 * to 4.
	 */
	constructor(uuid: UUID?, version: Int, data: ByteArray?, keyIds: Array<UUID>?) {
		this.kind = 4
		this.delegate = uuid
	}

	/**
	 * Closing a submenu first closes the whole chain from its root menu with close(false); the
	 * presenter's callback, if set, is then told about the menu that was passed in.
	 */
	override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {
		if (menu is SubMenuBuilder) {
			menu.parentMenu.getRootMenu().close(false)
		}
		val callback = (delegate as ActionMenuPresenter).callback
		if (callback != null) {
			callback.onCloseMenu(menu, allMenusAreClosing)
		}
	}

	/**
	 * Wraps the completion source in a TaskResultCallback and hands it, together with the stored
	 * credential creation options, to the client's service, so the delegate must hold those
	 * options.
	 */
	override fun accept(client: Any?, source: Any?) {
		val fidoClient = client as zzp
		val completionSource = source as TaskCompletionSource<*>
		val callback = TaskResultCallback(completionSource)
		(fidoClient.service as zzs).zzc(callback, delegate as PublicKeyCredentialCreationOptions)
	}

	/**
	 * From here on every XMLEventWriter method assumes the delegate is an XmlStreamWriter2 and
	 * passes straight through to it.
	 */
	override fun close() {
		val out = delegate as XmlStreamWriter2
		out.close()
	}

	override fun flush() {
		(delegate as XmlStreamWriter2).flush()
	}

	override fun getNamespaceContext(): NamespaceContext? {
		return (delegate as XmlStreamWriter2).getNamespaceContext()
	}

	override fun getPrefix(uri: String?): String? {
		return (delegate as XmlStreamWriter2).getPrefix(uri)
	}

	override fun setDefaultNamespace(uri: String?) {
		(delegate as XmlStreamWriter2).setDefaultNamespace(uri)
	}

	override fun setNamespaceContext(context: NamespaceContext?) {
		(delegate as XmlStreamWriter2).setNamespaceContext(context)
	}

	override fun setPrefix(prefix: String?, uri: String?) {
		(delegate as XmlStreamWriter2).setPrefix(prefix, uri)
	}

	/**
	 * Maps one StAX event to the matching writer call; a null event throws at the !! check. For a
	 * start element the tag is opened first, and its namespace declarations and attributes are
	 * then fed back through add, so they are written inside that open start tag.
	 */
	override fun add(event: XMLEvent?) {
		val w: XmlStreamWriter2 = (delegate as XmlStreamWriter2)
		when (event!!.eventType) {
			XMLStreamConstants.START_ELEMENT -> {
				val elem: StartElement = event.asStartElement()!!
				val n: QName = elem.getName()!!
				w.writeStartElement(n.getPrefix(), n.getLocalPart(), n.getNamespaceURI())
				val it: Iterator<*> = elem.getNamespaces()!!
				while (it.hasNext()) {
					add(it.next() as Namespace)
				}
				val attrs: Iterator<*> = elem.getAttributes()

				while (attrs.hasNext()) {
					add(attrs.next() as Attribute)
				}
			}
			XMLStreamConstants.END_ELEMENT -> w.writeEndElement()
			XMLStreamConstants.PROCESSING_INSTRUCTION -> {
				val pi1 = event as ProcessingInstruction
				w.writeProcessingInstruction(pi1.getTarget(), pi1.getData())
			}
			XMLStreamConstants.CHARACTERS -> {
				val t: Characters = event.asCharacters()
				val data: String = t.getData()
				if (t.isCData()) w.writeCData(data) else w.writeCharacters(data)
			}
			XMLStreamConstants.COMMENT -> w.writeComment((event as Comment).getText())
			XMLStreamConstants.START_DOCUMENT -> {
				val sd = event as StartDocument
				// Three cases: with no encoding declared, only the version is written, even if
				// standalone is set. With encoding plus standalone, all three are written. With
				// encoding but no standalone, the overload taking encoding first and version
				// second is used.
				if (!sd.encodingSet()) {
					w.writeStartDocument(sd.version)
				} else if (sd.standaloneSet()) {
					w.writeStartDocument(sd.version, sd.characterEncodingScheme, sd.isStandalone)
				} else {
					w.writeStartDocument(sd.characterEncodingScheme, sd.version)
				}
			}
			XMLStreamConstants.END_DOCUMENT -> w.writeEndDocument()
			XMLStreamConstants.ENTITY_REFERENCE -> w.writeEntityRef((event as EntityReference).getName())
			XMLStreamConstants.ATTRIBUTE -> {
				val att = event as Attribute

				val n2: QName = att.getName()

				// The writer takes prefix, namespace URI, local name and value in that order.
				w.writeAttribute(n2.getPrefix(), n2.namespaceURI, n2.localPart, att.value)
			}
			XMLStreamConstants.DTD -> w.writeDTD((event as DTD).getDocumentTypeDeclaration())
			XMLStreamConstants.CDATA -> w.writeCData(event.asCharacters().getData())
			XMLStreamConstants.NAMESPACE -> {
				val ns = event as Namespace
				w.writeNamespace(ns.getPrefix(), ns.getNamespaceURI())
			}
			else -> {
				// Events that know how to write themselves
				if (event is org.codehaus.stax2.ri.evt.b_2) {
					// The event writes itself through the writer and add returns without further
					// handling.
					event.writeUsing(w)
					return
				}
				// Any other event type stops the copy with an XMLStreamException.
				throw XMLStreamException("Don't know how to output event " + event)
			}
		}
	}

	/**
	 * Copies events in reader order until hasNext() is false; a null reader throws at the !!
	 * check.
	 */
	override fun add(reader: XMLEventReader?) {
		while (reader!!.hasNext()) {
			add(reader.nextEvent())
		}
	}

	/**
	 * Big-endian: the first byte read becomes the high byte, and Kotlin evaluates the left operand
	 * first. For example, bytes 0x01 then 0x02 give 0x0102 = 258.
	 */
	override fun readUInt16(): Int {
		return (readUInt8().toInt() shl 8) or readUInt8().toInt()
	}

	/**
	 * Drops pending hover tasks posted with this menu as their token, so a task scheduled by
	 * onItemHoverEnter does not run after the pointer leaves.
	 */
	override fun onItemHoverExit(menu: MenuBuilder?, item: MenuItem?) {
		(delegate as CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
	}

	/**
	 * Returns false without asking the callback when the submenu is the presenter's own menu, and
	 * also false when no callback is set.
	 */
	override fun onOpenSubMenu(subMenu: MenuBuilder?): Boolean {
		val presenter = delegate as ActionMenuPresenter
		if (subMenu === presenter.menu) {
			return false
		}
		val callback = presenter.callback
		if (callback != null) {
			return callback.onOpenSubMenu(subMenu)
		}
		return false
	}

	override fun onStateChanged(state: Int) {
	}

	/**
	 * InputStream.read() yields 0..255 or -1 at end of stream; -1 becomes EndOfFileException, so
	 * callers never get a negative value.
	 */
	override fun readUInt8(): Short {
		val ch: Int = (delegate as InputStream).read()
		if (ch == -1)
			throw EndOfFileException()
		return ch.toShort()
	}

	override fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?): Boolean {
		return false
	}

	/**
	 * Kinds 24, 26 and 28 build their values without touching the delegate, and 25 and 27 unwrap a
	 * provider. Every other kind expects a DependencyProvider that yields a
	 * PerformanceEventsDatabase, and returns a new factory around a new store on each call.
	 */
	override fun get(): Any? {
		when (kind) {
			24 -> return DefaultValue
			25 -> return (delegate as FollowedChannelsRepositoryProvider).get() as FollowedChannelsRepositoryImpl
			26 -> return DefaultInstance()
			27 -> return (delegate as DependencyProvider).get() as Repository
			28 -> {
				// A fresh FeatureSettings is made on each call, with enabled switched on.
				val settings = FeatureSettings()
				settings.enabled = true
				return settings
			}

			else -> {
				val database = (delegate as DependencyProvider).get() as PerformanceEventsDatabase
				return ProviderFactory(
					PerformanceEventsStore(database, DispatcherProvider)
				)
			}
		}
	}

	/**
	 * Menu providers get onPrepareMenu only when there is no presenter or its overflow menu is not
	 * showing; the callback, if set, is notified in either case.
	 */
	override fun onMenuModeChange(menu: MenuBuilder?) {
		val toolbar: Toolbar = delegate as Toolbar
		val presenter = toolbar.a.L
		if (presenter == null || !presenter.isOverflowMenuShowing()) {
			for (provider in toolbar.b0.menuProviders as CopyOnWriteArrayList<MenuProvider>) {
				provider.onPrepareMenu(menu)
			}
		}
		val callback = toolbar.j0
		if (callback != null) {
			callback.notifyMenuModeChange(menu)
		}
	}

	/**
	 * Writes an int count, then each element through the RetrofitBuilder delegate. A null list is
	 * written as count 0, so reading it back gives an empty list, not null. For example, [a, b]
	 * writes 2, then a, then b.
	 */
	override fun writeList(output: OutputStream, obj: Any?) {
		val list = obj as List<*>?
		val dataOut2 = DataOutputWrapper(output, 3)
		val size = if (list != null) list.size else 0
		dataOut2.writeInt(size)
		for (i in 0 until size) {
			(delegate as RetrofitBuilder).writeValue(output, list!![i])
		}
		dataOut2.flush()
	}

	/**
	 * Mirrors writeList by reading the count, then that many values in order. The count sizes the
	 * ArrayList up front, so a negative count throws IllegalArgumentException.
	 */
	override fun readList(input: InputStream): Any? {
		val size: Int = DataInputWrapper(input, 3).readInt()
		val list: MutableList<Any?> = ArrayList<Any?>(size)
		for (i in 0 until size) {
			list.add((delegate as RetrofitBuilder).readValue(input))
		}
		return list
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked for, and stops early on -1,
	 * so the result can be below p0. For example, p0 = 10 with reads of 6 then -1 returns 6.
	 * EndOfFileException is thrown only when the stream ends before any byte arrives, and p0 = 0
	 * returns 0.
	 */
	override fun readBytes(p0: Int, p1: ByteArray): Int {
		var n: Int = 0
		var count: Int = 0
		while (n < p0) {
			count = (delegate as InputStream).read(p1, n, p0 - n)
			if (count == -1)
				break
			n += count
		}
		if (n == 0 && count == -1)
			throw EndOfFileException()
		return n
	}

	override fun onSelected(position: Int) {
	}

	override fun onScrolled(position: Int, offset: Float) {
	}

	/**
	 * The lock stops two callers from cancelling the same timer at once; after the first call the
	 * delegate is null and later calls do nothing.
	 */
	fun cancelTimer() {
		synchronized(this) {
			val timer: Timer? = this.delegate as Timer?
			if (timer != null) {
				timer.cancel()
				this.delegate = null
			}
		}
	}

	/**
	 * Clears all pending hover tasks, then finds the showing menu that matches the hovered
	 * background menu and returns if there is none. nextNode is the menu shown just after the
	 * match, or null when the match is last. The TaskRunnable is posted 200 ms from now with that
	 * menu as its token, so onItemHoverExit can cancel it.
	 */
	override fun onItemHoverEnter(onBackground: MenuBuilder?, item: MenuItemImpl?) {
		val popup = (delegate as CascadingMenuPopup)
		val handler = popup.subMenuHoverHandler
		var nextNode: CascadingMenuInfo? = null
		handler.removeCallbacksAndMessages(null)
		val nodes = popup.showingMenus
		val nodeSize = nodes.size
		var onBackgroundNodeIndex = -1
		for (i in 0 until nodeSize) {
			if (onBackground === (nodes[i] as CascadingMenuInfo).menu) {
				onBackgroundNodeIndex = i
				break
			}
		}
		if (onBackgroundNodeIndex == -1) {
			return
		}
		if (onBackgroundNodeIndex + 1 < nodes.size) {
			nextNode = nodes[onBackgroundNodeIndex + 1] as CascadingMenuInfo
		}
		handler.postAtTime(
			TaskRunnable(2, this, nextNode, item, onBackground, false),
			onBackground,
			SystemClock.uptimeMillis() + 200L
		)
	}

	/**
	 * Stores the result as a nullable Boolean; a non-Boolean result fails the cast.
	 */
	override fun onSuccess(result: Any?) {
		val value = result as Boolean?
		(delegate as ResultHolder).value = value
	}

	/**
	 * A finished load returns a state that is already true. Otherwise a new state is made from
	 * false, passed with this to a LoadStateCallback registered on EmojiSupport, and that same
	 * object is returned.
	 */
	fun requestPermission(): State {
		val value = EmojiSupport.getInstance()
		// 1 means loading has already finished successfully
		if (value.getLoadState() == 1) {
			return ImmutableBool(true)
		}

		// state holding the result
		val permissionResult = androidx.compose.runtime.d_2.i(false)

		value.registerInitCallback(LoadStateCallback(permissionResult, this))

		return permissionResult
	}

	/**
	 * Events are dropped silently while LoggingSettings.isEnabled() is false.
	 */
	fun logEvent(parameters: Bundle?, eventName: String?) {
		if (LoggingSettings.isEnabled()) {
			(delegate as AppEventsLoggerImpl).logImplicitly(parameters, eventName)
		}
	}

	/**
	 * A negative total skips nothing. When InputStream.skip returns 0 or less, one byte is read: a
	 * byte counts as one skipped, and -1 ends the loop. The result is the number of bytes actually
	 * skipped; for example, total 10 with end of stream after 7 returns 7.
	 */
	override fun skip(total: Long): Long {
		val stream = delegate as InputStream
		if (total < 0L) {
			return 0L
		}
		var remaining = total
		while (remaining > 0L) {
			var skipped = stream.skip(remaining)
			if (skipped <= 0L) {
				if (stream.read() == -1) {
					break
				}
				skipped = 1L
			}
			remaining -= skipped
		}
		return total - remaining
	}
}
