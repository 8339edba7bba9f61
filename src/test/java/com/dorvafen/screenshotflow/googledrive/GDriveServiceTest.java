/*
 * Drives GDriveService end to end under Robolectric against a DriveServerStandIn. setUp writes the
 * server's root URL into default preferences, saves a finished Google sign-in and registers a
 * local receiver for the service's state broadcasts. The upload helper writes the diagram's HTML
 * and starts the service with the extras of a save. It then pumps the main looper until two states
 * have arrived. The tests check the final state and what the server stored: the content, the
 * metadata and the permissions, or nothing at all when the server refuses.
 */
package com.dorvafen.screenshotflow.googledrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.diagrams.DiagramFiles;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import drive.standin.DriveServerStandIn;
import gdrive.UploadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDriveServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every state broadcast in the order it arrives; upload expects exactly two, in progress and
     * then finished.
     */
    private final List<Intent> states = new ArrayList<>();
    private DriveServerStandIn server;
    private GDriveService service;

    @Before
    public void setUp() throws Exception {
        server = new DriveServerStandIn();
        // commit writes synchronously, so the URL is set before any service in the test starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("drive_root_url", server.rootUrl()).commit();
        // What a finished Google sign-in leaves behind
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(
                GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google")), GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Registered before the service starts so the first in-progress broadcast is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter(GDriveServiceKt.GDRIVE_SERVICE_STATE_INTENT_ACTION));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the service with SaveCompleteListener's intent and waits for the finished state. */
    private Intent upload(String mode) throws Exception {
        File html = DiagramFiles.htmlFile(context, "d1");
        html.getParentFile().mkdirs();
        // The non-ASCII character lets the byte comparison in the share test show that the file
        // reached the server byte for byte.
        Files.writeString(html.toPath(), "<html>\n<script>\n// draw the flow\nvar é = 1;\n</script>\n</html>\n");
        Intent intent = new Intent(context, GDriveService.class)
                .putExtra("diagram_id", "d1")
                .putExtra("exported_diagram_file_name", "checkout.html")
                .putExtra("gdservice_upload", mode);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1; the result arrives
        // later, so the loop below waits for it.
        service = Robolectric.buildService(GDriveService.class, intent).create().startCommand(0, 1).get();
        // Up to 1000 passes of 10 ms, about ten seconds, each draining the main looper so posted
        // broadcasts are delivered; it ends as soon as two states are in.
        for (int i = 0; i < 1000 && states.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, states.size());
        assertEquals(UploadStatus.UPLOAD_IN_PROGRESS.ordinal(), states.get(0).getIntExtra(GDriveServiceKt.EVENT_EXTRA, -1));
        // The service has to stop itself once the upload is over.
        assertTrue(shadowOf(service).isStoppedBySelf());
        return states.get(1);
    }

    @Test
    public void uploadStoresTheHtmlAndSharesTheFile() throws Exception {
        Intent done = upload("upload_diagram_and_share");

        assertEquals(UploadStatus.UPLOAD_FINISHED_SUCCESS.ordinal(), done.getIntExtra(GDriveServiceKt.EVENT_EXTRA, -1));
        assertTrue(done.getBooleanExtra(GDriveServiceKt.EVENT_EXTRA_ISSHARED_FILE, false));
        assertEquals("checkout.html", done.getStringExtra(GDriveServiceKt.EVENT_EXTRA_FILENAME));
        // The file id carried by the finished broadcast is the key into the server's stored files.
        DriveServerStandIn.StoredFile file = server.files.get(done.getStringExtra(GDriveServiceKt.EVENT_EXTRA_FILEID));
        assertArrayEquals(Files.readAllBytes(DiagramFiles.htmlFile(context, "d1").toPath()), file.content.toByteArray());
        assertEquals("checkout.html", file.metadata.get("name").getAsString());
        assertEquals("text/html", file.metadata.get("mimeType").getAsString());
        // Sharing adds exactly one permission: anyone may read.
        assertEquals(1, file.permissions.size());
        assertEquals("anyone", file.permissions.get(0).get("type").getAsString());
        assertEquals("reader", file.permissions.get(0).get("role").getAsString());
    }

    @Test
    public void privateUploadGivesNoPermission() throws Exception {
        Intent done = upload("upload_diagram_dont_share");

        assertEquals(UploadStatus.UPLOAD_FINISHED_SUCCESS.ordinal(), done.getIntExtra(GDriveServiceKt.EVENT_EXTRA, -1));
        // The dont-share mode stores the file but adds no permission.
        assertTrue(server.files.get(done.getStringExtra(GDriveServiceKt.EVENT_EXTRA_FILEID)).permissions.isEmpty());
    }

    @Test
    public void restartWithoutIntentStopsTheStart() {
        GDriveService restarted = Robolectric.buildService(GDriveService.class).create().get();
        // The system passes a null intent when it restarts a sticky service; this one must answer
        // START_NOT_STICKY and stop itself.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void refusedUploadGivesFailedState() throws Exception {
        // A 10-byte quota is smaller than the HTML that upload writes, so the server refuses the
        // file.
        server.setQuotaBytes(10);

        Intent done = upload("upload_diagram_and_share");

        assertEquals(UploadStatus.UPLOAD_FINISHED_FAILED.ordinal(), done.getIntExtra(GDriveServiceKt.EVENT_EXTRA, -1));
        // A failed upload carries no file id and leaves no file on the server.
        assertEquals(null, done.getStringExtra(GDriveServiceKt.EVENT_EXTRA_FILEID));
        assertTrue(server.files.isEmpty());
    }
}
