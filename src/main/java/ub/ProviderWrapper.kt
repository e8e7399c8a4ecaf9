/*
 * Builds a value from provider.get() according to kind, creating it anew on each call. Kind 0
 * returns the FragmentIdSets after passing it to qu.b_2.d. Kind 1 wraps a PlaybackRepository in a
 * PlaybackUseCase, and any other kind wraps a MediaStateStore in a PlaybackController.
 */
package ub

import di.AppModule
import ex.b_2
import ex.c_2
import app.injection.FragmentIdSets
import mediastate.MediaStateStore
import playback.PlaybackController
import playback.PlaybackRepository
import usecases.PlaybackUseCase

class ProviderWrapper(val provider: c_2, val kind: Int) : b_2 {
    constructor(module: AppModule, provider: c_2) : this(provider, 0)

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val impl = provider.get() as FragmentIdSets
                qu.b_2.d(impl)
                impl
            }
            1 -> PlaybackUseCase(provider.get() as PlaybackRepository)
            else -> PlaybackController(provider.get() as MediaStateStore)
        }
    }
}
