/*
 * Robolectric tests of DiagramLoader and DiagramFiles: a new diagram takes its title, creator,
 * frame and resolution from default preferences and survives save, listing and reload unchanged.
 * An unknown resolution choice gives 370, and a missing or unparsable file loads as null.
 */
package app.diagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiagramLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newDiagramFromPreferencesIsSavedListedAndReloaded() {
        // commit writes synchronously, so the loader built next reads these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("diagramTitle", "Checkout flow")
                .putBoolean("key_shouldShowFrame", false)
                .putString("key_diagramImgRes", "Scale down to width 720px")
                .putString("diagramCreatedBy", "  jOHN  smith")
                .commit();
        DiagramLoader loader = new DiagramLoader(context, 0);
        Diagram diagram = loader.getOrCreateDiagram("d1");
        assertEquals("Checkout flow", diagram.getLabels().getDiagramTitle());
        // Each word gets an upper-case first letter and a lower-case rest, while the spacing,
        // leading spaces included, stays as it was.
        assertEquals("  John  Smith", diagram.getLabels().getDiagramCreatedBy());
        assertFalse(diagram.getSettings().getShowFrame());
        // The option Scale down to width 720px gives 720.
        assertEquals(720, diagram.getSettings().getScreenshotRes());
        diagram.addScreenshot("s1", "s1.jpg", 0, 0.25f, 0.5f);

        DiagramFiles.save(context, diagram);

        // Exactly one id, since the files directory holds only what this test saved.
        assertEquals(java.util.List.of("d1"), DiagramFiles.diagramIds(context));
        Diagram reloaded = loader.loadDiagram("d1");
        assertEquals(diagram, reloaded);
        // The touch position 0.25 must come back exactly as written.
        assertEquals(0.25f, reloaded.getScreenshots().get(0).getRelTouchX(), 0f);
        // With d1 on disk, getOrCreateDiagram yields the saved diagram.
        assertEquals(diagram, loader.getOrCreateDiagram("d1"));
    }

    @Test
    public void unknownResolutionFallsBackTo370() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_diagramImgRes", "no such choice").commit();
        // A null id is accepted when creating.
        assertEquals(370, new DiagramLoader(context, 0).getOrCreateDiagram(null).getSettings().getScreenshotRes());
    }

    @Test
    public void missingOrCorruptFileGivesNull() throws Exception {
        DiagramLoader loader = new DiagramLoader(context, 0);
        assertNull(loader.loadDiagram("nope"));

        File json = DiagramFiles.jsonFile(context, "bad");
        // mkdirs returning true also shows that no directory for bad existed before.
        assertTrue(json.getParentFile().mkdirs());
        Files.writeString(json.toPath(), "{ not json");
        assertNull(loader.loadDiagram("bad"));
    }
}
