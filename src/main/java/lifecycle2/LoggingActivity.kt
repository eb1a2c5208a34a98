/*
 * Base activity that logs each lifecycle callback under the tag LifeCycle and pads its content
 * frame by the system window insets. It can also cover that content with a full-screen overlay
 * holding a progress view. showBlockingProgress adds the overlay and records the view in
 * progressView. hideBlockingProgress finds the overlay by its tag, removes it and clears
 * progressView. The two calls must be paired, because a later show does nothing while progressView
 * is still set.
 */
package lifecycle2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import progress.BlockingProgressView

open class LoggingActivity : AppCompatActivity() {
    /**
     * Handler on the main looper, so work posted through it runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null while an overlay is shown; it is the guard that stops a second overlay being added.
     */
    var progressView: BlockingProgressView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("LifeCycle", "$this onCreate...")

        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView?.let {
            // The listener replaces the default inset handling: it pads the content frame by the
            // system window insets and returns CONSUMED, so child views get no further insets. For
            // example, a 24 px status bar gives 24 px of top padding.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                val insets = windowInsets.systemWindowInsets
                view.updatePadding(
                    left = insets.left,
                    top = insets.top,
                    right = insets.right,
                    bottom = insets.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }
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

    override fun onDestroy() {
        super.onDestroy()
        Log.d("LifeCycle", "$this onDestroy...")
    }

    /**
     * Final, so subclasses cannot override the low-memory callback and its logging always runs.
     */
    final override fun onLowMemory() {
        super.onLowMemory()
        Log.d("LifeCycle", "$this onLowMemory...")
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("LifeCycle", "$this onRestart...")
    }

    fun showBlockingProgress(color: Int) {
        // Returns at once while an overlay is already up, so repeated calls add only one.
        if (progressView != null) return

        val overlay = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Clickable and focusable so the full-screen overlay takes the touches and focus that
            // would otherwise reach the content beneath it.
            isClickable = true
            isFocusable = true
        }
        val blockingView = BlockingProgressView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            // Recorded here so that the guard at the top of this method treats the overlay as
            // shown from now on.
            this@LoggingActivity.progressView = this
            // The bar and the label get the same color, and the label starts at 0% because no
            // progress has been reported yet.
            this.setProgressColor(color)
            this.setTextColor(color)
            this.label.text = "0%"
        }

        overlay.addView(blockingView)
        window.decorView.findViewById<ViewGroup>(android.R.id.content)
            .addView(overlay)
        // hideBlockingProgress locates the overlay by this tag, so the two methods must use the
        // same string.
        overlay.tag = "blocking_progress"

    }

    /**
     * When no tagged overlay exists, nothing is removed and progressView keeps its value.
     */
    fun hideBlockingProgress() {
        (window.decorView.findViewById<ViewGroup>(android.R.id.content)
            .findViewWithTag<View>("blocking_progress")?.let { progressView ->
                (progressView.parent as? ViewGroup)?.removeView(progressView)
                // Inside the lambda, progressView is the parameter holding the overlay and shadows
                // the field; this.progressView is the field being cleared.
                this.progressView = null
            }
        )
    }

}
