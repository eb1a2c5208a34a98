/*
 * Holds session settings; every field is nullable and may be absent.
 */
package app.sessions.config

public data class SessionConfigs(
  val sessionEnabled: Boolean?,
  val sessionSamplingRate: Double?,
  val sessionRestartTimeout: Int?,
  val cacheDuration: Int?,
  val cacheUpdatedTime: Long?,
)
