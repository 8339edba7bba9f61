/*
 * Robolectric tests of the diagram screen's export flow, run with the PdfDocumentStandIn shadow.
 * Setup saves diagram d1 with two JPEG screenshots, opens DiagramActivity by id and waits for
 * loading. It then rewires the view model's exportState so that a capture request is answered with
 * a fixed blue bitmap. export drives the save options sheet: it picks a type and presses save,
 * then answers the ACTION_CREATE_DOCUMENT request with a content Uri whose stream writes to a
 * cache file, and returns that file for checking. The tests cover every file type and the share
 * prompt, the types locked on the free tier, and a cancelled chooser.
 */
package com.dorvafen.screenshotflow.diagramscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseManager;
import app.billing.ui.StatusTrigger;
import app.diagram.DiagramLoadState;
import app.diagram.DiagramViewModel;
import app.diagram.LoadState;
import app.diagram.PdfDocumentStandIn;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import kotlin.io.ByteStreamsKt;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class ExportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DiagramActivity activity;
    /**
     * Files whose output stream the activity closed, added by the supplier registered in export;
     * the PDF check relies on it.
     */
    private final List<File> closedDocuments = new ArrayList<>();

    @Before
    public void openDiagramWithTwoScreenshots() throws Exception {
        app.Host.startProviders();
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        for (String shot : new String[] {"s1", "s2"}) {
            File file = DiagramFiles.screenshotFile(context, "d1", shot);
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // Two screenshots, so the sketch archive is expected to carry at least two images.
            diagram.addScreenshot(shot, file.getName(), 0, 0.5f, 0.25f);
        }
        DiagramFiles.save(context, diagram);
        activity = Robolectric.buildActivity(DiagramActivity.class,
                new Intent(context, DiagramActivity.class).putExtra("diagram_id", "d1")).setup().get();
        for (int i = 0; i < 500 && activity.getViewModel().loadState.getValue() == DiagramLoadState.INITIAL; i++) {
            Thread.sleep(20);
            idle();
        }
        // Robolectric's WebView draws nothing, so getBitmapOfWebView fails (its error path closes the
        // sheet); in its place the test does what DiagramEventHandler does with a captured page.
        DiagramViewModel viewModel = activity.getViewModel();
        // A 120×90 bitmap filled with rgb(40, 90, 200); its width and its blue value are what the
        // image and PDF checks look for.
        Bitmap page = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(40, 90, 200));
        // Drops the activity's own observers so that only the one below answers a capture request.
        viewModel.exportState.removeObservers(activity);
        viewModel.exportState.observe(activity, state -> {
            if (state == LoadState.REQUESTED) {
                viewModel.previewBitmap = page;
                // postValue queues DONE on the main looper, so observers get it on the next idle
                // and not inside this callback.
                viewModel.exportState.postValue(LoadState.DONE);
            }
        });
    }

    @After
    public void resetBilling() {
        BillingClientLifecycle.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The export button; turning overview mode off makes the WebView rescale, which starts the flow. */
    private RadioGroup openSaveOptions() {
        activity.findViewById(R.id.exportButton).performClick();
        WebView webView = activity.binding.webView;
        // The export button must already have turned overview mode off.
        assertFalse(webView.getSettings().getLoadWithOverviewMode());
        webView.getWebViewClient().onScaleChanged(webView, 1f, 1.2f);
        idle();
        // requireView throws if the save options fragment has no view yet, so a flow that did not
        // open the sheet fails here.
        return activity.getDiagramSaveOptionsFragment().requireView().findViewById(R.id.fileTypeSelector);
    }

    /** Chooses the type, saves, answers the document chooser with a document backed by a file. */
    private File export(int type, int resultCode) {
        RadioGroup types = openSaveOptions();
        types.findViewById(type).performClick();
        idle();
        types.getRootView().findViewById(R.id.saveAsBtn).performClick();
        idle();
        // Saving must ask the system for a new document, with the suggested file name in
        // EXTRA_TITLE.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, chooser.getAction());
        // The document is backed by a cache file with the suggested name, so the file's name is
        // the exported title.
        File file = new File(context.getCacheDir(), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The Uri's last path segment equals the file name, which the share check compares
        // against.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/" + file.getName());
        // Any stream the activity opens for this Uri writes to the file and records it in
        // closedDocuments once closed.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(file) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        closedDocuments.add(file);
                    }
                };
            } catch (FileNotFoundException e) {
                // The supplier cannot throw the checked exception, so it is rethrown as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
        // With RESULT_CANCELED the activity is expected to open no stream, so the file is never
        // created.
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(document));
        idle();
        // The file is returned even when nothing was written, so the cancel test can check that it
        // does not exist.
        return file;
    }

    private void answerSharePrompt(boolean share) {
        activity.getSupportFragmentManager().findFragmentByTag("share_dialog").requireView()
                .findViewById(share ? R.id.positiveBtn : R.id.negativeBtn).performClick();
        idle();
    }

    @Test
    public void eachTypeIsWrittenToTheChosenDocument() throws Exception {
        File html = export(R.id.html, Activity.RESULT_OK);
        answerSharePrompt(false);
        // The suggested name is the default diagram title plus the type's extension.
        assertEquals("My New App Diagram.html", html.getName());
        // The HTML export is byte for byte the page already written for the WebView.
        assertArrayEquals(Files.readAllBytes(DiagramFiles.htmlFile(context, "d1").toPath()), Files.readAllBytes(html.toPath()));
        assertTrue(Files.readString(html.toPath()).contains("data-mxgraph="));

        File sketch = export(R.id.sketch, Activity.RESULT_OK);
        answerSharePrompt(false);
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(sketch.toPath()))) {
            for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // ISO-8859-1 maps each byte to one char, so binary image entries survive as
                // strings.
                entries.put(e.getName(), new String(ByteStreamsKt.readBytes(zip), StandardCharsets.ISO_8859_1));
            }
        }
        // document.json lists the pages, and the first page's _ref names its own JSON entry in the
        // archive.
        String pageRef = JsonParser.parseString(entries.get("document.json")).getAsJsonObject()
                .getAsJsonArray("pages").get(0).getAsJsonObject().get("_ref").getAsString();
        assertTrue(entries.containsKey(pageRef + ".json"));
        assertTrue(entries.containsKey("meta.json") && entries.containsKey("user.json"));
        assertTrue(entries.keySet().stream().filter(name -> name.startsWith("images/")).count() >= 2);

        for (int type : new int[] {R.id.jpeg, R.id.png}) {
            File image = export(type, Activity.RESULT_OK);
            byte[] bytes = Files.readAllBytes(image.toPath());
            // PNG files start with 0x89 and JPEG files with 0xFF, so the first byte shows which
            // encoder ran.
            assertEquals(type == R.id.png ? (byte) 0x89 : (byte) 0xFF, bytes[0]);
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
            // The width 120 is the captured page's, not the 720 px of the screenshots.
            assertEquals(120, decoded.getWidth());
            // The centre pixel (60, 45) of the 120×90 image must not be white; OR-ing in full
            // alpha makes it comparable with the opaque Color.WHITE.
            assertNotEquals(Color.WHITE, decoded.getRGB(60, 45) | 0xFF000000);
            if (type == R.id.png) {
                // Share: the system chooser gets the written document.
                answerSharePrompt(true);
                // The started activity is the system chooser, and the send intent sits in its
                // EXTRA_INTENT.
                Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(image.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
                assertEquals("image/png", send.getType());
            } else {
                // Back closes the share sheet and the flow ends: the page's overview mode is back.
                ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dialog")).getDialog().cancel();
                idle();
                assertTrue(activity.binding.webView.getSettings().getLoadWithOverviewMode());
            }
        }

        File pdf = export(R.id.pdf, Activity.RESULT_OK);
        answerSharePrompt(false);
        // The PDF writer must have closed the document's stream, which the supplier records.
        assertTrue(closedDocuments.contains(pdf));
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // Finds the first stream after the image's /Subtype /Image; adding 7 skips the seven
        // characters of "stream\n".
        int stream = text.indexOf("stream\n", text.indexOf("/Subtype /Image")) + 7;
        // InflaterInputStream reads the zlib-compressed pixels and stops at the end of the deflate
        // data, so the bytes after the stream do not matter.
        byte[] pixels = ByteStreamsKt.readBytes(new InflaterInputStream(new ByteArrayInputStream(
                text.substring(stream).getBytes(StandardCharsets.ISO_8859_1))));
        // Three bytes per pixel: 120 × 90 × 3 = 32,400.
        assertEquals(120 * 90 * 3, pixels.length);
        // Byte 2 is the blue value of the first pixel, 200 from rgb(40, 90, 200).
        assertEquals(200, pixels[2] & 0xFF);
    }

    @Test
    public void freeTierCannotChoosePdfOrSketch() throws Exception {
        context.getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE).edit()
                .putLong("installedOn", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
        LicenseManager.getInstance().licenseStore.getLocalStatus().setValue(StatusTrigger.SERVER_STALE);
        // Polls for up to 100 × 50 ms, idling the main looper so the license state can update.
        for (int i = 0; i < 100 && LicenseManager.getInstance().licenseState.getValue().licenseType() != LicenseLevel.FREE_WITH_LIMITED_FEATURES; i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails here, not later, if the tier did not switch within the poll.
        assertEquals(LicenseLevel.FREE_WITH_LIMITED_FEATURES, LicenseManager.getInstance().licenseState.getValue().licenseType());
        RadioGroup types = openSaveOptions();
        assertFalse(types.findViewById(R.id.pdf).isEnabled());
        assertFalse(types.findViewById(R.id.sketch).isEnabled());
        // With PDF and sketch locked, HTML is the type checked.
        assertEquals(R.id.html, types.getCheckedRadioButtonId());
    }

    @Test
    public void cancellingTheDocumentChooserWritesNothing() {
        File file = export(R.id.png, Activity.RESULT_CANCELED);
        assertFalse(file.exists());
        // A cancelled export never reaches the share prompt.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share_dialog"));
    }
}
