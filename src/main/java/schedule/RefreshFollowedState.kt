/*
 * Two invokable use cases each run one step against the repository for their source, then always
 * call refresh afterwards.
 */
package schedule

import radioshows.Source

class RefreshFollowedState(private val source: Source, private val repository: ScheduleRepository) {

    suspend operator fun invoke() {
        repository.followedStateUseCase(source)
        repository.refresh()
    }
}

class UpdateFollowTarget(private val source: Source, private val repository: ScheduleRepository) {

    suspend operator fun invoke() {
        val target = source.followTarget()
        // With no follow target nothing is followed, but refresh still runs.
        if (target != null) {
            repository.followUseCase().execute(target)
        }
        repository.refresh()
    }
}
