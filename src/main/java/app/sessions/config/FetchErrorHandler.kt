package app.sessions.config

import android.util.Log

/**
 * Handles errors during the remote config fetching by logging them; won't throw.
 */
class FetchErrorHandler : suspend (String) -> Unit {
  /**
   * Logs under the SessionConfigFetcher tag and returns; nothing is rethrown.
   */
  override suspend fun invoke(error: String) {
    Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: $error")
  }
}
