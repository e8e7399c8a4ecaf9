package com.google.android.gms.common.internal

import remote.ApiDataSource
import session.SessionStore

class x_2(remote: ApiDataSource, local: SessionStore)
