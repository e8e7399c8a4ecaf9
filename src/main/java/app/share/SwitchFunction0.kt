/*
 * Packs many unrelated zero-argument actions into one Function0. invoke picks a branch by type,
 * casts target to the type that branch expects and returns that branch's result. Because target
 * and type are fixed at construction, a given instance always runs the same branch, and a target
 * of the wrong type fails with ClassCastException on invoke. Types 0 through 28 each have a case,
 * and every other value, negative ones included, reaches the final branch. Branches run only for
 * their side effects return Unit explicitly.
 */
package app.share

import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import androidx.lifecycle.c1_2
import b0.t1_2
import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment
import com.obrezo.framework.networking.dataTransferObjects.ParallelStreamingDetectionInfoDto
import com.obrezo.rr.R
import components.ComponentHolder
import h1.p2_2
import h9.o_2
import h9.w_2
import holders.ReferenceHolder
import injection.DependencyHolder
import logging.Logger
import lx.k0_2
import networking.ParallelStreamingDetectionParser
import o0.j1_2
import o0.p0_2
import screens.ScreenViewModel
import stores.StoreState
import t0.s_2
import t3.k_2
import ta.j0_2
import u1.p_2
import u1.q_2
import ua.m_2
import viewmodel.BaseViewModel
import viewmodel.UserContextViewModel
import java.util.concurrent.Callable

/**
 * Runs one of several deferred actions on [target], selected by [type].
 */
class SwitchFunction0(val target: Any?, val type: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (type) {
            // This branch reads the network name resource through the share builder's context.
            0 -> (target as ShareLinkBase).context.getString(R.string.network_name)
            // This branch reads the third element of a list and casts it to Int. A list shorter
            // than three elements throws IndexOutOfBoundsException.
            1 -> (target as List<*>)[2] as Int
            // The result of invoke is discarded, and Unit is returned in its place.
            2 -> {
                (target as o_2).invoke()
                Unit
            }
            3 -> w_2(target as String, null, null)
            4 -> (target as DependencyHolder).provider.get()
            5 -> target as c2.c_2
            6 -> (target as ComponentHolder).component.provider.get()
            7 -> {
                (target as ToastyDialogFragment).g0(false, false)
                Unit
            }
            8 -> {
                (target as ReferenceHolder).reference = null
                Unit
            }
            9 -> target as h3.g
            10 -> (target as p0_2).d()
            11 -> j1_2(target as t1_2, 0.0f)
            12 -> t3.j((target as k_2).a())
            13 -> ma.c_2(target as oq.a_2, 1)
            14 -> Logger("BaseViewModel", "BaseVM", (target as BaseViewModel).logOutput(), 8)
            15 -> Logger("UserContextViewModel", "UCTXVM", (target as UserContextViewModel).logOutput(), 8)
            16 -> {
                val state = target as r3.b_2
                // The offset is returned to state.a.b only when it is not the marker value and
                // c2.e_2.e rejects it. In every other case the branch yields null.
                val offsetState = state.c
                // 9205357640488583168L marks an unspecified offset
                if (((offsetState as p2_2).value as c2.e_2).a != 9205357640488583168L &&
                    !c2.e_2.e(((offsetState as p2_2).value as c2.e_2).a)
                ) state.a.b(((offsetState as p2_2).value as c2.e_2).a) else null
            }
            17 -> (target as v0.d_2).N()
            18 -> {
                (target as r0.g).close()
                Unit
            }
            19 -> s_2.b(target as RemoteAction)
            20 -> {
                val entry = target as t1.b_2
                val owner = entry.a
                // A missing value throws with that message before owner.c runs, so owner.c only
                // ever receives a non-null value.
                val value = entry.d ?: throw IllegalArgumentException("Value should be initialized")
                owner.c(entry, value)
            }
            21 -> {
                // The result stays null when the registry is absent, or when registry.q left the
                // bundle empty. Only a non-empty bundle is returned.
                var result: Any? = null
                val registry = (target as t1.j).c
                if (registry != null) {
                    // This call runs before the bundle is created and filled.
                    k0_2.c()
                    val bundle = iq.b_2.j(*arrayOf<Pair<String, Any?>>())
                    registry.q(bundle)
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                result
            }
            22 -> {
                val node: w1.o_2 = target as u0.j
                // node.F selects between a result computed from the node and the fixed value
                // r0.c_2.b.
                if (node.F) u0.h_2.b(node) else r0.c_2.b
            }
            23 -> {
                val observer = target as q_2
                // The do-while repeats the whole pass for as long as observer.b() returns true
                // after a pass.
                do {
                    synchronized(observer.h) {
                        // The observer.b flag, checked and set under observer.h, keeps a nested
                        // call from starting a second pass. The finally block clears it even if
                        // onChanged throws.
                        if (!observer.b) {
                            observer.b = true
                            try {
                                val vector = observer.g as j1.e_2
                                val items = vector.a
                                val size = vector.c
                                var index = 0
                                while (index < size) {
                                    val scope = items[index] as p_2
                                    val changedSet = scope.g_2
                                    val onChanged = scope.a
                                    val elements = changedSet.b
                                    val metadata = changedSet.a
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            // Each metadata Long covers eight element slots, one
                                            // byte per slot, and group g covers elements 8g to
                                            // 8g+7.
                                            var slot = metadata[group]
                                            // Skip groups without any occupied slot
                                            if ((slot.inv() shl 7) and slot and -9187201950435737472L != -9187201950435737472L) {
                                                // For groups before the last, group minus lastGroup
                                                // is negative. Its inv() is then non-negative, the
                                                // shift gives 0 and all 8 slots are scanned. For the
                                                // last group the difference is 0, inv() is -1, the
                                                // shift gives 1 and only 7 slots are scanned.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slotIndex in 0 until slotCount) {
                                                    // Only slots whose low byte is below 128 are passed
                                                    // to onChanged. For example, group 2, slot 3 maps to
                                                    // elements[19].
                                                    if ((slot and 0xffL) < 128L) {
                                                        onChanged.invoke(elements[(group shl 3) + slotIndex])
                                                    }
                                                    // Shifting right by 8 moves the next slot's byte
                                                    // into the low position.
                                                    slot = slot shr 8
                                                }
                                                // A partial count only occurs on the last group, so
                                                // the scan ends there.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // changedSet.b() runs after each scope has been walked, before
                                    // the next scope is taken.
                                    changedSet.b()
                                    index++
                                }
                            } finally {
                                observer.b = false
                            }
                        }
                    }
                } while (observer.b())
                Unit
            }
            24 -> {
                db.b_2.a(target as m_2)
                Unit
            }
            25 -> {
                val workManager = target as ua.p_2
                val database = workManager.c
                val sdkVersion = Build.VERSION.SDK_INT
                val context = workManager.a
                val tag = xa.c_2.f
                // On SDK 34 and above, cancelAll is called on the object from xa.a_2.b before the
                // per-job cancellation below.
                if (sdkVersion >= 34) {
                    xa.a_2.b(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                val jobs = xa.c_2.e(context, jobScheduler)
                // A null or empty job list skips cancellation. Otherwise each returned JobInfo is
                // cancelled through xa.c_2.d by its id.
                if (jobs != null && !jobs.isEmpty()) {
                    val size = jobs.size
                    var index = 0
                    while (index < size) {
                        val job = jobs[index]
                        index++
                        xa.c_2.d(jobScheduler, (job as JobInfo).id)
                    }
                }
                // room.b() runs before the statement is acquired. The nested finally blocks
                // guarantee that room.q() follows room.c() even if d or w throws, and that the
                // statement from a() is always handed back through g.
                val dao = database.D()
                val room = dao.a
                room.b()
                val sharedStatement = dao.n
                val statement = sharedStatement.a()
                try {
                    room.c()
                    try {
                        statement.d()
                        room.w()
                    } finally {
                        room.q()
                    }
                } finally {
                    sharedStatement.g(statement)
                }
                // This call runs only after the statement block has completed.
                ua.h_2.b(workManager.b, database, workManager.e)
                Unit
            }
            // This branch passes the DTO class to the parser's json.a and returns whatever that
            // call yields.
            26 -> (target as ParallelStreamingDetectionParser).json.a(ParallelStreamingDetectionInfoDto::class.java)
            27 -> {
                val viewModel = target as ScreenViewModel
                // This branch hands the store's source flow, the value a from c1_2.k(viewModel)
                // and the number 2 to c1_2.b.
                c1_2.b((viewModel.store().state as StoreState).source.flow, c1_2.k(viewModel).a, 2)
            }
            // Exceptions thrown by call() propagate unchanged out of invoke.
            28 -> (target as Callable<*>).call()
            else -> (target as j0_2).d()
        }
    }
}
