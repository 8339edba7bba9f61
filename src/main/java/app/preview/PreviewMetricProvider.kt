/*
 * Zero-argument lambda bound to an ArrowImageView whose kind picks one drawing metric. Kinds 0, 1,
 * 3 and 4 turn 6, 16, 10 and 4 dp into pixel Floats by display density, and 2 gives the arrow
 * color as an Int. Kind 5 fits the screenshot into the padded parent and returns an
 * OffsetRectangular, and any other kind returns the parent's Size.
 */
package app.preview

import app.geometry.Size
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.dorvafen.screenshotflow.R
import kotlin.jvm.internal.Lambda

class PreviewMetricProvider(
    val owner: ArrowImageView,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> { // Float
            val density = owner.context.resources.displayMetrics.density
            6 * density
        }
        1 -> {
            val density = owner.context.resources.displayMetrics.density
            16 * density
        }
        2 -> { // Int
            // Color source order: the owner's arrowColor, then the saved key_arrowColor setting,
            // then #4D4D4D; Color.parseColor throws IllegalArgumentException on an unparseable
            // value.
            val color = owner.arrowColor ?: owner.context.getSharedPreferences(
                owner.context.getString(R.string.sharedPreferencesSettingsName),
                Context.MODE_PRIVATE
            ).getString("key_arrowColor", "#4D4D4D") ?: "#4D4D4D"
            Color.parseColor(color)
        }
        3 -> {
            val density = owner.context.resources.displayMetrics.density
            10 * density
        }
        4 -> {
            val density = owner.context.resources.displayMetrics.density
            4 * density
        }
        5 -> { // OffsetRectangular
            val containerRatio = (ArrowImageView.parentContainerOf(owner).width - 2 * ArrowImageView.paddingHorizontal(owner))
                .toFloat() / (ArrowImageView.parentContainerOf(owner).height - 2 * ArrowImageView.paddingVertical(owner)).toFloat()
            val imgRatio = owner.screenshotDim.width.toFloat() /
                    owner.screenshotDim.height.toFloat()
            var width = 0
            var height = 0
            // A padded area narrower than the image fills its width: with no padding, a 1000 by
            // 2000 parent and a 1080 by 1920 screenshot give 0.5 < 0.5625, so width 1000 and
            // height 1777 after truncation.
            if (containerRatio < imgRatio) {
                width = ArrowImageView.parentContainerOf(owner).width -
                        2 * ArrowImageView.paddingHorizontal(owner)
                height = (width / imgRatio).toInt()
            } else {
                height = ArrowImageView.parentContainerOf(owner).height -
                        2 * ArrowImageView.paddingVertical(owner)
                width = (height * imgRatio).toInt()
            }
            // Offsets come from the whole parent, padding included, which centers the rectangle:
            // (2000 - 1777) / 2 = 111 by integer division.
            val xOffset = (ArrowImageView.parentContainerOf(owner).width - width) / 2
            val yOffset = (ArrowImageView.parentContainerOf(owner).height - height) / 2
            OffsetRectangular(width, height, xOffset, yOffset)
        }
        else -> { // Size
            Size(
                (owner.parent as ViewGroup).width,
                (owner.parent as ViewGroup).height
            )
        }
    }
}
