// STAND-IN (tests only) for the platform's native PDF writer behind android.graphics.pdf.PdfDocument,
// which Robolectric does not have: each page's canvas records the bitmaps drawn on it, and writeTo
// writes a one-image-per-page PDF of them.
package app.diagram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Robolectric shadow whose methods replace PdfDocument's own in tests that use it.
 */
@Implements(PdfDocument.class)
public class PdfDocumentStandIn {
    /**
     * Bitmaps in drawing order across all pages; writeTo builds its one page from the first.
     */
    private final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        // Only this drawBitmap overload is overridden: it records the bitmap and draws nothing,
        // while other draw calls go to a plain Canvas.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                pages.add(bitmap);
            }
        };
        // Page has no public constructor, so it is built by reflection around the recording
        // canvas.
        java.lang.reflect.Constructor<PdfDocument.Page> page =
                PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(canvas, info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws Exception {
        // Needs at least one drawn bitmap; with none, get(0) throws IndexOutOfBoundsException.
        Bitmap image = pages.get(0);
        int w = image.getWidth(), h = image.getHeight();
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        // try-with-resources closes the stream before rgb.size() is read, so every compressed byte
        // is in rgb; its zlib output is what FlateDecode expects.
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(rgb)) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = image.getPixel(x, y);
                    // getPixel gives ARGB: the shifts pick red, green and blue, and the byte casts
                    // keep the low 8 bits and drop alpha, so 0xFFFF0000 becomes FF 00 00. Rows run
                    // top to bottom, the order PDF image samples use.
                    deflate.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        // The matrix w 0 0 h 0 0 stretches the unit-square image over the page, for 720×1280
        // giving q 720 0 0 1280 0 0 cm /Im0 Do Q.
        String content = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
        // Objects 1 to 5 by position: catalog, page tree, page, image and content stream. The
        // image's binary data is appended separately.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >>\nstream\n",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry is the object's byte offset, taken before its header is written and
            // padded to ten digits.
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.write(((i + 1) + " 0 obj\n" + objects[i]).getBytes(StandardCharsets.US_ASCII));
            if (i == 3) {
                rgb.writeTo(pdf);
                pdf.write("\nendstream".getBytes(StandardCharsets.US_ASCII));
            }
            pdf.write("\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }
        // Offset of the xref table, written after startxref.
        int start = pdf.size();
        pdf.write((xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        pdf.writeTo(out);
    }
}
