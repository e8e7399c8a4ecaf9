package com.obrezo.app.ui.onboarding.auth.social

import android.os.Parcel
import android.os.Parcelable

/** Parcelable creators of the app, by kind: 8 reads a SocialLoginInfoParcelable. */
class SocialLoginInfoCreator(private val kind: Int) : Parcelable.Creator<SocialLoginInfoParcelable> {

    override fun createFromParcel(source: Parcel): SocialLoginInfoParcelable = when (kind) {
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
