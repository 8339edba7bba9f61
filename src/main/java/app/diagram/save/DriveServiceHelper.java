/*
 * Builds a Drive API client for the last signed-in Google account and a single-thread executor on
 * which callers run the blocking Drive requests, for example through Tasks.call in the upload and
 * sharing steps. Both fields are set once in the constructor and never reassigned, so one helper
 * serves every request made through it.
 */
package app.diagram.save;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import drive.standin.DriveSignInStandIn;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DriveServiceHelper {
    public final Drive drive;
    public final ExecutorService executor;

    public DriveServiceHelper(Context context) {
        // The drive.file scope limits the token to files this app creates or opens, which covers
        // the uploaded diagram and the permission later added to it.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, (Collection) CollectionsKt.listOf("https://www.googleapis.com/auth/drive.file"));
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // getLastSignedInAccount returns null when no account has signed in on this device, and
        // the credential is then left without a selected account.
        credential.setSelectedAccount(lastSignedInAccount != null ? lastSignedInAccount.getAccount() : null);
        // The Drive server is Google's unless the "drive_root_url" setting names another one (the
        // stand-in server); only Google's gets the account's token, another gets the sign-in stand-in.
        String rootUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("drive_root_url", Drive.DEFAULT_ROOT_URL);
        HttpRequestInitializer authorization = Drive.DEFAULT_ROOT_URL.equals(rootUrl) ? credential : new DriveSignInStandIn(credential.getSelectedAccountName());
        Drive driveClient = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), authorization).setRootUrl(rootUrl).setApplicationName("Screenshot Flow").build();
        Intrinsics.checkNotNullExpressionValue(driveClient, "build(...)");
        this.drive = driveClient;
        // One worker thread means every Drive request submitted through this helper runs one at a
        // time, in the order it was submitted.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(singleThreadExecutor, "newSingleThreadExecutor(...)");
        this.executor = singleThreadExecutor;
    }
}
