/*
 * An LruCache of bitmaps whose capacity counts kilobytes of pixel memory rather than entries.
 */
package app.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Size in kilobytes
    @Override
    public final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Integer division rounds down, so a bitmap under 1 KB counts as 0.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
