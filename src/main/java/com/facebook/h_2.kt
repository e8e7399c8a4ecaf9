package com.facebook

import session.SessionStore

/** Whether the signed-in member has a subscription, as the member's profile last said. */
class h_2(private val userStore: SessionStore) {

    fun isSubscribed(): Boolean = userStore.premium
}
