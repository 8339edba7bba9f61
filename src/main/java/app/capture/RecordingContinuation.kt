/*
 * Keeps the step label and saved locals of a suspended ScreenshotProcessor.process call. Resuming
 * records the result, marks the label, and re-enters process, passing itself as the continuation.
 */
package app.capture

import app.coroutines.ContinuationBase
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import processing.ScreenshotProcessor

class RecordingContinuation(completion: Continuation<in Unit>?) : ContinuationBase(completion) {
    var result: Any? = null
    var label: Int = 0
    var listener: Function1<in Any?, Unit>? = null
    var path: String? = null
    var scale: Double = 0.0
    var count: Int = 0
    var startTimeMs: Long = 0L
    var attempt: Int = 0
    var ref: Ref.IntRef? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // flag the call as a resumption of this continuation
        label = label or Integer.MIN_VALUE
        return ScreenshotProcessor.process(0, 0L, 0L, 0.0, null, null, this)
    }
}
