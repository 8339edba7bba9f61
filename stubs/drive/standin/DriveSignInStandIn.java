// STAND-IN for the Google sign-in token: GoogleAccountCredential asks Play services for an OAuth
// token, and Play services do not exist on this machine. DriveServiceHelper uses this instead of
// the credential when the "drive_root_url" setting points the Drive client away from Google.
package drive.standin;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

/** Signs each Drive request with a plain bearer token for the selected (signed-in) account. */
public final class DriveSignInStandIn implements HttpRequestInitializer, HttpExecuteInterceptor {
    public static final String TOKEN_PREFIX = "standin-token-";

    private final String accountName;

    public DriveSignInStandIn(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Unlike GoogleAccountCredential, no handler is set to clear the token and retry after a 401.
     */
    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) throws IOException {
        // Like the real credential, no signed-in account means no token and no request.
        if (accountName == null) {
            throw new IOException("No signed-in Google account");
        }
        request.getHeaders().setAuthorization("Bearer " + TOKEN_PREFIX + accountName);
    }
}
