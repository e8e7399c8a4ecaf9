/*
 * Observes an Android lifecycle owner and forwards only its resume and pause events to the held
 * a_2 instance, calling f() on resume and g() on pause. The other four callbacks pass this
 * observer and the owner on to b_2 unchanged, and no state besides the one field is kept.
 */
package com.obrezo.app;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.b_2;

import jj.l_2;
import u2.a_2;

@StabilityInferred(parameters = 0)
public final class DefaultLifecycleListener implements DefaultLifecycleObserver {
    /**
     * Public and never assigned in this class, so it must be set before the owner first resumes or
     * pauses.
     */
    public a_2 channelCurrentTrackManager;

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
        l_2.h(lifecycleOwner, "owner");
        a_2 manager = this.channelCurrentTrackManager;
        if (manager != null) {
            manager.g();
        } else {
            // Reached only when the field was never set; the throw null ends the method with a
            // NullPointerException even if l_2.p returns normally.
            l_2.p("channelCurrentTrackManager");
            throw null;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        b_2.a(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        b_2.b(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
        l_2.h(lifecycleOwner, "owner");
        a_2 manager = this.channelCurrentTrackManager;
        if (manager != null) {
            manager.f();
        } else {
            l_2.p("channelCurrentTrackManager");
            throw null;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
        b_2.e(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
        b_2.f(this, lifecycleOwner);
    }
}
