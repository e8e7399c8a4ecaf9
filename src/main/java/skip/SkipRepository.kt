/*
 * Wraps the service's skip endpoints and turns network results into domain values. Each call goes
 * through safeApiCall and maps the Outcome it gets: the ruleset DTO becomes a SkipRule, a skip
 * send becomes a SkipSendResult, and skip info becomes a SkipInfo fetched for the first id set on
 * the request. Date strings are parsed with each DTO's own formatter.
 */
package skip

import com.obrezo.framework.networking.dataTransferObjects.SkipInfoDto
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import com.obrezo.framework.networking.errors.HttpResponseException
import ii.ObreZoService
import lh.SkipInfo
import lh.SkipRequest
import lh.SkipRule
import lh.SkipUnit
import nf.SkipSendResult
import nj.RequestSize
import np.safeApiCall
import org.joda.time.DateTime
import outcome.Failure
import outcome.Outcome
import outcome.Success

class SkipRepository(val apiService: ObreZoService) {

    suspend fun fetchSkipRuleset(): Outcome<SkipRule> {

        // A successful response is mapped to a SkipRule, and a failure is passed on as a new
        // Failure that keeps the same exception.
        val ruleOutcome: Outcome<SkipRule> = when (val result = safeApiCall { apiService.getSkipRuleset() }) {
            is Success -> {
                val skipRuleDto: SkipRulesetDto = result.value
                // The unit is matched without regard to case, so "Minutes" gives MINUTES, and any
                // unlisted value falls back to HOURS.
                val unit = when (skipRuleDto.unit.lowercase()) {
                    "seconds" -> SkipUnit.SECONDS
                    "minutes" -> SkipUnit.MINUTES
                    "hours" -> SkipUnit.HOURS
                    "days" -> SkipUnit.DAYS
                    "weeks" -> SkipUnit.WEEKS
                    "months" -> SkipUnit.MONTHS
                    "years" -> SkipUnit.YEARS
                    else -> SkipUnit.HOURS
                }

                // A null expiration stays null; otherwise the string is parsed with the DTO's
                // dateFormatter.
                val expirationDate: DateTime? = skipRuleDto.expiration?.let {
                    SkipRulesetDto.dateFormatter.parseDateTime(it)
                }

                val skipRule = SkipRule(
                    unit = unit,
                    amount = skipRuleDto.amount,
                    limit = skipRuleDto.limit,
                    nextSkipAmount = skipRuleDto.nextSkipAmount,
                    expiration = expirationDate,
                )
                Success(skipRule)
            }
            is Failure -> Failure(result.exception)
        }

        // Without an explicit next skip amount, the limit is used for it.
        return when (ruleOutcome) {
            is Success -> {
                val skipRule = ruleOutcome.value
                // For example, a null nextSkipAmount with limit 5 gives nextSkipAmount 5.
                Success(skipRule.copy(nextSkipAmount = skipRule.nextSkipAmount ?: skipRule.limit))
            }
            is Failure -> Failure(ruleOutcome.exception)
        }
    }

    /**
     * Any success gives Done, an HTTP 404 gives NotFound, and every other error, including other
     * status codes, gives Failed with that error.
     */
    suspend fun sendSkip(skipDestination: String): SkipSendResult {
        return when (val result = safeApiCall { apiService.skip(skipDestination) }) {
            is Failure -> {
                val error = result.exception
                if (error is HttpResponseException && error.statusCode == 404) {
                    SkipSendResult.NotFound
                } else {
                    SkipSendResult.Failed(error)
                }
            }
            is Success -> {
                SkipSendResult.Done
            }
        }
    }

    suspend fun fetchSkipInfo(request: SkipRequest): Outcome<SkipInfo> {

        val feedId = request.feedId
        val channelId = request.channelId
        val trackId = request.trackId
        // Only the first non-null id is used, checked in the order feed, channel, then track, so a
        // request with both channelId and trackId queries the channel endpoint.
        val outcome = when {
            feedId != null -> safeApiCall(RequestSize.TINY) { apiService.getFeedSkipInfo(feedId) }
            channelId != null -> safeApiCall(RequestSize.TINY) { apiService.getChannelSkipInfo(channelId) }
            trackId != null -> safeApiCall(RequestSize.TINY) { apiService.getTrackSkipInfo(trackId) }
            else -> {
                // With no id at all, no call is made, and zero skips with no enable date is
                // returned as a success.
                return Success(SkipInfo(skipsRemaining = 0, skipEnabledDate = null))
            }
        }

        return when (outcome) {
            is Success -> {
                val skipInfoDto: SkipInfoDto = outcome.value
                val isoDateString = skipInfoDto.skipEnabledAt
                val available = skipInfoDto.available
                // When skipEnabledAt is present it is parsed with the SkipInfoDto formatter;
                // otherwise skipEnabledDate stays null.
                val skipEnabledDate: DateTime? = isoDateString?.let {
                    SkipInfoDto.dateFormatter.parseDateTime(isoDateString)
                }
                Success(
                    SkipInfo(
                        skipsRemaining = available,
                        skipEnabledDate = skipEnabledDate
                    )
                )
            }
            is Failure -> Failure(outcome.exception)
        }
    }
}
