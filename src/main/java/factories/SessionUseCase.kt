package factories

import session.SessionStore

class SessionUseCase(userSession: SessionStore, kind: Int)
