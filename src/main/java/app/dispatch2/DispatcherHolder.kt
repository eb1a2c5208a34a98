package app.dispatch2

import app.platform.PlatformVersions
import app.platformdispatch.SerializedClickDispatcher
import java.io.Serializable

abstract class DispatcherHolder {

  /**
   * Deserializer will always return the same object, aka keep the already instantiated dispatchers,
   * instead of creating a new one upon deserialization.
   */
  companion object : DispatcherHolder(), Serializable {
    // An unknown API level counts as new enough for the click dispatcher.
    @JvmField
    val dispatcher: Dispatcher =
      PlatformVersions.Sdk.apiLevel.let { apiLevel ->
        if (apiLevel == null || apiLevel >= 34) SerializedClickDispatcher() else LegacyDispatcher()
      }

    /**
     * On deserialization, readResolve returns the companion itself, so the existing dispatcher is
     * kept.
     */
    private object SerializedHolder : Serializable {
      private const val serialVersionUID: Long = 0
      @Suppress("unused") private fun readResolve(): Any = DispatcherHolder
    }
    /**
     * The stateless holder is written in place of the companion, so the dispatcher is never
     * serialized.
     */
    @Suppress("unused") private fun writeReplace(): Any = SerializedHolder
  }
}
