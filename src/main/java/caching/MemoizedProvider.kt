/*
 * Uses Kotlin's lazy, which is synchronized by default, so concurrent first calls run the factory
 * only once. If the factory throws, nothing is kept and the next get tries again.
 */
package caching

import javax.inject.Provider

/** A provider that creates its value once, on the first [get]. */
class MemoizedProvider<T : Any> private constructor(private val factory: Provider<T>) : Provider<T> {

    private val value by lazy { factory.get() }

    override fun get(): T = value

    companion object {
        @JvmStatic
        fun <T : Any> of(factory: Provider<T>): Provider<T> = MemoizedProvider(factory)
    }
}
