package colors;

import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Color;

import kotlin.Triple;

/**
 * Colour strings of the diagram ("#RRGGBB" or "#AARRGGBB") as the 0..1 channel values the Sketch
 * file holds.
 */
public final class HexColorParser {

    private HexColorParser() {
    }

    // red, green, blue
    public static Triple<Double, Double, Double> parseRgb(String hex) {
        int color = android.graphics.Color.parseColor(hex);
        return new Triple<>(android.graphics.Color.red(color) / 255.0, android.graphics.Color.green(color) / 255.0, android.graphics.Color.blue(color) / 255.0);
    }

    public static Color parseColor(String hex) {
        int color = android.graphics.Color.parseColor(hex);
        // Channels are passed alpha first, then blue, green, red; a six-digit string gives alpha
        // 1.0.
        return new Color(android.graphics.Color.alpha(color) / 255.0, android.graphics.Color.blue(color) / 255.0,
                android.graphics.Color.green(color) / 255.0, android.graphics.Color.red(color) / 255.0);
    }
}
