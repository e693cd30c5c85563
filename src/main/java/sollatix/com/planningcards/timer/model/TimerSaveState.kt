/*
 * Serializable snapshot of a timer's remaining time, its display label and its starting duration,
 * where -1 marks a value not yet set.
 */
package sollatix.com.planningcards.timer.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TimerSaveState (
    var timeLeft: Long = -1L,
    var timeLeftLabel: String = "",
    var initialDuration: Long = -1L,
    )
