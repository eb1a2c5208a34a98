/*
 * Declares two lateinit fields, url and webView, which subclasses must assign before they are
 * read.
 */
package app.referral

import android.webkit.WebView
import app.notifications.BaseFragment

open class WebViewFragment : BaseFragment() {

    internal lateinit var url: String
    lateinit var webView: WebView
}
