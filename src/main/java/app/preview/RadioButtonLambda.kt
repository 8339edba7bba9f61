/*
 * Zero-argument lambda bound to a FileSelectionRadioButton whose kind picks a value. Kind 0 gives
 * the id's resource entry name and 1 the measured width of "Pro version only". Kind 2 gives a
 * 12-pixel fill paint in the button's text color, 3 a white bold paint at 12 times density, and
 * any other kind a rectangle for the not-available text.
 */
package app.preview

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import com.dorvafen.screenshotflow.common.uicomponents.FileSelectionRadioButton
import kotlin.jvm.internal.Lambda

class RadioButtonLambda(
    val button: FileSelectionRadioButton,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            button.resources.getResourceEntryName(button.id)
        }
        1 -> {
            FileSelectionRadioButton.getPaintNotAvailableShapeFrom(button).measureText("Pro version only")
        }
        2 -> {
            Paint().apply {
                textSize = 12f
                style = Paint.Style.FILL
                color = button.currentTextColor
            }
        }
        3 -> {
            Paint().apply {
                color = button.resources.getColor(android.R.color.white)
                style = Paint.Style.FILL
                color = Color.WHITE
                typeface = Typeface.DEFAULT_BOLD
                textSize = 12f * button.density
            }
        }
        else -> {
            // With density 2 and a text length of 50, this gives startX 64, endX 100 + 8 + 64 + 8
            // = 180, top at height - 36 and bottom at height - 4, so the strip is 16 dp tall and
            // sits 2 dp above the bottom.
            val startX = 32 * button.density
            val endX = (FileSelectionRadioButton.getNotAvailableTextLengthFrom(button)
                    * button.density) + ((4 * button.density) + startX + (4 * button.density))
            val top = button.height - (20 * button.density) + (2 * button.density)
            val bottom = button.height - (2 * button.density)
            RectF(startX, top, endX, bottom)
        }
    }
}
