/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the constructor that
 * filled them and the method that reads them. Each method casts the slots to the types it needs,
 * so an instance built for one role can only serve methods that expect those same types. The roles
 * cover font families, layout anchors, memory and timing monitor setup, media renderer assembly,
 * transport backend lookup from manifest metadata, install-source detection, error-reporting
 * wrappers around repositories, settings caching and wake lock control. The companion keeps a
 * lazily created shared instance whose secondary list collects callbacks registered by
 * initMemoryMonitor.
 */
package app.core4

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.util.Log
import android.util.SparseIntArray
import android.widget.CompoundButton
import app.auth.DetailedLoginFailure
import app.auth.LoginFailure
import app.core2.ComponentDispatcher
import app.coroutines.SuspendBlock
import app.curators.CuratorRepository
import app.di.AppStoreModule
import app.errors.ErrorReporter
import app.items.ItemsRepository
import app.logging.AppsFlyerLogger
import app.login.EmailLoginRepository
import app.result.EventBus
import app.result.Failure
import app.result.Success
import app.sheet.SheetState
import app.sheet.SheetStateEvent
import app.store.AppStore
import app.viewmodel.ScopedViewModel
import app.viewmodel.ViewModelTask
import com.obrezo.rr.R
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Both slots are public and mutable, and no method checks their types before casting, so whoever
 * fills them decides which methods can run without a ClassCastException.
 */
public class ComponentHolder(
  @JvmField public var primary: Any?,
  @JvmField public var secondary: Any?,
) : i1.k0_2, SuccessContinuation<Void?, Void?>, ex.b_2<AppStore>, u2.p1_2, yo.b_2 {
  /**
   * Fills the slots by kind: 11 builds two font families, 18 a logger and lx.d0_2.a, 4 an empty
   * SparseIntArray with an availability object, and any other kind, including the 0 used by
   * getInstance, an empty ArrayList in secondary that acts as the shared callback list.
   */
  public constructor(kind: Int) : this(null, null) {
    when (kind) {
      11 -> {
        // Each array holds a light, a medium and a bold entry built with the same third argument,
        // 12, so both families offer the same three weights in the same order.
        val labelFonts = arrayOfNulls<l3.z_2>(3)
        val fonts = arrayOfNulls<l3.z_2>(3)
        val lightWeight = l3.s_2.e
        fonts[0] = np.m_2.a(R.font.light_font, lightWeight, 12)
        val mediumWeight = l3.s_2.i
        fonts[1] = np.m_2.a(R.font.medium_font, mediumWeight, 12)
        val boldWeight = l3.s_2.w
        fonts[2] = np.m_2.a(R.font.bold_font, boldWeight, 12)
        val list = lx.t_2.h(fonts)
        var family = l3.l_2(list)
        this.primary = family
        labelFonts[0] = np.m_2.a(R.font.label_light_font, lightWeight, 12)
        labelFonts[1] = np.m_2.a(R.font.label_regular_font, mediumWeight, 12)
        labelFonts[2] = np.m_2.a(R.font.label_bold_font, boldWeight, 12)
        val list1 = lx.t_2.h(labelFonts)
        family = l3.l_2(list1)
        this.secondary = family
        val list2 = lx.t_2.h(
          arrayOf<l3.z_2?>(
            np.m_2.a(R.font.price_font, mediumWeight, 12),
            np.m_2.a(R.font.price_bold_font, boldWeight, 12),
          )
        )
        if ((list2 as Collection<*>).isEmpty()) {
          n3.a_2.c("At least one font should be passed to FontFamily")
        }
      }
      18 -> {
        this.primary =
          AppsFlyerLogger("InsetCoordinator")
        this.secondary = lx.d0_2.a
      }
      4 -> {
        val availability = com.google.android.gms.common.c_2.d
        this.primary = SparseIntArray()
        this.secondary = availability
      }
      else -> {
        this.secondary = ArrayList<Any?>()
      }
    }
  }

  /**
   * Index 0 keeps "top", 1 gives "bottom", and any other index logs an error and still keeps
   * "top"; the name stored in secondary becomes the key that both anchor helpers pass to target's
   * F.
   */
  public constructor(index: Int, target: d4.g) : this(target, null) {
    var anchorName = "top"
    when (index) {
      0 -> {}
      1 -> anchorName = "bottom"
      else -> Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
    }
    this.secondary = anchorName
  }

  /**
   * Kinds 20 and 22 leave secondary null, while any other kind stores the dc.a_2 value that
   * createRenderers later casts and uses as its codec selector.
   */
  public constructor(context: Context, kind: Int) : this(context, null) {
    val cleared: Any? = null
    when (kind) {
      20 -> this.primary = context
      22 -> {
        this.primary = context
        this.secondary = cleared
      }
      else -> {
        this.primary = context
        this.secondary = dc.a_2(context, 2, false)
      }
    }
  }

  public constructor(yesButton: CompoundButton, noButton: CompoundButton) :
    this(yesButton as Any, noButton as Any)

  public constructor() : this(null, null)

  /**
   * Runs at most once per holder: primary is null until the end, where it receives the lifecycle
   * callbacks, so a second call returns at the first check, as does a call with a null context.
   */
  public fun initMemoryMonitor(context: Context?, cursor: MatrixCursor?) {
    if (this.primary != null || context == null) {
      return
    }
    val applicationContext = context.applicationContext
    if (applicationContext !is Application) {
      return
    }
    // Memory stats are seeded only when the argument is the Application itself; the timing setup
    // below runs for any context whose application context is an Application.
    if (context is Application) {
      val memoryStats = nq.r1_2.a()
      if (memoryStats.e == null) {
        // A cursor takes precedence: columns 0, 1 and 2 of its first row fill a, b and c, and the
        // cursor is closed here, so the caller cannot reuse it.
        if (cursor != null) {
          cursor.moveToFirst()
          memoryStats.a = cursor.getLong(0)
          memoryStats.b = cursor.getLong(1)
          memoryStats.c = cursor.getLong(2)
          cursor.close()
        } else {
          // Without a cursor, b is heap in use and c is device memory in use; for example
          // totalMemory 64 MB and freeMemory 16 MB give b = 48 MB.
          val runtime = Runtime.getRuntime()
          val systemService = applicationContext.getSystemService("activity")
          val activityManager = systemService as ActivityManager?
          val memoryInfo = ActivityManager.MemoryInfo()
          activityManager!!.getMemoryInfo(memoryInfo)
          val totalMemory = runtime.totalMemory()
          memoryStats.a = nq.r1_2.h
          memoryStats.b = totalMemory - runtime.freeMemory()
          memoryStats.c = memoryInfo.totalMem - memoryInfo.availMem
        }

        // Setting e before registering means a later caller sees it non-null and does not add a
        // second callback.
        memoryStats.e = nq.q1(memoryStats, 0)
        val holder = getInstance()
        val callback = memoryStats.e
        val callbacks = holder.secondary as ArrayList<Any?>
        // The shared list can be reached from several threads, so the add is synchronized on the
        // list; it relies on getInstance having built the holder with a kind that leaves an
        // ArrayList in secondary.
        synchronized(callbacks) { (holder.secondary as ArrayList<Any?>).add(callback) }
      }
    }

    val timing: nq.t1_2
    // Locking on the class prevents two threads from each creating the shared timing object; a new
    // one starts with zeroed counters, false flags and an empty map.
    synchronized(nq.t1_2::class.java) {
      if (nq.t1_2.i == null) {
        val created = nq.t1_2()
        created.d = false
        created.e = 0L
        created.f = 0L
        created.g = 0
        created.h = false
        created.c = HashMap()
        nq.t1_2.i = created
      }
      timing = nq.t1_2.i!!
    }

    // e and f start from the same nanoTime reading, and the null check on a limits registration of
    // its callback to one.
    if (timing.a == null) {
      timing.e = System.nanoTime()
      timing.f = timing.e
      timing.a = nq.q1(timing, 1)
      val holder = getInstance()
      val callback = timing.a
      val callbacks = holder.secondary as ArrayList<Any?>
      synchronized(callbacks) { (holder.secondary as ArrayList<Any?>).add(callback) }
    }

    val lifecycleCallbacks = com.google.firebase.messaging.j(this, 1)
    this.primary = lifecycleCallbacks
    applicationContext.registerActivityLifecycleCallbacks(lifecycleCallbacks)
  }

  /**
   * Takes the list from the k0_2 in primary; when the source's v_3 is negative that list is
   * returned as is, otherwise it is passed, with the result of pp.c_2.m for that position, to
   * lx.b0_2.Q.
   */
  override fun a(
    integer: Int?
  ): List<Any?> {
    val list = (this.primary as i1.k0_2).a(null)
    val source = this.secondary as h1.h2_2
    val position = source.v_3
    return if (position < 0) {
      list
    } else {
      lx.b0_2.Q(
        pp.c_2.m(source, integer, position, source.E(source.b, position)) as Collection<Any?>,
        list as Iterable<Any?>,
      )
    }
  }

  /**
   * The entry found for the secondary key is passed to state.d first, and only then is state.f
   * called with the key, so that order is kept whether or not an entry exists.
   */
  public override fun apply(): u2.q1 {
    val state = this.primary as u2.o0_2
    val entry = this.findEntry()
    if (entry != null) {
      state.d(entry, false)
    }

    return state.f(this.secondary)
  }

  /**
   * Does nothing unless an entry exists and its f is non-null.
   */
  public override fun cancel() {
    val entry = this.findEntry()
    if (entry?.f != null) {
      u2.o0_2.c(this.primary as u2.o0_2, this.secondary)
    }
  }

  /**
   * Reports true when there is no entry or no f; otherwise it returns that f's c().
   */
  public override fun d(): Boolean {
    val entry = this.findEntry()
    val composition = entry?.f
    return if (composition != null) composition.c() else true
  }

  /**
   * The identity flag is logged through the CleverTap config under "ON_USER_LOGIN" before it is
   * returned.
   */
  public override fun e(key: String): Boolean {
    val identity = fo.g0_2.a((this.primary as yo.c_2).a, key)
    val config = this.secondary as CleverTapInstanceConfig
    config.d("ON_USER_LOGIN", "isIdentity [Key: $key , Value: $identity]")
    return identity
  }

  /**
   * The callback is only passed to e when an entry's f exists and its c() is false; node.J is
   * raised around that call, and u1.o_2.k in finally gets the snapshot, the value from h and the
   * read observer whether or not e throws.
   */
  public override fun f(callback: br.g): Boolean {
    val entry = this.findEntry()
    val composition = if (entry != null) entry.f else null
    if (composition != null && !composition.c()) {
      val state = this.primary as u2.o0_2
      val snapshot = u1.o_2.e()
      val readObserver = if (snapshot == null) null else snapshot.e()
      val result: Boolean
      val previous = u1.o_2.h(snapshot)
      try {
        val node = state.a
        node.J = true

        result = composition.e(callback)

        node.J = false
      } finally {
        u1.o_2.k(snapshot, previous, readObserver)
      }

      return result
    } else {
      return true
    }
  }

  /**
   * A Kotlin when on a string compares the hash first and then the exact text, so only the two
   * known installer package names map to GOOGLE_PLAY or AMAZON; a null or any other installer
   * gives UNKNOWN.
   */
  override fun get(): AppStore {
    val module = this.primary as AppStoreModule
    val context: Context = (this.secondary as ex.c_2<*>).get() as Application
    val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
    if (installerPackageName != null) {
      val hashCode = installerPackageName.hashCode()
      if (hashCode != -1859733809) {
        if (hashCode == -1046965711 && installerPackageName == "com.android.vending") {
          return AppStore.GOOGLE_PLAY
        }
      } else if (installerPackageName == "com.amazon.venezia") {
        return AppStore.AMAZON
      }
    }

    return AppStore.UNKNOWN
  }

  override fun h(): yo.c_2 {
    return this.primary as yo.c_2
  }

  /**
   * The marker named by primary is created in the directory held by the lv.c_2 in secondary; an
   * existing file is left as is, and an IOException is only logged.
   */
  public fun createMarkerFile() {
    val markerName = this.primary as String
    try {
      val files = this.secondary as lv.c_2
      File(files.c as File, markerName).createNewFile()
    } catch (e: IOException) {
      Log.e("FirebaseCrashlytics", "Error creating marker: ".plus(markerName), e)
    }
  }

  /**
   * Returns nine renderers in a fixed order: video, audio, text, four metadata, an r7.b_2 and a
   * g7.f_2. Both video and audio use the codec selector from secondary.
   */
  public fun createRenderers(
    eventHandler: Handler,
    videoListener: c7.z_2,
    audioListener: c7.z_2,
    textOutput: c7.z_2,
    metadataOutput: c7.z_2,
  ): Array<c7.a_2> {
    val list = ArrayList<c7.a_2>()
    val context = this.primary as Context
    val videoBuilder = q7.h_2(context)
    val codecSelector = this.secondary as dc.a_2
    videoBuilder.c = codecSelector
    videoBuilder.d = 5000L

    videoBuilder.e = eventHandler
    videoBuilder.f = videoListener
    videoBuilder.g = 50
    // The conditions passed to ur.c_2.v are that the builder is not yet built and that handler and
    // listener are both set or both null; b then marks the builder as built.
    ur.c_2.v(!videoBuilder.b)
    val builderHandler = videoBuilder.e
    ur.c_2.v(
      (builderHandler == null) && (videoBuilder.f == null) ||
        (builderHandler != null) && (videoBuilder.f != null)
    )
    videoBuilder.b = true
    list.add(q7.j(videoBuilder))
    val sinkBuilder = e7.e0_2(context)
    ur.c_2.v(!sinkBuilder.a)
    sinkBuilder.a = true
    // Missing sink parts get defaults: d gets an empty t6.k_2 array, and when f is unset, g and e
    // are filled before capabilities are built from them. If f was already set, the conditions
    // passed require g and e to be null.
    if (sinkBuilder.d == null) {
      sinkBuilder.d = nq.g2_2(arrayOf<t6.k_2>())
    }
    if (sinkBuilder.f == null) {
      if (sinkBuilder.g == null) {
        sinkBuilder.g = e7.a0_2(context)
      }
      if (sinkBuilder.e == null) {
        sinkBuilder.e = e7.i0_2.a
      }
      val capabilitiesBuilder = e7.w_2(context)
      val capabilities = if (context != null) null else sinkBuilder.c as e7.b_2?
      val builderContext = capabilitiesBuilder.a
      if (builderContext == null) {
        capabilitiesBuilder.d = capabilities
      }
      val receiver = sinkBuilder.g as e7.a0_2?
      capabilitiesBuilder.b = receiver
      capabilitiesBuilder.c = sinkBuilder.e as e7.i0_2?
      if (receiver == null) {
        capabilitiesBuilder.b = e7.a0_2(builderContext)
      }
      sinkBuilder.f = e7.x_2(capabilitiesBuilder)
    } else {
      ur.c_2.v(sinkBuilder.g == null)
      ur.c_2.v(if (sinkBuilder.e != null) false else true)
    }
    val audioSink = e7.h0_2(sinkBuilder)
    val rendererContext = this.primary as Context
    list.add(e7.k0_2(rendererContext, codecSelector, eventHandler, audioListener, audioSink))
    // Text and metadata renderers take the event handler's looper rather than a looper of their
    // own.
    val looper: Looper = eventHandler.looper
    list.add(m7.e_2(textOutput, looper))
    val looper1: Looper = eventHandler.looper
    var i = 0
    while (i < 4) {
      list.add(i7.b_2(metadataOutput, looper1))
      ++i
    }

    list.add(r7.b_2())
    list.add(g7.f_2(g7.b_2(context, 0)))
    return list.toTypedArray()
  }

  /**
   * The first call parses manifest metadata into a name-to-class map and caches it in secondary,
   * and later calls only look names up. Each string value under a "backend:" key lists names
   * separated by commas; each trimmed, non-empty name maps to the key minus its 8-character
   * prefix. For example "backend:p.Factory" with value "a, b" maps a and b to "p.Factory".
   */
  public fun getBackendFactory(name: String): CctBackendFactory? {
    if (this.secondary == null) {
      val context = this.primary as Context
      var bundle: BaseBundle?
      val packageManager: PackageManager?
      var map: Map<*, *>? = null
      try {
        packageManager = context.packageManager
        bundle = if (packageManager == null) {
          Log.w("BackendRegistry", "Context has no PackageManager.")
          null
        } else {
          // Flag 128 is PackageManager.GET_META_DATA, without which serviceInfo.metaData would not
          // be filled.
          val serviceInfo = packageManager.getServiceInfo(
            ComponentName(context, TransportBackendDiscovery::class.java),
            128,
          )
          if (serviceInfo != null) serviceInfo.metaData else {
            Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
            null
          }
        }
      } catch (_: PackageManager.NameNotFoundException) {
        Log.w("BackendRegistry", "Application info not found.")
        bundle = null
      }

      map =
        if (bundle == null) {
          Log.w(
            "BackendRegistry",
            "Could not retrieve metadata, returning empty list of transport backends.",
          )
          // The empty map is cached as well, so metadata is not read again after a failed lookup.
          Collections.emptyMap<Any, Any>()
        } else {
          val backends = HashMap<String, String>()
          val keySet = bundle.keySet()
          val iterater = keySet.iterator()
          while (iterater.hasNext()) {
            val key = iterater.next()
            val value = bundle.get(key)
            // When two keys list the same name, the one iterated later wins, and Bundle key order
            // is not fixed.
            if (value is String && key.startsWith("backend:")) {
              val parts = value.split(",")
              val count = parts.size
              var index = 0
              while (index < count) {
                val part = parts[index]
                val trimmed = part.trim { it <= ' ' }
                if (!trimmed.isEmpty()) {
                  backends[trimmed] = key.substring(8)
                }

                ++index
              }
            }
          }

          backends
        }

      this.secondary = map
    }

    // An unknown name returns null. A listed class must extend CctBackendFactory and have a
    // no-argument constructor; the reflection failures caught below are logged and also yield
    // null.
    val className = (this.secondary as Map<*, *>?)!![name] as String?
    if (className == null) {
      return null
    } else {
      try {
        return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor()
          .newInstance()
      } catch (e: ClassNotFoundException) {
        Log.w("BackendRegistry", "Class $className is not found.", e)
      } catch (e: IllegalAccessException) {
        Log.w("BackendRegistry", "Could not instantiate $className.", e)
      } catch (e: InstantiationException) {
        Log.w("BackendRegistry", "Could not instantiate $className.", e)
      } catch (e: NoSuchMethodException) {
        Log.w("BackendRegistry", "Could not instantiate ".plus(className), e)
      } catch (e: InvocationTargetException) {
        Log.w("BackendRegistry", "Could not instantiate ".plus(className), e)
      }

      return null
    }
  }

  /**
   * Two-step lookup: the secondary key in state.B gives a node, and that node in state.f gives the
   * entry; a miss at either step returns null.
   */
  public fun findEntry(): u2.g0_2? {
    val state = this.primary as u2.o0_2
    val node = state.B.g(this.secondary) as w2.f0_2?
    return if (node == null) null else state.f.g(node) as u2.g0_2?
  }

  /**
   * Returns the repository result unchanged; only the two login failure types have their error
   * reported, tagged "EmailLoginUseCase".
   */
  public suspend fun loginWithEmail(email: String, password: String): Any? {
    val result = (this.primary as EmailLoginRepository).login(email, password)
    val sh = result
    val error: Throwable? = when (sh) {
      is DetailedLoginFailure -> sh.error
      is LoginFailure -> sh.error
      else -> null
    }
    if (error != null) {
      ErrorReporter.reportWithoutAttributes(this.secondary as ErrorReporter, error, "EmailLoginUseCase")
    }

    return result
  }

  /**
   * Hands the repository's dispatcher and a SuspendBlock for the slug to jy.g0_2.z; a Failure is
   * reported with the slug as an attribute and still returned.
   */
  public suspend fun getCurator(curatorSlug: String): Any? {
    val result = (this.primary as CuratorRepository).let { repository ->
      jy.g0_2.z(repository.dispatcher, SuspendBlock(repository, curatorSlug, null, 22))
    }
    val sh = result
    if (sh is Failure) {
      val error = sh.error
      (this.secondary as ErrorReporter).report(error, a0.m_2.m("curatorSlug", curatorSlug), "GetCuratorUseCase")
    }

    return result
  }

  /**
   * A Success has its items mapped by the ComponentDispatcher and wrapped again, a Failure goes
   * through a0.m_2.n with its error, and any other result type throws.
   */
  public suspend fun fetchAllItems(): Any? {
    val result = (this.primary as ItemsRepository).fetchAll()
    val sh = result
    if (sh is Success) {
      val items = sh.value as List<*>
      return Success((this.secondary as ComponentDispatcher).mapItems(items))
    } else if (sh is Failure) {
      val error = sh.error
      return a0.m_2.n(error, "exception", error)
    } else {
      throw kotlin.NoWhenBranchMatchedException()
    }
  }

  /**
   * The sheet event is posted before the ViewModelTask is launched in the view model's scope
   * through jy.g0_2.v.
   */
  public fun launchRefresh() {
    val events = this.primary as EventBus
    SheetState.COLLAPSED
    events.post(SheetStateEvent())
    val viewModel = this.secondary as ScopedViewModel
    jy.g0_2.v(viewModel.scope, null, null, ViewModelTask(viewModel, null, 0), 3)
  }

  /**
   * arg1 is always 1. primary must hold a Messenger, and Messenger.send can throw RemoteException
   * to the caller.
   */
  public fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
    val message = Message.obtain()
    message.what = what
    message.arg1 = 1
    message.setData(bundle)
    message.replyTo = replyTo
    (this.primary as Messenger?)!!.send(message)
  }

  /**
   * Blocks on get() until the task submitted to the executor in primary returns the settings JSON.
   * A null JSON skips all caching; otherwise the settings are parsed, cached, recorded and used to
   * complete the pending task. The returned task is always already completed with null.
   */
  public override fun then(o: Void?): Task<Void?> {
    val controller = this.secondary as br.i_2
    val obj = (this.primary as gv.d_2).c.a.submit(db.d_2(this, 8)).get() as JSONObject?
    if (obj != null) {
      val settings = (controller.c as mn.b_2).f(obj)
      val settingsCache = controller.e as mn.b_2
      val expiresAt = settings.c
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
      }

      var writer: FileWriter? = null
      try {
        // expires_at is added before writing so the cached file carries it; a failed write is only
        // logged, and the writer, which may still be null, goes to fv.g.b in finally.
        obj.put("expires_at", expiresAt)
        writer = FileWriter(settingsCache.b as File)
        writer.write(obj.toString())
        writer.flush()
      } catch (e: Exception) {
        Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
      } finally {
        fv.g.b(writer, "Failed to close settings writer.")
      }

      br.i_2.k("Loaded settings: ", obj)
      val instanceIdentifier = (controller.b as nv.c_2).f
      val preferences =
        (controller.a as Context).getSharedPreferences("com.google.firebase.crashlytics", 0)
      val editor: SharedPreferences.Editor = preferences.edit()
      editor.putString("existing_instance_identifier", instanceIdentifier)
      // apply() commits the instance identifier asynchronously. trySetResult leaves an
      // already-completed task unchanged, so repeated calls do not throw.
      editor.apply()
      (controller.h as AtomicReference<Any?>).set(settings)
      ((controller.i as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
    }

    return Tasks.forResult(null)
  }

  /**
   * Nothing is posted when primary holds no Handler.
   */
  public fun postUpdate(update: s6.x0_2) {
    val handler = this.primary as Handler?
    handler?.post(i.o_2(24, this, update))
  }

  public companion object {
    @JvmField
    public var instance: ComponentHolder? = null

    @Synchronized
    @JvmStatic
    public fun getInstance(): ComponentHolder {
      var current: ComponentHolder? = instance
      if (current == null) {
        current = ComponentHolder(0)
        instance = current
      }

      return instance!!
    }

    /**
     * Synchronized on the holder. The lock is created on the first enabling call and is not
     * reference counted, so one release undoes any number of acquires. Permission result 0 is
     * PERMISSION_GRANTED, and level 1 is PARTIAL_WAKE_LOCK.
     */
    @JvmStatic
    public fun updateWakeLock(holder: ComponentHolder, enabled: Boolean, stayAwake: Boolean) {
      synchronized(holder) {
        var acquire = 0
        if (enabled && holder.secondary == null) {
          if ((holder.primary as Context?)!!.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
            v6.b_2.o(
              "WakeLockManager",
              "WAKE_LOCK permission not granted, can't acquire wake lock for playback",
            )
            return
          }

          val systemService = (holder.primary as Context?)!!.getSystemService("power")
          val powerManager = systemService as PowerManager?
          if (powerManager == null) {
            v6.b_2.o("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
            return
          }

          val lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager")
          holder.secondary = lock
          lock.setReferenceCounted(false)
        }

        // If no lock was ever created, as when the first call has enabled false, there is nothing
        // to release. Otherwise the lock is held only when both flags are true, so enabled true
        // with stayAwake false releases it.
        val wakeLock = holder.secondary as PowerManager.WakeLock? ?: return
        if (enabled && stayAwake) {
          acquire = 1
        }

        if (acquire != 0) wakeLock.acquire() else wakeLock.release()
      }
    }

    /**
     * Sends F the list [anchor id, "baseline", margin, 0] under the anchor name stored in
     * secondary.
     */
    @JvmStatic
    public fun applyBaselineAnchor(holder: ComponentHolder, anchor: z3.e_2, margin: Float) {
      val array: d4.b_2 = d4.a_2(CharArray(0))
      array.r(d4.h_2.r(anchor.a.toString()))
      array.r(d4.h_2.r("baseline"))
      array.r(d4.e_2(margin))
      array.r(d4.e_2(0.0f))
      (holder.primary as d4.g).F(holder.secondary as String?, array)
    }

    /**
     * The list has the same shape as in applyBaselineAnchor, with the anchor side in place of
     * "baseline". For example side 1, margin 8 and mask 0 give [id, "bottom", 8, 0], while mask 2
     * sends 0 instead of 8.
     */
    @JvmStatic
    public fun applyHorizontalAnchor(holder: ComponentHolder, anchor: z3.f_2, margin: Float, mask: Int) {
      var fl = margin
      // bit 2 of the mask means the margin was left at its default
      if ((mask and 2) != 0) {
        fl = 0.0f
      }

      val secondMargin = 0.0f
      var anchorName = "top"
      when (anchor.b) {
        0 -> {}
        1 -> anchorName = "bottom"
        else -> Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
      }

      val array: d4.b_2 = d4.a_2(CharArray(0))
      array.r(d4.h_2.r(anchor.a.toString()))
      array.r(d4.h_2.r(anchorName))
      array.r(d4.e_2(fl))
      array.r(d4.e_2(secondMargin))
      (holder.primary as d4.g).F(holder.secondary as String?, array)
    }

    /**
     * True when the target's own D() already contains the edge; otherwise ordinals 0 to 3 select
     * list a, b, c or d of the assignments to search, and any other ordinal throws.
     */
    @JvmStatic
    public fun containsOnEdge(edge: te.p_2, target: te.m_2, assignments: te.b_2): Boolean {
      return if (!target.D().contains(edge)) {
        val targets: List<*> = when (edge.ordinal) {
          0 -> assignments.a
          1 -> assignments.b
          2 -> assignments.c
          3 -> assignments.d
          else -> throw kotlin.NoWhenBranchMatchedException()
        }

        targets.contains(target)
      } else {
        true
      }
    }
  }
}
