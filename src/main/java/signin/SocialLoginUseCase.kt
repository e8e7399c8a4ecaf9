package signin

import remote.ApiDataSource
import session.SessionStore

class SocialLoginUseCase(private val api: ApiDataSource, private val sessionStore: SessionStore)
