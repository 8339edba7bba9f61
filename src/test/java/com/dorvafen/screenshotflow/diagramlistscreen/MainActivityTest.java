package com.dorvafen.screenshotflow.diagramlistscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.LicenseManager;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.sun.net.httpserver.HttpServer;

import feedback.standin.FeedbackServerStandIn;

import org.json.JSONObject;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Robolectric simulates the activities and the main looper; the HTTP servers run for real on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
    }

    @After
    public void resetBilling() {
        // Cleared so the next test builds a new billing lifecycle instead of reusing this one.
        BillingClientLifecycle.instance = null;
        // Play services keep the signed-in account in a static that later tests would see
        zbn.zba(RuntimeEnvironment.getApplication()).zbb();
    }

    private static void saveDiagram(String id, String title) {
        // Created through the loader and saved with DiagramFiles, so the list screen finds it on
        // disk when it is built.
        Diagram diagram = new DiagramLoader(RuntimeEnvironment.getApplication(), 0).getOrCreateDiagram(id);
        diagram.getLabels().setDiagramTitle(title);
        DiagramFiles.save(RuntimeEnvironment.getApplication(), diagram);
    }

    private static String titleAt(RecyclerView list, int position) {
        // A view holder exists only for a laid-out row, so without the measure and layout in the
        // caller this throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.diagramTitle)).getText().toString();
    }

    @Test
    public void listShowsHeaderThenSavedDiagramsAndOpensOne() {
        saveDiagram("a1", "Onboarding");
        saveDiagram("b2", "Checkout");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.diagramList);
        // Lays the list out at 1000x2000, which is tall enough to bind all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // One header row plus the two saved diagrams.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.new_diagram), titleAt(list, 0));
        // The test does not fix the order of the saved diagrams, only that both titles appear.
        assertTrue(java.util.Set.of("Onboarding", "Checkout").contains(titleAt(list, 1)));
        assertTrue(java.util.Set.of("Onboarding", "Checkout").contains(titleAt(list, 2)));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorvafen.screenshotflow.diagramscreen.DiagramActivity", opened.getComponent().getClassName());
        // Row 1 opens the first id from DiagramFiles.diagramIds, so the list keeps that order
        // below the header.
        assertEquals(DiagramFiles.diagramIds(activity).get(0), opened.getStringExtra("diagram_id"));

        // Runs the work posted to the main looper before the account status text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LicenseManager.getAccountStatusText(), ((TextView) activity.findViewById(R.id.accountStatus)).getText().toString());
    }

    @Test
    public void featureRequestDialogSendsMessageWithAccountStatus() throws Exception {
        try (FeedbackServerStandIn server = new FeedbackServerStandIn()) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("feedback_url", server.url()).commit();
            // The email and name sent with the request are read from these stored preferences.
            RuntimeEnvironment.getApplication().getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE).edit()
                    .putString("email", "ann@example.com").putString("displayName", "Ann").commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.requestFeatureButton).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits up to 100 × 50 ms = 5 s for the request to arrive; if none does, get(0) throws
            // and the test fails.
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) Thread.sleep(50);
            JSONObject sent = new JSONObject(server.received.get(0));
            assertEquals("ann@example.com", sent.getString("email"));
            assertEquals("Ann", sent.getString("name"));
            JSONObject properties = sent.getJSONObject("properties");
            assertEquals(LicenseManager.getAccountStatusText(), properties.getString("accountStatusText"));
            assertFalse(properties.getString("deviceId").isEmpty());
            // The dialog closes once the message is sent.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void signInButtonIsClickableAgainAfterFailedSignInAndSignInShowsAccountPhoto() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View signIn = activity.findViewById(R.id.signInButton);
        signIn.performClick();
        // The button stays unclickable while a sign-in is pending, so a second tap cannot start a
        // second sign-in.
        assertFalse(signIn.isClickable());

        Intent signInIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signInIntent);
        // A cancelled result with no data, followed by a looper idle, is enough to make the button
        // clickable again.
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.isClickable());

        // A second try succeeds with an account whose photo this machine serves
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The photo is 48x40, wider than it is tall, so the width check below shows the image is
        // cut to a square.
        ImageIO.write(new BufferedImage(48, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free loopback port; the photo URL reads it back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/photo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            signIn.performClick();
            signInIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The photo URI points at this test's server, so fetching the photo needs no outside
            // network.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "ann@example.com", "Ann Lee", "Ann", "Lee",
                    Uri.parse("http://localhost:" + server.getAddress().getPort() + "/photo.png"),
                    Long.MAX_VALUE / 2, "ann", new HashSet<>());
            // What a finished Google sign-in leaves behind (Play services' store of the signed-in account)
            zbn.zba(activity).zbc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
            // The result carries the account under "googleSignInAccount", the same account stored
            // just above.
            shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
            ImageView sideBarPhoto = activity.findViewById(R.id.sideBarProfPhoto);
            Object placeholder = sideBarPhoto.getDrawable();
            // The photo loads off the main thread, so this waits up to 200 × 20 ms = 4 s, idling
            // the main looper each time, for the placeholder to be replaced.
            for (int i = 0; i < 200 && sideBarPhoto.getDrawable() == placeholder; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The photo's circle: a square as high as the photo
            Bitmap shown = ((BitmapDrawable) sideBarPhoto.getDrawable()).getBitmap();
            // Width 48 is cut to 40, the height.
            assertEquals(40, shown.getWidth());
            assertEquals(40, shown.getHeight());
            assertTrue(signIn.isClickable());
        } finally {
            // Stopped in finally, so the port is freed even if an assertion fails.
            server.stop(0);
        }
    }
}
