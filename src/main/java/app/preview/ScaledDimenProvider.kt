/*
 * Returns 32 dp for kind 0 and 10 dp for any other kind as whole pixels, truncated: density 2.625
 * gives 84 and 26.
 */
package app.preview

import android.content.Context
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity
import kotlin.jvm.internal.Lambda

class ScaledDimenProvider(
    activity: ScreenshotPreviewActivity,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    val context: Context = activity

    @Suppress("unused")
    override fun invoke(): Any? = when (kind) {
        0 -> (context.resources.displayMetrics.density * 32).toInt()
        else -> (context.resources.displayMetrics.density * 10).toInt()
    }
}
