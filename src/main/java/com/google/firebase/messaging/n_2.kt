package com.google.firebase.messaging

import com.obrezo.app.di.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import remote.ApiDataSource

class n_2(profileRepository: ApiDataSource, dispatchers: AppDispatchers, scheduler: CoroutineScope)
