package serviceusecases

import com.obrezo.app.di.AppDispatchers
import kotlinx.coroutines.CoroutineScope

class ServiceUseCase(dispatchers: AppDispatchers, scheduler: CoroutineScope, kind: Int)
