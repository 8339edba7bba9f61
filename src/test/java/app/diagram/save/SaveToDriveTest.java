/*
 * Robolectric tests that save a new diagram to Drive from its activity against a local
 * DriveServerStandIn, whose root URL is put in the drive_root_url preference. Silent sign-in is
 * shadowed to fail with SIGN_IN_REQUIRED, so save answers the sign-in activity the app starts. It
 * then builds and runs the GDriveService whose start was recorded and polls until that service
 * stops itself. One test checks the shared link, stored file, permission and share intent; the
 * other gives the server a 10-byte quota and expects the failed state.
 */
package app.diagram.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;

import androidx.preference.PreferenceManager;

import app.diagram.DiagramLoadState;
import app.diagrams.DiagramFiles;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import drive.standin.DriveServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;

/**
 * instrumentedPackages makes Robolectric instrument GoogleSignInClient, which the SignInRequired
 * shadow needs in order to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaveToDriveTest.SignInRequired.class, instrumentedPackages = "com.google.android.gms.auth.api.signin.GoogleSignInClient")
public class SaveToDriveTest {
    /** Play services' answer to a silent sign-in that needs the user (there are no Play services here). */
    @Implements(GoogleSignInClient.class)
    public static class SignInRequired {
        @Implementation
        public Task<GoogleSignInAccount> silentSignIn() {
            // An already failed task, so callers see the failure at once.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same account is stored as the default sign-in and returned as the sign-in result.
     */
    private final GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google"));
    private DriveServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app.Host.startProviders();
        server = new DriveServerStandIn();
        // commit is synchronous, so the server URL is stored before any activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("drive_root_url", server.rootUrl()).commit();
        // What a finished Google sign-in leaves behind
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() throws InterruptedException {
        // The short sleep lets background threads progress; idling then runs what they posted to
        // the main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a new diagram, saves it to Drive with the chosen access and runs the upload service it starts. */
    private SaveToDriveDialog save(DiagramActivity activity, boolean anyoneWithLink) throws Exception {
        // Waits up to 500 rounds for the diagram to leave INITIAL; the loop gives up silently, and
        // the asserts that follow then catch it.
        for (int i = 0; i < 500 && activity.getViewModel().loadState.getValue() == DiagramLoadState.INITIAL; i++) {
            idle();
        }
        activity.findViewById(R.id.saveToDriveButton).performClick();
        idle();
        SaveToDriveDialog dialog = activity.getSaveToDriveDialog();
        if (anyoneWithLink) {
            // Without this the dialog keeps its default sharing choice.
            dialog.views.sharingControls.check(R.id.anyoneWithALinkAccess);
        }
        dialog.views.mainActionButton.performClick();
        // The state must change on the click itself, before any idle.
        assertEquals(SaveState.DuringSaving, dialog.state);
        idle();
        // Silent sign-in wants the user: the app opens Google sign-in, whose account comes back
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();
        // The started service is only recorded on the application's shadow, so the test builds it
        // and calls startCommand with flags 0 and start id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GDriveService.class.getName(), upload.getComponent().getClassName());
        GDriveService service = Robolectric.buildService(GDriveService.class, upload).create().startCommand(0, 1).get();
        // Up to 1000 rounds until the service calls stopSelf; the extra idle afterwards lets its
        // last main-looper posts run.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle();
        }
        idle();
        return dialog;
    }

    @Test
    public void savedDiagramGetsASharedLink() throws Exception {
        // No diagram_id extra is given; the test expects a new diagram titled My New App Diagram.
        DiagramActivity activity = Robolectric.buildActivity(DiagramActivity.class).setup().get();
        SaveToDriveDialog dialog = save(activity, true);

        assertEquals(SaveState.SavedWithSharedLink, dialog.state);
        assertEquals(1, server.files.size());
        DriveServerStandIn.StoredFile file = server.files.values().iterator().next();
        // The upload body must match the saved HTML file byte for byte.
        assertArrayEquals(Files.readAllBytes(DiagramFiles.htmlFile(context, activity.getDiagramUid()).toPath()), file.content.toByteArray());
        assertEquals("My New App Diagram.html", file.metadata.get("name").getAsString());
        assertEquals("anyone", file.permissions.get(0).get("type").getAsString());
        String link = "https://drive.google.com/file/d/" + file.id + "/view";
        assertEquals(link, dialog.shareLink);
        // The link is also carried by a URLSpan in the dialog text.
        assertEquals(link, ((Spanned) dialog.views.shareItText1.getText()).getSpans(0, 200, URLSpan.class)[0].getURL());
        assertEquals("OK", dialog.views.mainActionButton.getText().toString());

        // "Share" offers the link to other apps
        dialog.views.shareItLink.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void refusedUploadShowsTheErrorState() throws Exception {
        // A 10-byte quota, which the test expects the upload to exceed.
        server.setQuotaBytes(10);
        DiagramActivity activity = Robolectric.buildActivity(DiagramActivity.class).setup().get();
        SaveToDriveDialog dialog = save(activity, false);

        assertEquals(SaveState.SavingFailed, dialog.state);
        assertTrue(server.files.isEmpty());
        assertTrue(dialog.views.descriptionText.getText().toString().contains("error occurred during upload"));
    }
}
