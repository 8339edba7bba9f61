/*
 * Robolectric tests of the settings screen as started from the diagram screen. Setup saves diagram
 * d1 with a typed created-at label. openSettings opens DiagramActivity by id, waits for loading,
 * presses the settings button and builds DiagramSettingsActivity from the captured request.
 * closeAndReturn runs a chosen close action, requires RESULT_OK and feeds the result intent back
 * to the diagram screen, so each test sees both sides of the round trip. The tests check that
 * changes are stored and the page rebuilt, that an unchanged close saves nothing and frees the
 * launcher, and that the free tier gets the cover and the upgrade path.
 */
package com.dorvafen.screenshotflow.diagramscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseManager;
import app.billing.ui.StatusTrigger;
import app.diagram.DiagramLoadState;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;

import databinding.DiagramSettingsBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiagramSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DiagramActivity diagramScreen;
    private Intent request;

    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
        // Every test starts from diagram d1 with the values a newly created diagram gets, apart
        // from its created-at label.
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        // A created-at label the user once typed over the creation time.
        diagram.getLabels().setDiagramCreatedAt("Spring release");
        DiagramFiles.save(context, diagram);
    }

    @After
    public void resetBilling() {
        BillingClientLifecycle.instance = null;
        // The launcher's static flag is cleared so a launch left open by one test cannot block the
        // settings button in the next.
        app.diagram.DiagramSettingsLauncher.launching = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The diagram screen of "d1", its page built, then its settings button: the settings screen it starts. */
    private DiagramSettingsActivity openSettings() throws Exception {
        diagramScreen = Robolectric.buildActivity(DiagramActivity.class,
                new Intent(context, DiagramActivity.class).putExtra("diagram_id", "d1")).setup().get();
        // Polls for up to 500 × 20 ms, idling the main looper each round, until loading leaves
        // INITIAL.
        for (int i = 0; i < 500 && diagramScreen.getViewModel().loadState.getValue() == DiagramLoadState.INITIAL; i++) {
            Thread.sleep(20);
            idle();
        }
        diagramScreen.findViewById(R.id.settingsButton).performClick();
        idle();
        // The request intent is kept because receiveResult finds the request code by matching this
        // intent.
        request = shadowOf(diagramScreen).getNextStartedActivityForResult().intent;
        assertEquals(DiagramSettingsActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(DiagramSettingsActivity.class, request).setup().get();
    }

    /** Closes the settings screen and gives its result to the diagram screen. */
    private Intent closeAndReturn(DiagramSettingsActivity settings, Runnable close) {
        close.run();
        // Each close action tested here must end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        // Hands the result to the diagram screen as the system would, then idles so its result
        // handler runs.
        shadowOf(diagramScreen).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        return result;
    }

    @Test
    public void changedSettingsAreStoredAndTheDiagramRedrawn() throws Exception {
        DiagramSettingsActivity settings = openSettings();
        DiagramSettingsBinding b = settings.binding;
        // The cover is hidden here; the free-tier test below expects it shown.
        assertEquals(View.GONE, b.accessCover.getVisibility());
        assertEquals("My New App Diagram", b.diagramTitle.getText().toString());
        // The created-at field shows the typed text, not a time.
        assertEquals("Spring release", b.diagramCreatedAt.getText().toString());
        assertTrue(b.showFrameCheckbox.isChecked());
        assertEquals("#4D4D4D", b.arrowColorSummary.getText().toString());
        assertEquals(220, b.verticalGapSeekBar.getProgress());
        assertEquals("Scale down to width 540px (recommended)", b.screenshotResSummary.getText().toString());

        b.diagramTitle.setText("Checkout flow");
        // The checkbox starts checked, so one click turns the frame off, which the stored
        // getShowFrame confirms later.
        b.showFrameCheckbox.performClick();
        b.verticalGapSeekBar.setProgress(300);
        // The summary follows the seek bar at once, before anything is saved.
        assertEquals("300", b.verticalGapSummary.getText().toString());
        // The arrow colour: a touch at the start of the picker's strip picks red, OK applies it.
        b.arrowColorIcon.performClick();
        idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Malformed hex text and Done: the field goes back to the selected colour.
        android.widget.EditText hex = picker.findViewById(R.id.colorCode);
        hex.setText("#12");
        hex.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("#4D4D4D", hex.getText().toString());
        // A single ACTION_DOWN, with equal down and event times, is dispatched at x 0, y 1.
        long now = SystemClock.uptimeMillis();
        picker.findViewById(R.id.colorPicker).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 1f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#FF0000", b.arrowColorSummary.getText().toString());
        b.screenshotResSummary.performClick();
        AlertDialog resolutions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 and id 3 in the resolution list choose 1080 px; performItemClick accepts a
        // null view.
        resolutions.getListView().performItemClick(null, 3, 3);
        assertEquals("Scale down to width 1080px", b.screenshotResSummary.getText().toString());

        File page = DiagramFiles.htmlFile(context, "d1");
        // Deleting the page first means its reappearance shows the diagram screen rebuilt it, and
        // the assert proves it had been written.
        assertTrue(page.delete());
        Intent result = closeAndReturn(settings, settings::finish);
        // The default is false, so a missing extra fails; the settings screen must set the flag
        // explicitly.
        assertTrue(result.getBooleanExtra("have_settings_changed", false));

        Diagram stored = DiagramFiles.loadDiagram(context, "d1");
        assertEquals("Checkout flow", stored.getLabels().getDiagramTitle());
        // The created-at text is kept as typed while the other fields changed.
        assertEquals("Spring release", stored.getLabels().getDiagramCreatedAt());
        assertFalse(stored.getSettings().getShowFrame());
        assertEquals(300, stored.getSettings().getVerticalGap());
        assertEquals("#FF0000", stored.getSettings().getArrowColor());
        assertEquals(1080, stored.getSettings().getScreenshotRes());
        // The diagram screen reads the diagram again and builds its page anew.
        for (int i = 0; i < 500 && !page.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(page.exists());
        // The view model holds the diagram read again from storage, with the new title.
        assertEquals("Checkout flow", diagramScreen.getViewModel().diagram.getLabels().getDiagramTitle());
    }

    @Test
    public void closingWithoutChangeReportsNoChangeAndSavesNothing() throws Exception {
        File stored = DiagramFiles.jsonFile(context, "d1");
        // A snapshot of the stored JSON text; equality after closing shows the file was not
        // rewritten with different content.
        String before = new String(java.nio.file.Files.readAllBytes(stored.toPath()));
        DiagramSettingsActivity settings = openSettings();
        Intent result = closeAndReturn(settings, settings::finish);
        // The default is true here, so only an explicit false passes.
        assertFalse(result.getBooleanExtra("have_settings_changed", true));
        assertEquals(before, new String(java.nio.file.Files.readAllBytes(stored.toPath())));
        // The launcher is free again: the button opens the settings once more.
        diagramScreen.findViewById(R.id.settingsButton).performClick();
        idle();
        assertNotNull(shadowOf(diagramScreen).getNextStartedActivityForResult());
    }

    @Test
    public void freeTierSeesTheCoverAndItsUpgradeButtonOpensGoPremium() throws Exception {
        // The trial is over: installed eight days ago, as LicenseManager reckons it.
        context.getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE).edit()
                .putLong("installedOn", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
        // installedOn was set 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms back; after the local
        // status is set to SERVER_STALE, the loop waits up to 100 × 50 ms for the tier to become
        // FREE_WITH_LIMITED_FEATURES.
        LicenseManager.getInstance().licenseStore.getLocalStatus().setValue(StatusTrigger.SERVER_STALE);
        for (int i = 0; i < 100 && LicenseManager.getInstance().licenseState.getValue().licenseType() != LicenseLevel.FREE_WITH_LIMITED_FEATURES; i++) {
            Thread.sleep(50);
        }
        DiagramSettingsActivity settings = openSettings();
        // On that tier the cover is shown over the settings, together with the upgrade button.
        assertEquals(View.VISIBLE, settings.binding.accessCover.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.upgradeToFullBtn.getVisibility());

        // The close action is the upgrade click itself, which must finish the screen with
        // RESULT_OK and the start_billing_flow flag.
        Intent result = closeAndReturn(settings, settings.binding.upgradeToFullBtn::performClick);
        assertTrue(settings.isFinishing());
        assertTrue(result.getBooleanExtra("start_billing_flow", false));
        // Receiving that flag, the diagram screen must add the GoPremiumDialog fragment.
        assertNotNull(diagramScreen.getSupportFragmentManager().findFragmentByTag("GoPremiumDialog"));
    }
}
