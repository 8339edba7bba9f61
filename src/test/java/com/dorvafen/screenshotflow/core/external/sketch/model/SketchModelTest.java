/*
 * Builds the Sketch document, meta, user and one page of four layers by hand, serializes each with
 * a Gson that writes only @Expose fields, and checks the resulting JSON. A single id is shared by
 * the document, meta, user and page, and the page is referenced from the document as "pages/" +
 * id. Each layer gets its own id. The checks cover the class names Sketch expects, the file
 * references, and colors worked out from hex: #999999 and #FF8000 become the fractions 0.6, 1.0,
 * 0.502 and 0.0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.CornerStyle;
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.CurveMode;
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextVerticalAlignment;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.BitmapLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.PageLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.RectangleLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.ShapePathLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.TextLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Border;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Color;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.CurvePoint;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.EncodedAttributes;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Gradient;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.GraphicsContextSettings;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Shadow;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.TextStyle;
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import colors.HexColorParser;
import kotlin.Triple;

/** Builds a Sketch document and page the way SketchExporter does and checks the JSON Sketch reads. */
@RunWith(RobolectricTestRunner.class)
public class SketchModelTest {

    /**
     * Takes height before width, so rect(640, 360, 20, 40) is 360 wide and 640 tall at (20, 40).
     */
    private static Rect rect(int height, int width, int x, int y) {
        return new Rect("rect", true, height, width, x, y);
    }

    private static CurvePoint point(String p) {
        // Every point is straight, with both control strings at "{0, 0}"; p is the point's
        // position string, for example "{1, 0}".
        return new CurvePoint("curvePoint", 0, CornerStyle.Rounded.getValue(), "{0, 0}", CurveMode.Straight.getValue(), "{0, 0}", false, false, p);
    }

    private static Border border(Color color, int thickness) {
        // The border is enabled; the two zeros and the default context settings and gradient are
        // the same for every border in this test.
        return new Border("border", true, color, 0, 0, thickness, new GraphicsContextSettings(), new Gradient());
    }

    @Test
    public void documentPageAndLayersSerializeToSketchJson() {
        String id = DoObjectId.INSTANCE.generateNew();
        User user = new User(id);
        Meta meta = new Meta(id);
        Document document = new Document(id);
        PageLayer page = new PageLayer("page", id);
        // Without excludeFieldsWithoutExposeAnnotation, fields without @Expose would be written
        // too and the key checks below would not hold.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        page.getLayers().add(new BitmapLayer("0a1b.jpg", "Screenshot 1", rect(640, 360, 20, 40)));
        // 0x99 is 153, and 153 / 255 = 0.6, the red value asserted for the text color.
        Color grey = HexColorParser.parseColor("#999999");
        TextLayer text = new TextLayer("Non-commercial", "Screenshot Flow note", grey, "", 12, rect(30, 400, 0, 700));
        text.getStyle().setTextStyle(new TextStyle(grey, "", 12, "textStyle", TextVerticalAlignment.Top.getValue(),
                new EncodedAttributes(grey, "", 12, TextVerticalAlignment.Top.getValue())));
        page.getLayers().add(text);
        // The four points are the corners of the unit square, and setClosed joins the last one
        // back to the first.
        RectangleLayer box = new RectangleLayer("Diagram container", rect(720, 800, 0, 0));
        for (String p : new String[]{"{0, 0}", "{1, 0}", "{1, 1}", "{0, 1}"}) {
            box.getPoints().add(point(p));
        }
        box.setClosed(true);
        box.getStyle().getBorders().add(border(grey, 2));
        page.getLayers().add(box);
        Triple<Double, Double, Double> rgb = HexColorParser.parseRgb("#FF8000");
        ShapePathLayer arrow = new ShapePathLayer("Arrow connector 1 - 2", rect(10, 50, 380, 300));
        arrow.getPoints().add(point("{0, 0.5}"));
        arrow.getPoints().add(point("{1, 0.5}"));
        // The parsed triple goes in reverse after alpha 1.0, which serializes as red 1.0, green
        // 128 / 255 ≈ 0.502 and blue 0.0.
        arrow.getStyle().getBorders().add(border(new Color(1.0, rgb.getThird(), rgb.getSecond(), rgb.getFirst()), 3));
        arrow.getStyle().getShadows().add(new Shadow());
        arrow.getStyle().setStartMarkerType(5);
        page.getLayers().add(arrow);

        JsonObject doc = JsonParser.parseString(gson.toJson(document)).getAsJsonObject();
        assertEquals("document", doc.get("_class").getAsString());
        assertEquals(1, doc.get("colorSpace").getAsInt());
        JsonObject pageRef = doc.getAsJsonArray("pages").get(0).getAsJsonObject();
        assertEquals("MSJSONFileReference", pageRef.get("_class").getAsString());
        assertEquals("MSImmutablePage", pageRef.get("_ref_class").getAsString());
        // The document stores the page as a file reference, built from the shared id, instead of
        // holding it inline.
        assertEquals("pages/" + id, pageRef.get("_ref").getAsString());

        JsonObject metaJson = JsonParser.parseString(gson.toJson(meta)).getAsJsonObject();
        assertEquals("Page 1", metaJson.getAsJsonObject("pagesAndArtboards").getAsJsonObject(id).get("name").getAsString());
        assertEquals("com.bohemiancoding.sketch3", metaJson.get("app").getAsString());
        // The version under "created" has to equal the top-level version.
        assertEquals(metaJson.get("version"), metaJson.getAsJsonObject("created").get("version"));
        JsonObject userJson = JsonParser.parseString(gson.toJson(user)).getAsJsonObject();
        assertTrue(userJson.has("document"));
        // The user JSON holds a "document" entry and an entry keyed by the page id.
        assertEquals("{0, 0}", userJson.getAsJsonObject(id).get("scrollOrigin").getAsString());

        JsonObject pageJson = JsonParser.parseString(gson.toJson(page)).getAsJsonObject();
        assertEquals("page", pageJson.get("_class").getAsString());
        assertEquals(id, pageJson.get("do_objectID").getAsString());
        assertEquals("Page 1", pageJson.get("name").getAsString());
        JsonArray layers = pageJson.getAsJsonArray("layers");
        // The layers come out in the order they were added, and each has the Sketch class name of
        // its type.
        String[] classes = {"bitmap", "text", "rectangle", "shapePath"};
        for (int i = 0; i < classes.length; i++) {
            JsonObject layer = layers.get(i).getAsJsonObject();
            assertEquals(classes[i], layer.get("_class").getAsString());
            assertEquals(-1, layer.get("booleanOperation").getAsInt());
            assertEquals(1, layer.get("layerListExpandedType").getAsInt());
            assertEquals("rect", layer.getAsJsonObject("frame").get("_class").getAsString());
            assertNotEquals(id, layer.get("do_objectID").getAsString());
        }
        JsonObject image = layers.get(0).getAsJsonObject().getAsJsonObject("image");
        assertEquals("MSImageData", image.get("_ref_class").getAsString());
        assertEquals("images/0a1b.jpg", image.get("_ref").getAsString());
        JsonObject textJson = layers.get(1).getAsJsonObject();
        // The font size sits under the text's first attributed-string run, not on the layer
        // itself.
        JsonObject font = textJson.getAsJsonObject("attributedString").getAsJsonArray("attributes").get(0).getAsJsonObject()
                .getAsJsonObject("attributes").getAsJsonObject("MSAttributedStringFontAttribute");
        assertEquals(12, font.getAsJsonObject("attributes").get("size").getAsInt());
        JsonObject textStyle = textJson.getAsJsonObject("style").getAsJsonObject("textStyle");
        assertEquals(0, textStyle.get("verticalAlignment").getAsInt());
        assertEquals(0.6, textStyle.getAsJsonObject("encodedAttributes").getAsJsonObject("MSAttributedStringColorAttribute").get("red").getAsDouble(), 0.001);
        JsonObject rectangle = layers.get(2).getAsJsonObject();
        assertTrue(rectangle.get("isClosed").getAsBoolean());
        // The JSON keeps all four corner points, and each has curveMode 1.
        assertEquals(4, rectangle.getAsJsonArray("points").size());
        assertEquals(1, rectangle.getAsJsonArray("points").get(0).getAsJsonObject().get("curveMode").getAsInt());
        JsonObject arrowStyle = layers.get(3).getAsJsonObject().getAsJsonObject("style");
        JsonObject arrowColor = arrowStyle.getAsJsonArray("borders").get(0).getAsJsonObject().getAsJsonObject("color");
        assertEquals(1.0, arrowColor.get("red").getAsDouble(), 0.001);
        assertEquals(0.502, arrowColor.get("green").getAsDouble(), 0.001);
        assertEquals(0.0, arrowColor.get("blue").getAsDouble(), 0.001);
        assertEquals(5, arrowStyle.get("startMarkerType").getAsInt());
        // A default Shadow still writes context settings, with blendMode 1.
        assertEquals(1, arrowStyle.getAsJsonArray("shadows").get(0).getAsJsonObject().getAsJsonObject("contextSettings").get("blendMode").getAsInt());
    }
}
