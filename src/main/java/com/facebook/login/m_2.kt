package com.facebook.login

import com.obrezo.app.di.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import remote.ApiDataSource
import session.SessionStore
import signin.SocialLoginCoordinator

class m_2 {

    constructor(authRepository: ApiDataSource, dispatchers: AppDispatchers, scheduler: CoroutineScope)

    constructor(userSession: SessionStore, remote: ApiDataSource, local: SessionStore)

    constructor(facebookLoginService: SocialLoginCoordinator, apiClient: ApiDataSource, accountRepository: SessionStore)
}
