/*
 * Robolectric tests of the diagram screen, opened the way a user does: a diagram saved through
 * DiagramLoader and DiagramFiles is clicked in MainActivity's list, and the intent the list tried
 * to start builds DiagramActivity. openFromList pumps the main looper until the view model leaves
 * INITIAL, and the tests then check which URL the WebView loaded. The first test also unpacks the
 * draw.io data embedded in the written HTML page and walks the delete confirmation both ways. The
 * second writes malformed JSON and expects the empty page. Billing's static instance is cleared
 * after each test.
 */
package com.dorvafen.screenshotflow.diagramscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.diagram.DiagramLoadState;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DiagramActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
    }

    @After
    public void resetBilling() {
        // Clearing the static instance keeps one test's billing client from carrying into the next
        // test.
        BillingClientLifecycle.instance = null;
    }

    /** Opens the only saved diagram from the list, as the user does, and waits for its page. */
    private DiagramActivity openFromList() throws Exception {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView diagrams = list.findViewById(R.id.diagramList);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        diagrams.measure(0, 0);
        diagrams.layout(0, 0, 1000, 2000);
        diagrams.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The diagram screen is built from the intent MainActivity tried to start, so it gets
        // exactly the extras the list passes.
        DiagramActivity activity = Robolectric.buildActivity(DiagramActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Polls for at most 500 × 20 ms, about ten seconds, while loading runs; each round idles
        // the main looper so values posted to the LiveData reach the view model.
        for (int i = 0; i < 500 && activity.getViewModel().loadState.getValue() == DiagramLoadState.INITIAL; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs anything posted during the final round before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String lastUrl(DiagramActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void savedDiagramIsShownAsDrawIoPageThenDeleted() throws Exception {
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        diagram.getLabels().setDiagramTitle("Checkout flow");
        diagram.getLabels().setShowDiagramTitle(true);
        for (String shot : new String[] {"s1", "s2", "s3"}) {
            File file = DiagramFiles.screenshotFile(context, "d1", shot);
            file.getParentFile().mkdirs();
            // Each screenshot is a real 720×1280 JPEG written where DiagramFiles looks for it, so
            // building the page finds an image file for every entry.
            ImageIO.write(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB), "jpg", file);
            diagram.addScreenshot(shot, file.getName(), 0, 0.5f, 0.25f);
        }
        DiagramFiles.save(context, diagram);

        DiagramActivity activity = openFromList();
        File html = DiagramFiles.htmlFile(context, "d1");
        assertEquals(DiagramLoadState.FRESHLY_CREATED_SUCCESSFULLY, activity.getViewModel().loadState.getValue());
        // The WebView shows the generated file from the diagram's folder, not a bundled asset
        // page.
        assertEquals("file://" + html.getAbsolutePath(), lastUrl(activity));
        assertEquals("screenshotflow-android-webview", activity.binding.webView.getSettings().getUserAgentString());
        assertTrue(activity.findViewById(R.id.refreshButton).isEnabled());

        // The page's draw.io data: HTML-escaped viewer JSON, base64 of raw deflate of URL-encoded XML.
        String page = Files.readString(html.toPath());
        assertTrue(page.contains("file:///android_asset/scripts/viewer.min.tampered.js"));
        // Takes the attribute value up to the next quote and undoes HTML escaping; &amp; is
        // replaced last so text escaped as &amp;lt; ends as &lt; rather than turning into <.
        String data = page.split("data-mxgraph=\"")[1].split("\"")[0]
                .replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&");
        String file = JsonParser.parseString(data).getAsJsonObject().get("xml").getAsString();
        // nowrap is true because the data is raw deflate, with no zlib header or checksum.
        Inflater inflater = new Inflater(true);
        // Drops 17 leading and 19 trailing characters around the base64 text before decoding it.
        inflater.setInput(Base64.decode(file.substring(17, file.length() - 19), Base64.DEFAULT));
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            // inflate returns how many bytes it wrote into buffer, and the loop stops once the end
            // of the deflate stream is reached.
            xml.write(buffer, 0, inflater.inflate(buffer));
        }
        String graph = URLDecoder.decode(xml.toString("UTF-8"), "UTF-8");
        for (String shot : new String[] {"s1", "s2", "s3"}) {
            // The decoded XML must hold an element for each screenshot, found by its id, and a
            // value with the title, since showing the title was switched on.
            assertTrue(graph.contains(" id=\"" + shot + "\""));
        }
        assertTrue(graph.contains("value=\"Checkout flow\""));

        // Delete asks first; Cancel keeps the diagram, OK removes its folder and opens the list.
        activity.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DiagramFiles.diagramFile(context, "d1").isDirectory());
        // A second click opens a new dialog, which getLatestDialog then returns.
        activity.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DiagramFiles.diagramFile(context, "d1").exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableDiagramShowsTheEmptyPage() throws Exception {
        File json = DiagramFiles.jsonFile(context, "bad");
        json.getParentFile().mkdirs();
        // The malformed JSON is stored under id "bad"; the list still offers it, and opening it
        // must end in the EMPTY state.
        Files.writeString(json.toPath(), "{ not json");

        DiagramActivity activity = openFromList();
        assertEquals(DiagramLoadState.EMPTY, activity.getViewModel().loadState.getValue());
        assertEquals("file:///android_asset/html/emptyDiagram.html", lastUrl(activity));
    }
}
