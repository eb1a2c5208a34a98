/*
 * Writes one debug log line under the tag LifeCycle from each overridden fragment callback. Each
 * callback calls the superclass first. Each message is the fragment's toString followed by the
 * callback name, so subclasses get the attach-to-detach sequence in the log without extra code.
 */
package lifecycle2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment

// Base fragment that logs its lifecycle events
open class LoggingFragment : Fragment() {
    /**
     * super runs first, so the log line is written only after the framework's own handling of the
     * callback returns.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("LifeCycle", "$this onAttach...")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("LifeCycle", "$this onCreate...")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("LifeCycle", "$this onViewCreated...")
    }

    override fun onStart() {
        super.onStart()
        Log.d("LifeCycle", "$this onStart...")
    }

    override fun onResume() {
        super.onResume()
        Log.d("LifeCycle", "$this onResume...")
    }

    override fun onPause() {
        super.onPause()
        Log.d("LifeCycle", "$this onPause...")
    }

    override fun onStop() {
        super.onStop()
        Log.d("LifeCycle", "$this onStop...")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("LifeCycle", "$this onDestroyView...")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("LifeCycle", "$this onDestroy...")
    }

    /**
     * onDetach, onLowMemory and onDestroyOptionsMenu are final, so subclasses cannot override them
     * or skip their logging; the other callbacks stay open.
     */
    final override fun onDetach() {
        super.onDetach()
        Log.d("LifeCycle", "$this onDetach...")
    }

    final override fun onLowMemory() {
        super.onLowMemory()
        Log.d("LifeCycle", "$this onLowMemory...")
    }

    final override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        Log.d("LifeCycle", "$this onDestroyOptionsMenu...")
    }
}
