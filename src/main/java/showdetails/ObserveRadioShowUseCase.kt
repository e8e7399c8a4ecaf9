/*
 * Returns the repository's LiveData for one show id, so observers receive each new value it emits.
 */
package showdetails

import androidx.lifecycle.LiveData
import radioshows.Show
import radioshows.RadioShowsRepository

/** A show as it is loaded, again each time. */
class ObserveRadioShowUseCase(private val repository: RadioShowsRepository) {

    operator fun invoke(showId: String): LiveData<Show> = repository.observe(showId)
}
