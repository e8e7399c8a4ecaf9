/*
 * Rebuilds SocialLoginInfoParcelable from a parcel for the Parcelable machinery. Only kind 8 reads
 * one back, and newArray gives arrays of nulls to be filled.
 */
package com.obrezo.app.ui.onboarding.auth.social

import android.os.Parcel
import android.os.Parcelable

/** The Parcelable creator of SocialLoginInfoParcelable, by kind: 8 reads one back. */
class SocialLoginInfoCreator(private val kind: Int) : Parcelable.Creator<SocialLoginInfoParcelable> {

    override fun createFromParcel(source: Parcel): SocialLoginInfoParcelable = when (kind) {
        // Reads four strings in the order they were written and turns any null into an empty
        // string.
        8 -> SocialLoginInfoParcelable(
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty()
        )
        else -> throw IllegalArgumentException("No creator of kind $kind")
    }

    override fun newArray(size: Int): Array<SocialLoginInfoParcelable?> = arrayOfNulls(size)
}
