package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class PausableTimer(private val onTimePassed: () -> Unit) {
    private var duration: Long = 0
    private var startTime: Long = 0
    private var remainingTime: Long = 0
    private var job: Deferred<Unit>? = null

    /**
     * Start the timer, but if it's already running, don't restart it.
     * The timer will only start this method if the timer wasn't
     * already started. The time should be only be allocated once.
     *
     * @param seconds The time in milliseconds to wait
     */
    fun start(seconds: Long) {
        duration = seconds
        if (job == null) {
            startTime = System.currentTimeMillis()
            val timer = CoroutineScope(Dispatchers.Default).async(start = CoroutineStart.LAZY) {
                // The argument is treated as milliseconds, so a value of 1000 waits one
                // second.
                delay(seconds)
                onTimePassed()
                job = null
            }
            job = timer
            timer.start()
        }
    }


    /**
     * Pause the job, if the timer isn't running nothing happens
     */
    fun pause() {
        job?.let {
            // With duration 5000 and pause 2000 ms after start, 3000 ms remain for resume.
            remainingTime = duration - (System.currentTimeMillis() - startTime)
            it.cancel()
        }
        // Clearing the handle lets a later start launch a fresh timer.
        job = null
    }

    /**
     * Resume the job, if the time is 0 the job will not resume
     */
    fun resume() {
        // A timer that was never paused keeps remainingTime at zero and is not restarted.
        if (remainingTime != 0L) start(remainingTime)
    }
}
