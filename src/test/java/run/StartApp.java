/*
 * Saves two titled diagrams, then finds the activity that the manifest marks as this package's
 * launcher and starts it through Robolectric. Its window is laid out at 1080 by 1920, and the text
 * of each visible, non-empty text view is printed, indented by depth.
 */
package run;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (the README's start command): saves two diagrams, launches the
 * launcher activity that the manifest names and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        app.Host.startProviders();
        for (String title : new String[] {"Onboarding flow", "Checkout flow"}) {
            Diagram diagram = new DiagramLoader(RuntimeEnvironment.getApplication(), 0).getOrCreateDiagram(null);
            diagram.getLabels().setDiagramTitle(title);
            DiagramFiles.save(RuntimeEnvironment.getApplication(), diagram);
            Thread.sleep(2);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved launcher activity is used; the test fails with an index error if none
        // matches.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent explicit, naming the resolved activity.
        Activity activity = Robolectric.buildActivity(start, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed 1080 by 1920, so every view has a size before
        // anything is printed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getName() + " ==");
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each level of depth adds one space to the indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
