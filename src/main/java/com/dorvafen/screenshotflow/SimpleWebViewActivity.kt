/*
 * A WebView screen that loads one URL taken from the launching intent.
 */
package com.dorvafen.screenshotflow

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the web page named by the extra "urlToLoad". */
class SimpleWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web_view)
        val webView = requireViewById<WebView>(R.id.webView)
        // With a client set, links open inside this WebView rather than in another app; a missing
        // extra leaves the page blank.
        webView.webViewClient = WebViewClient()
        intent.getStringExtra("urlToLoad")?.let { webView.loadUrl(it) }
    }
}
