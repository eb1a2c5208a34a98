/*
 * Supplies nullable session settings plus a refresh call taking a coroutine continuation.
 */
package app.sessions.config

interface SettingsProvider {
    fun updateSettings(completion: kotlin.coroutines.Continuation<Unit>): Any?
    fun sessionsEnabled(): Boolean?
    fun samplingRate(): Double?
    fun sessionRestartTimeout(): timing.TimeSpan?
}
