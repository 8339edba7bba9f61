/*
 * Robolectric test of exporting a diagram with SketchExporter. It draws two solid-colour 720×1280
 * JPEG screenshots with java.awt, adds them to a framed diagram at resolution 360, saves and
 * reloads it, then repeats the export steps by hand: wipe the work directory, build, write four
 * JSON files and zip the directory into the archive. Reading the archive back, it checks that the
 * page id agrees across the JSON files and that each bitmap layer's image is present. It also
 * checks that the two screenshots match the originals byte for byte, along with the frame sizes,
 * the footnote and a level arrow.
 */
package app.elbedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import app.archive.ZipHelper;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

@RunWith(RobolectricTestRunner.class)
public class SketchExporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void diagramWithTwoScreenshotsZipsToSketchFileWithAgreeingIdsImagesAndFootnote() throws Exception {
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        diagram.getSettings().setShowFrame(true);
        diagram.getSettings().setScreenshotRes(360);
        Map<String, byte[]> shots = new HashMap<>();
        // Red for s1 and blue for s2, so the two JPEGs differ and each can be matched to its
        // layer.
        for (String shot : new String[] {"s1", "s2"}) {
            File file = DiagramFiles.screenshotFile(context, "d1", shot);
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(shot.equals("s1") ? Color.RED : Color.BLUE);
            graphics.fillRect(0, 0, 720, 1280);
            // ImageIO encodes on the JVM, outside Android's Bitmap; the exact bytes are kept to
            // compare with the archive entries.
            ImageIO.write(image, "jpg", file);
            shots.put(shot, Files.readAllBytes(file.toPath()));
            // Touched halfway down: the arrow runs level, from the middle of one to the next.
            diagram.addScreenshot(shot, file.getName(), 0, 0.5f, 0.5f);
        }
        DiagramFiles.save(context, diagram);
        // Reloading makes the exporter work on the diagram as read back from disk.
        diagram = DiagramFiles.loadDiagram(context, "d1");

        // The view model's Sketch branch: the work dir wiped, the model built, four JSON files
        // written and the work dir zipped into the archive.
        SketchExporter exporter = new SketchExporter(context, diagram, new Point(720, 1280));
        // Set directly on the field; it must come back as the text of the layer named Screenshot
        // Flow note.
        exporter.footnote = "Made with sketchboard.example (Non-commercial license)";
        ScreenshotStorage storage = exporter.storage;
        FilesKt.deleteRecursively(storage.directory());
        storage.directory().mkdirs();
        exporter.build(null);
        storage.writeFile(exporter.gson.toJson(exporter.user), "user.json");
        storage.writeFile(exporter.gson.toJson(exporter.meta), "meta.json");
        storage.writeFile(exporter.gson.toJson(exporter.document), "document.json");
        storage.writeFile(exporter.gson.toJson(exporter.page), "pages/" + exporter.pageId + ".json");
        File source = storage.directory();
        File archive = storage.archiveFile.getValue();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The third argument is the source path length, and the entries are later looked up by
            // names such as document.json, relative to the work directory.
            ZipHelper.zipDirectory(zip, source, source.getPath().length());
        }
        assertEquals(new File(DiagramFiles.diagramFile(context, "d1"), "screenshotflow_sketch_d1.sketch"), archive);

        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // readBytes reads the current entry up to its end, where ZipInputStream reports
                // end of stream.
                entries.put(entry.getName(), ByteStreamsKt.readBytes(in));
            }
        }
        String id = exporter.pageId;
        JsonObject document = json(entries, "document.json");
        // The document refers to the page as pages/ plus its id, without .json.
        assertEquals("pages/" + id, document.getAsJsonArray("pages").get(0).getAsJsonObject().get("_ref").getAsString());
        assertTrue(json(entries, "meta.json").getAsJsonObject("pagesAndArtboards").has(id));
        assertTrue(json(entries, "user.json").has(id));
        JsonObject page = json(entries, "pages/" + id + ".json");
        assertEquals(id, page.get("do_objectID").getAsString());

        // Each bitmap layer's image is in the archive: the two screenshots (placed on their image
        // boxes) and the one portrait stencil shared by both frames.
        List<String> screenshots = new ArrayList<>();
        String footnote = null;
        for (JsonElement element : page.getAsJsonArray("layers")) {
            JsonObject layer = element.getAsJsonObject();
            if (layer.get("_class").getAsString().equals("bitmap")) {
                String ref = layer.getAsJsonObject("image").get("_ref").getAsString();
                // The ref doubles as the failure message.
                assertTrue(ref, entries.containsKey(ref));
                if (layer.get("name").getAsString().startsWith("Screenshot")) {
                    screenshots.add(ref);
                    JsonObject frame = layer.getAsJsonObject("frame");
                    // 720×1280 scaled to width 360 keeps its ratio: 1280 × 360 / 720 = 640.
                    assertEquals(360, frame.get("width").getAsInt());
                    assertEquals(640, frame.get("height").getAsInt());
                }
            } else if (layer.get("name").getAsString().equals("Screenshot Flow note")) {
                footnote = layer.getAsJsonObject("attributedString").get("string").getAsString();
            }
        }
        // Screenshot layers are collected in layer order, so s1's is expected first.
        assertEquals(2, screenshots.size());
        assertArrayEquals(shots.get("s1"), entries.get(screenshots.get(0)));
        assertArrayEquals(shots.get("s2"), entries.get(screenshots.get(1)));
        assertFalse(Arrays.equals(shots.get("s1"), shots.get("s2")));
        assertEquals(exporter.footnote, footnote);
        JsonArray layers = page.getAsJsonArray("layers");
        assertEquals("Arrow connector 1 - 2", find(layers, "shapePath").get("name").getAsString());
        JsonObject arrowFrame = find(layers, "shapePath").getAsJsonObject("frame");
        // Both touches sit at 0.5 of the height, so the arrow is level: zero height, placed below
        // the top.
        assertEquals(0, arrowFrame.get("height").getAsInt());
        assertTrue(arrowFrame.get("y").getAsInt() > 0);
        // Work files, two screenshots and one stencil.
        assertEquals(7, entries.size());
    }

    /**
     * Asserts the entry exists, with its name as the message, then parses it as UTF-8 JSON.
     */
    private static JsonObject json(Map<String, byte[]> entries, String name) {
        assertTrue(name, entries.containsKey(name));
        return JsonParser.parseString(new String(entries.get(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Returns the first layer whose _class matches; when none does, it throws an AssertionError
     * naming the class.
     */
    private static JsonObject find(JsonArray layers, String type) {
        for (JsonElement element : layers) {
            if (element.getAsJsonObject().get("_class").getAsString().equals(type)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(type);
    }
}
