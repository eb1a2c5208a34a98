/*
 * Subclasses WebChromeClient with a progress callback that leaves every update unhandled.
 */
package app.referral

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
    }
}
