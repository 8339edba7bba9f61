package com.dorvafen.screenshotflow.core.external.sketch.model

/** No-op callback used for page objects. */
object PageObjectCallback : () -> Unit {

    /**
     * As an object, this is one instance shared by every caller.
     */
    override fun invoke() {
    }
}
