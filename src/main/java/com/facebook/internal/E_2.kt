package com.facebook.internal

import com.google.android.gms.common.internal.x_2
import session.SessionStore

class E_2(userSession: SessionStore, accounts: x_2)
