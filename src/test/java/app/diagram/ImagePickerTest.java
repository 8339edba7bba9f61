/*
 * Robolectric tests of picking an image in DiagramActivity: a click on the add-image button starts
 * a picker for result. A returned content Uri must start ScreenshotPreviewActivity with the
 * diagram id, the Uri string and FROM_IMG_PICKER set. A cancelled pick must start nothing and
 * leave the button able to start the picker again. Each test saves diagram d1 first and opens the
 * activity on it.
 */
package app.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    @Before
    public void startHost() throws Exception {
        app.Host.startProviders();
        // Saves d1 to disk so the activity opened with diagram_id d1 has a stored diagram.
        DiagramFiles.save(RuntimeEnvironment.getApplication(),
                new DiagramLoader(RuntimeEnvironment.getApplication(), 0).getOrCreateDiagram("d1"));
    }

    @After
    public void resetBilling() {
        BillingClientLifecycle.instance = null;
    }

    /**
     * setup drives the activity through create, start and resume; idling after the click runs
     * anything the click posted to the main looper.
     */
    private DiagramActivity pickFromGallery() {
        DiagramActivity activity = Robolectric.buildActivity(DiagramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagramActivity.class).putExtra("diagram_id", "d1")).setup().get();
        activity.findViewById(R.id.addImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickedImageOpensThePreviewForTheDiagram() {
        DiagramActivity activity = pickFromGallery();
        // The picker is only recorded by the shadow, never run; receiveResult hands its result
        // back as if it had finished.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/picked/7");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("d1", preview.getStringExtra("diagram_id"));
        assertEquals(image.toString(), preview.getStringExtra("screenshot-uri"));
        assertTrue(preview.getBooleanExtra("FROM_IMG_PICKER", false));
        // pendingFlag is static, so it is checked to be down once the result has been handled.
        assertFalse(MediaPickerLauncher.pendingFlag);
    }

    @Test
    public void cancelledPickerOpensNothingAndCanBeUsedAgain() {
        DiagramActivity activity = pickFromGallery();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the launches recorded so far, so the null check below sees only what the
        // cancelled result starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A second click must find the picker free to start again.
        activity.findViewById(R.id.addImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
    }
}
