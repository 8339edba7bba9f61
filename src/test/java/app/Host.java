package app;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the platform does at an app's start and Robolectric leaves out: a default handler for uncaught
 * exceptions (which Crashlytics hands them on to; without one it ends the process, here the test JVM)
 * and creating the manifest's providers.
 */
public final class Host {
    private Host() {
    }

    public static void startProviders() throws Exception {
        // Prints the stack trace instead, so an uncaught exception on any thread leaves the test
        // run going.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none; the loop then does nothing.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider class must be on the test classpath. asSubclass fails if the named
            // class is not a ContentProvider.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }
}
