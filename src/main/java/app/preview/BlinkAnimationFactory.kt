/*
 * Each call builds a new alpha animation that fades from full opacity to 0.2 and back in 200 ms
 * steps, eased at both ends and repeating indefinitely; blinkAnimation is a shared factory
 * instance.
 */
package app.preview

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import kotlin.jvm.internal.Lambda

class BlinkAnimationFactory(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke() = AlphaAnimation(1.0f, 0.2f).apply {
        duration = 200
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
        interpolator = AccelerateDecelerateInterpolator()
    }

    companion object {
        @JvmField val blinkAnimation = BlinkAnimationFactory(0)
    }
}
