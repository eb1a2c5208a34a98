/*
 * Declares one suspending call over a settings map, request and error handler.
 */
package app.sessions.config

public interface a_2 {
  public suspend fun a(
    settings: Map<*, *>,
    currentRequest: _b,
    errorHandler: FetchErrorHandler,
  ): Any?
}
