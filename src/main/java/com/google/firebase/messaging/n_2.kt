package com.google.firebase.messaging

import com.obrezo.app.di.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import remote.ApiDataSource
import session.SessionStore
import signin.SocialLoginCoordinator

class n_2 {

    constructor(profileRepository: ApiDataSource, dispatchers: AppDispatchers, scheduler: CoroutineScope)

    constructor(googleLoginService: SocialLoginCoordinator, apiClient: ApiDataSource, accountRepository: SessionStore)
}
