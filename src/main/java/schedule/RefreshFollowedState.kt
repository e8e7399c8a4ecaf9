package schedule

import jh.Source
import zb.JsonAdapterFactory

class RefreshFollowedState(private val source: Source, private val repository: ScheduleRepository) {

    suspend operator fun invoke() {
        repository.followedStateUseCase.y(source, null)
        repository.refresh()
    }
}

class UpdateFollowTarget(private val source: Source, private val repository: ScheduleRepository) {

    suspend operator fun invoke() {
        val target = source.followTarget()
        // The follow use case runs only when the source has a target, but the refresh runs either
        // way.
        if (target != null) {
            repository.followUseCase().execute(target, repository.component() as JsonAdapterFactory)
        }
        repository.refresh()
    }
}
