/*
 * Crops a bitmap to a circle. It paints a circle whose diameter equals the source height onto a
 * new square ARGB_8888 bitmap, filling it through a BitmapShader with mirror tiling, and keeps the
 * result in circle.
 */
package app.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class CircularBitmap {
    public final Bitmap scaled;
    public final Bitmap circle;

    public CircularBitmap(Bitmap bitmap) {
        int targetSize = bitmap.getHeight();
        Paint paint = new Paint();

        Bitmap scaled = bitmap.getHeight() < targetSize ?
            Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, false)
            : bitmap;
        int centerX = targetSize/2;
        int centerY = targetSize/2;
        Bitmap output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
        // Example: a 300x200 source gives a 200x200 output with a circle of radius 100 centered at
        // (100, 100); the shader samples from the top-left, so the left 200 columns show.
        canvas.drawCircle(centerX, centerY, centerX, paint);
        this.circle = output;
        this.scaled = scaled;
    }
}
