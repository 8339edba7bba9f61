package com.dorvafen.screenshotflow

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Frequently asked questions, as plain text, with a back button. */
class FaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        // Back only finishes this screen, returning to whichever activity started it.
        requireViewById<View>(R.id.backBtn).setOnClickListener { finish() }
    }
}
