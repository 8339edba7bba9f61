/*
 * Robolectric tests that drive the app's secondary screens from the diagram list screen. Each test
 * builds MainActivity, clicks a button, takes the intent Robolectric recorded and builds the
 * started activity from it, so each screen gets the same extras the app sent. The tests cover the
 * About and FAQ pages, the open-source list with its two entries, and global settings. Providers
 * are started before each test, and the static billing lifecycle is cleared after each one so that
 * no test reuses another's instance.
 */
package com.dorvafen.screenshotflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.billing.ui.LicenseManager;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on Robolectric, so activities, views and the main looper are simulated on the JVM, and
 * started activities are recorded rather than launched.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
    }

    @After
    public void resetBilling() {
        // The lifecycle is held in a static field, so without this reset the next test would get
        // the instance created here.
        BillingClientLifecycle.instance = null;
    }

    /** Clicks a button of the list screen and returns the screen it starts, built from that intent. */
    private static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        // Takes the oldest recorded start from the queue, so each call sees the intent from the
        // click just made.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and wired when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutAndFaqOpenFromListScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutActivity about = open(main, R.id.aboutButton, AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.versionText));
        assertEquals(LicenseManager.getAccountStatusText(), text(about, R.id.accountStatusText));
        // Clicks the version text as many times as the screen requires; one click fewer would
        // leave the device id hidden.
        for (int i = 0; i < about.tapsToRevealInfo; i++) {
            about.findViewById(R.id.versionText).performClick();
        }
        assertTrue(text(about, R.id.infoText).contains(LicenseManager.getInstance().licenseStore.getUniqueDeviceId2()));
        // Opened from the About screen, not from the list, which checks that About has its own
        // link to the same screen.
        open(about, R.id.openSourceBtn, OpenSourceSelectActivity.class);

        // Each activity keeps its own record of started intents, so opening from main here is not
        // affected by the start just made from About.
        FaqActivity faq = open(main, R.id.faqButton, FaqActivity.class);
        assertEquals(faq.getString(R.string.faq_text), text(faq, R.id.faqText));
        faq.findViewById(R.id.backBtn).performClick();
        // The back button finishes the activity instead of starting another screen.
        assertTrue(faq.isFinishing());
    }

    @Test
    public void openSourceListOpensDrawioLicencePageAndLibraryLicences() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OpenSourceSelectActivity select = open(main, R.id.openSourceButton, OpenSourceSelectActivity.class);
        ListView list = select.findViewById(R.id.openSourceList);

        // Position 0 is the draw.io licence entry; it opens a web view and does not start the
        // library licences screen.
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(select).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, page).setup().get();
        assertEquals("https://raw.githubusercontent.com/jgraph/drawio/master/LICENSE",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Position 1 opens the Play services list of open-source libraries.
        list.performItemClick(null, 1, 1);
        Intent licences = shadowOf(select).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
        OssLicensesMenuActivity menu = Robolectric.buildActivity(OssLicensesMenuActivity.class, licences).setup().get();
        // That screen's list is the first child of its content view; entry 4 is the Gson library
        // with its licence.
        ListView libraries = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Gson\nApache License 2.0", libraries.getAdapter().getItem(4));
    }

    @Test
    public void globalSettingsDefaultIsUsedByNextDiagramAndUpgradeOpensGoPremium() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.globalSettingsButton).performClick();
        // Started for a result, so the request is kept and later used to deliver the settings
        // screen's reply back to main.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        GlobalSettingsActivity settings = Robolectric.buildActivity(GlobalSettingsActivity.class, request).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);

        ((EditTextPreference) fragment.findPreference("diagramTitle")).setText("Checkout flow");
        ((ListPreference) fragment.findPreference("key_diagramImgRes")).setValue("Scale down to width 720px");
        ((CheckBoxPreference) fragment.findPreference("key_shouldShowFrame")).setChecked(false);
        // A diagram created with a null id takes its defaults from the preferences just set:
        // "Scale down to width 720px" becomes a screenshot resolution of 720, and the unchecked
        // frame box becomes showFrame false.
        Diagram diagram = new DiagramLoader(RuntimeEnvironment.getApplication(), 0).getOrCreateDiagram(null);
        assertEquals("Checkout flow", diagram.getLabels().getDiagramTitle());
        assertEquals(720, diagram.getSettings().getScreenshotRes());
        assertFalse(diagram.getSettings().getShowFrame());

        settings.findViewById(R.id.upgradeToFullBtn).performClick();
        // The upgrade button closes settings with RESULT_OK instead of showing the upgrade offer
        // itself.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Hands main the result settings left behind; idling the main looper then lets main commit
        // the GoPremiumDialog fragment it adds for that result.
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GoPremiumDialog"));
    }
}
