/*
 * Records or clears a per-URL expiry time in the preferences reached through owner.delegate. Mode
 * 0 removes the URL's entry, and any other mode stores a time 14 days after now under the URL key.
 */
package app.url

import ub.MultiTypeWrapper
import app.core.TaggedHolder
import ui.UrlActions

/**
 * mode is fixed when the action is built, so one action always performs the same operation on
 * every URL passed in.
 */
class UrlExpiryAction(val owner: UrlActions, val mode: Int) : Function1<String, Unit> {
    override fun invoke(url: String) {
        when (mode) {
            0 -> {
                val wrapper = owner.delegate as MultiTypeWrapper
                (wrapper.target as TaggedHolder).removePreference(url)
            }

            1 -> {
                // 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, which is 14 days; the final 1000L
                // makes the product a Long.
                val expiry = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L
                val wrapper = owner.delegate as MultiTypeWrapper
                (wrapper.target as TaggedHolder).preferences?.edit()?.putLong(url, expiry)?.apply()
            }

            else -> {
                val expiry = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L
                val wrapper = owner.delegate as MultiTypeWrapper
                (wrapper.target as TaggedHolder).preferences?.edit()?.putLong(url, expiry)?.apply()
            }
        }
    }
}
