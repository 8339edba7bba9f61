/*
 * Checks the draw.io export of a saved three-screenshot diagram. savedDiagram writes real JPEG
 * files and saves the diagram, then reloads it from disk. export builds the graph with the
 * exporter, puts it through the page's encoding chain, reads it back as the viewer would, asserts
 * the round trip is exact and returns the cells by id. The tests then check geometry strings,
 * styles and arrow waypoints against values worked out from a 360x640 screenshot size, 100 px
 * horizontal and 150 px vertical gaps, and, with frames on, paddings of 10, 40, 10 and 32.
 * progress collects the values build reports, in order.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.util.Base64;

import app.diagram.ProgressListener;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;
import app.geometry.FrameItem;
import app.render.LayoutBounds;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.MxGraphModel;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Settings;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.*;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Robolectric provides the application context and android.util.Base64; java.awt and ImageIO come
 * from the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawIoDiagramExporterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener in export, so a test sees the whole sequence of progress values from
     * one build.
     */
    private final List<Integer> progress = new ArrayList<>();

    /** Three 720x1280 screenshots touched at (0.5, 0.25). */
    private Diagram savedDiagram(int perRow, boolean frame) throws Exception {
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        Settings settings = diagram.getSettings();
        settings.setMaxScreensInRow(perRow);
        settings.setShowFrame(frame);
        // Half of the 720x1280 source, so each screenshot is placed at 360x640.
        settings.setScreenshotRes(360);
        settings.setHorizontalGap(100);
        settings.setVerticalGap(150);
        settings.setArrowColor("#FF0000");
        settings.setArrowWidth(3);
        diagram.getLabels().setDiagramTitle("Checkout flow");
        // The title is shown only when frames are on, which ties the two tests' label assertions
        // to the frame flag.
        diagram.getLabels().setShowDiagramTitle(frame);
        diagram.getLabels().setShowDiagramVersion(false);
        diagram.getLabels().setShowDiagramCreatedAt(false);
        diagram.getLabels().setShowDiagramCreatedBy(false);
        diagram.getLabels().setShowDiagramAppVersion(false);
        for (String shot : new String[] {"s1", "s2", "s3"}) {
            File file = DiagramFiles.screenshotFile(context, "d1", shot);
            file.getParentFile().mkdirs();
            // A plain 720x1280 RGB image is enough, because only the size and the JPEG type matter
            // to the export.
            ImageIO.write(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // The last two arguments are the touch point as fractions of the screenshot, which
            // later show up as exitX=0.5;exitY=0.25.
            diagram.addScreenshot(shot, file.getName(), 0, 0.5f, 0.25f);
        }
        DiagramFiles.save(context, diagram);
        // The test exports the diagram as reloaded from disk, not the object built above, so
        // saving and loading are part of the test.
        return DiagramFiles.loadDiagram(context, "d1");
    }

    /** Builds the graph as SaveDiagramHtmlJob does and returns the cells of the XML, by id. */
    private Map<String, Element> export(DrawIoDiagramExporter exporter) throws Exception {
        // Starts from a fresh model for this diagram id; cells from an earlier build would
        // otherwise stay in the XML.
        exporter.graphModel = new MxGraphModel(exporter.diagramId);
        exporter.build(new ProgressListener(null) {
            @Override
            public void onProgress(int value) {
                progress.add(value);
            }
        });
        StringWriter writer = new StringWriter();
        exporter.serializer.write(exporter.graphModel, writer);
        // The XML declaration is added by hand because the serializer writes only the elements.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + writer;
        // The page's data-mxgraph chain: URL-encode, raw deflate, base64, viewer JSON.
        byte[] bytes = URLEncoder.encode(xml, "UTF-8").replace("+", "%20").getBytes(StandardCharsets.UTF_8);
        // Level 1 and nowrap true give raw deflate with no zlib header or checksum, so it has to
        // be read back with a nowrap Inflater; strategy 1 is Deflater.FILTERED.
        Deflater deflater = new Deflater(1, true);
        deflater.setStrategy(1);
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // deflate fills at most 8192 bytes per call, so the loop drains the output until the
        // stream is finished.
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        exporter.viewer.setXmlString(Base64.encodeToString(compressed.toByteArray(), Base64.NO_WRAP));
        String json = exporter.gson.toJson(exporter.viewer);

        // ...and back, as the viewer reads it.
        String file = JsonParser.parseString(json).getAsJsonObject().get("xml").getAsString();
        assertTrue(file.startsWith("<mxfile><diagram>") && file.endsWith("</diagram></mxfile>"));
        Inflater inflater = new Inflater(true);
        // The wrapper "<mxfile><diagram>" is 8 + 9 = 17 characters and "</diagram></mxfile>" is 10
        // + 9 = 19, so this cut leaves only the base64 payload.
        inflater.setInput(Base64.decode(file.substring(17, file.length() - 19), Base64.DEFAULT));
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        while (!inflater.finished()) {
            inflated.write(buffer, 0, inflater.inflate(buffer));
        }
        String decoded = URLDecoder.decode(inflated.toString("UTF-8"), "UTF-8");
        // An exact match shows that no step of the chain lost or changed a character.
        assertEquals(xml, decoded);

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(decoded.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        // The diagram id is written on the root element as rwfid.
        assertEquals("d1", root.getAttribute("rwfid"));
        Map<String, Element> cells = new HashMap<>();
        NodeList list = root.getElementsByTagName("mxCell");
        for (int i = 0; i < list.getLength(); i++) {
            Element cell = (Element) list.item(i);
            // put returns the earlier cell when an id repeats, so this fails on any duplicate id.
            assertNull(cells.put(cell.getAttribute("id"), cell));
        }
        return cells;
    }

    /**
     * Reads the first mxGeometry only; an absent attribute comes back as an empty string, so the
     * result still has its three commas.
     */
    private static String geometry(Element cell) {
        Element g = (Element) cell.getElementsByTagName("mxGeometry").item(0);
        return g.getAttribute("x") + "," + g.getAttribute("y") + "," + g.getAttribute("width") + "," + g.getAttribute("height");
    }

    private static String points(Element cell) {
        StringBuilder sb = new StringBuilder();
        // Collects every mxPoint under the cell, so an edge's waypoints come out as "x,y" pairs
        // separated by spaces, in document order.
        NodeList list = cell.getElementsByTagName("mxPoint");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            sb.append(p.getAttribute("x")).append(',').append(p.getAttribute("y")).append(' ');
        }
        return sb.toString().trim();
    }

    private static List<Element> byStyle(Map<String, Element> cells, String part) {
        // Matches any cell whose style contains the fragment, so a short fragment can match more
        // kinds of cell than intended.
        return cells.values().stream().filter(c -> c.getAttribute("style").contains(part)).collect(Collectors.toList());
    }

    private static Element byValue(Map<String, Element> cells, String value) {
        // Exact match on value; with several matches, which one comes back depends on HashMap
        // order.
        return cells.values().stream().filter(c -> c.getAttribute("value").equals(value)).findFirst().orElse(null);
    }

    @Test
    public void savedDiagramBecomesDrawIoGraphWithFramesArrowsAndShownLabels() throws Exception {
        Diagram diagram = savedDiagram(2, true);
        Map<String, Element> cells = export(new DrawIoDiagramExporter(context, diagram, new Point(720, 1280)));

        // Scaled to 360x640 with frame paddings 10 / 40 / 10 / 32; two per row, rows 150 apart.
        assertEquals("200,220,360,640", geometry(cells.get("s1")));
        // s2's x is 200 + 360 width + 10 right padding + 100 gap + 10 left padding = 680.
        assertEquals("680,220,360,640", geometry(cells.get("s2")));
        // s3 starts row two at 220 + 640 + 32 bottom padding + 150 gap + 40 top padding = 1082.
        assertEquals("200,1082,360,640", geometry(cells.get("s3")));
        assertTrue(cells.get("s1").getAttribute("style").contains("image=data:image/jpeg,"));
        assertEquals(3, byStyle(cells, "image=data:image/png,").size());
        // The frame cell follows its screenshot and covers the outer box.
        assertTrue(cells.get("3").getAttribute("style").contains("image=data:image/png,"));
        // The frame is the screenshot plus its padding: 200 − 10 = 190, 220 − 40 = 180, 360 + 20 =
        // 380 and 640 + 40 + 32 = 712.
        assertEquals("190,180,380,712", geometry(cells.get("3")));

        List<Element> edges = byStyle(cells, "edgeStyle=orthogonalEdgeStyle");
        assertEquals(2, edges.size());
        for (Element edge : edges) {
            assertTrue(edge.getAttribute("style").contains("exitX=0.5;exitY=0.25;"));
            assertTrue(edge.getAttribute("style").contains("strokeWidth=3;endArrow=block;endFill=1;strokeColor=#FF0000;"));
            if (edge.getAttribute("target").equals("s2")) {
                assertEquals("s1", edge.getAttribute("source"));
                // 380 is s1's top plus the touch height, 220 + 0.25 × 640; 620 is halfway between
                // s1's frame edge at 570 and s2's at 670; 540 is s2's middle, 220 + 320.
                assertEquals("620,380 620,540", points(edge));
            } else {
                // s3 starts the second row: the arrow loops right, below the first row, and back.
                assertEquals("s2", edge.getAttribute("source"));
                assertEquals("s3", edge.getAttribute("target"));
                // 967 is halfway between row one's frame bottom at 892 and row two's frame top at
                // 1042, and 1402 is s3's middle, 1082 + 320.
                assertEquals("1130,380 1130,967 110,967 110,1402", points(edge));
            }
        }

        // Only the title label is shown, then the closing empty label, container and footer.
        assertEquals("0,1934,384,128", geometry(byValue(cells, "Checkout flow")));
        assertNotNull(byValue(cells, "Title"));
        assertNull(byValue(cells, "Diagram Version"));
        // The container's width of 1240 leaves 190 on both sides of the two frames, which span 190
        // to 1050.
        assertEquals("0,0,1240,2062", geometry(byStyle(cells, "strokeColor=#CCCCCC;").get(0)));
        assertEquals("0,2062,1240,48", geometry(byValue(cells, new FrameItem(new LayoutBounds()).htmlText)));
        // Five progress values, from 5 up to 25, in the order build reports them.
        assertEquals(List.of(5, 11, 17, 23, 25), progress);
    }

    @Test
    public void oneScreenPerRowWithoutFrameHidesLabelsAndUsesFootnote() throws Exception {
        DrawIoDiagramExporter exporter = new DrawIoDiagramExporter(context, savedDiagram(1, false), new Point(720, 1280));
        // An empty footnote makes the exporter add a footnote cell with empty text, and that cell
        // is counted below.
        exporter.footnote = "";
        Map<String, Element> cells = export(exporter);

        // Each screenshot starts its own row, with no frame padding.
        assertEquals("190,180,360,640", geometry(cells.get("s1")));
        // With no padding, each row starts 640 + 150 = 790 below the one before: 180, 970, 1760.
        assertEquals("190,970,360,640", geometry(cells.get("s2")));
        assertEquals("190,1760,360,640", geometry(cells.get("s3")));
        assertTrue(byStyle(cells, "image=data:image/png,").isEmpty());
        assertEquals(2, byStyle(cells, "edgeStyle=orthogonalEdgeStyle").size());
        assertNull(byValue(cells, "Checkout flow"));
        assertNull(byValue(cells, "Title"));
        // Root cells, 3 screenshots, 2 arrows, container and the (empty) footnote.
        assertEquals(9, cells.size());
    }
}
