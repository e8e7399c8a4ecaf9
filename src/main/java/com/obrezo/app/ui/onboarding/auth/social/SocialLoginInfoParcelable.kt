/*
 * Carries a social sign-in's email, provider, token and display name between screens;
 * writeToParcel writes the four strings in declaration order, which CREATOR must read back
 * identically.
 */
package com.obrezo.app.ui.onboarding.auth.social

import android.os.Parcel
import android.os.Parcelable

data class SocialLoginInfoParcelable(
    val email: String,
    val provider: String,
    val token: String,
    val displayName: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(provider)
        out.writeString(token)
        out.writeString(displayName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SocialLoginInfoParcelable> = SocialLoginInfoCreator(8)
    }
}
