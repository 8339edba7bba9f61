/*
 * Shows a newly captured or picked screenshot for a diagram and lets the user keep or discard it.
 * onCreate checks each required view in turn and builds the binding, then loads the diagram named
 * by the intent and reads the relative touch point. A picked image is copied into the diagram's
 * screenshot file under a time-based id; otherwise the id comes from the intent. It then hands
 * that id to a UI-thread action. The diagram, screenshotId, fromImagePicker and relTouch fields
 * are shared state that addScreenshotAndSave and discardScreenshot read, so onCreate must finish
 * first. canAddScreenshot and confirmManyScreenshots react to counts of 8 and 32 screenshots.
 */
package com.dorvafen.screenshotflow.screenshotpreviewscreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.billing.ui.ActivityCallback;
import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseState;

import binding.ScreenshotPreviewBinding;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Screenshot;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import alerts.AlertDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.preview.flow.PreviewLaunchCoroutine;

import app.billing.ui.LicenseManager;

import kotlin.io.ByteStreamsKt;
import app.auth.GoogleSignInBaseActivity;

import app.diagram.MiuiPermissionDialog;
import app.diagram.MiuiStatusProperties;
import app.diagram.ScreenshotInfoDialog;
import app.diagram.TaskResultCallback;
import app.screens.UiThreadAction;
import ui.ScreenshotTouchHandler;
import ui.ViewController;

public final class ScreenshotPreviewActivity extends GoogleSignInBaseActivity {
   /**
    * Set in onCreate only after every required view is found; onDestroy reads it to clear the
    * button listeners.
    */
   public ScreenshotPreviewBinding binding;
   /**
    * Comes from the DiagramLoader in onCreate, using the "diagram_id" extra; the other methods
    * read it without a null check.
    */
   public Diagram diagram;
   public ViewController viewController;
   /**
    * True when the image came from the picker; it picks the screenshot source constant and what
    * discardScreenshot does after deleting.
    */
   public boolean fromImagePicker;
   /**
    * Relative touch point stored with the screenshot; the constructor's (1.0, 0.5) is replaced in
    * onCreate by the intent extras.
    */
   public PointF relTouch;
   public ScreenshotTouchHandler screenshotTouchHandler;
   /**
    * Id of the screenshot file being previewed; set at the end of onCreate and used by
    * discardScreenshot to find the file.
    */
   public String screenshotId;

   public ScreenshotPreviewActivity() {
      PointF touch = new PointF();
      touch.x = 1.0F;
      touch.y = 0.5F;
      this.relTouch = touch;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
         // lock the current orientation
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
         View view = this.getLayoutInflater().inflate(R.layout.activity_screenshot_preview, null, false);
         // ID of the first required view that is missing from the layout
         int missingId = R.id.arrowContainer;
         FrameLayout arrowContainer = ViewBindings.findChildViewById(view, R.id.arrowContainer);
         // Each lookup sets missingId before it runs, so a null result falls through to the throw
         // below with that view's id. For example, if arrowContainer and buttonsContainer exist
         // but cancelScreenshotBtn does not, missingId ends as cancelScreenshotBtn.
         if (arrowContainer != null) {
            missingId = R.id.buttonsContainer;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buttonsContainer) != null) {
               missingId = R.id.cancelScreenshotBtn;
               Button cancelButton = ViewBindings.findChildViewById(view, R.id.cancelScreenshotBtn);
               if (cancelButton != null) {
                  missingId = R.id.guidelineLeft;
                  if ((Guideline) ViewBindings.findChildViewById(view, R.id.guidelineLeft) != null) {
                     missingId = R.id.guidelineRight;
                     if ((Guideline) ViewBindings.findChildViewById(view, R.id.guidelineRight) != null) {
                        missingId = R.id.guidelineVerticalCenter;
                        if ((Guideline) ViewBindings.findChildViewById(view, R.id.guidelineVerticalCenter) != null) {
                           missingId = R.id.keepAndDoneScreenshotBtn;
                           Button keepAndDoneButton = ViewBindings.findChildViewById(view, R.id.keepAndDoneScreenshotBtn);
                           if (keepAndDoneButton != null) {
                              missingId = R.id.keepScreenshotBtn;
                              Button keepButton = ViewBindings.findChildViewById(view, R.id.keepScreenshotBtn);
                              if (keepButton != null) {
                                 ConstraintLayout root = (ConstraintLayout) view;
                                 // screenshotPreview is checked last, and its id is put in
                                 // missingId only after the check fails.
                                 ImageView preview = ViewBindings.findChildViewById(view, R.id.screenshotPreview);
                                 if (preview != null) {
                                    // The binding is built only when all the required views are
                                    // present, so its fields are non-null from here on.
                                    this.binding = new ScreenshotPreviewBinding(root, arrowContainer, cancelButton, keepAndDoneButton, keepButton, preview);
                                    this.setContentView(root);
                                    this.viewController = new ViewController(this);
                                    this.screenshotTouchHandler = new ScreenshotTouchHandler(this);
                                    new ScreenshotInfoDialog(this);
                                    // Called before the diagram is loaded; the property index and
                                    // the value 2 are passed as they stand.
                                    MiuiPermissionDialog.miuiStatusPreference.setValue(MiuiStatusProperties.properties[0], 2);
                                    // The widget waits for this count to know the preview opened.
                                    MiuiPermissionDialog.launchCheckCount++;
                                    String diagramId = this.getIntent().getStringExtra("diagram_id");
                                    DiagramLoader loader = new DiagramLoader(this, 1);
                                    // The id may be null when the extra is absent; the diagram
                                    // comes back from the loader either way.
                                    this.diagram = loader.getOrCreateDiagram(diagramId);
                                    // Called for its side effect: it shows the free-version limit
                                    // dialog when the diagram already holds 8 or more screenshots.
                                    this.canAddScreenshot();
                                    // Missing extras give 0.0, which overwrites the constructor's
                                    // (1.0, 0.5) default.
                                    this.relTouch.x = this.getIntent().getFloatExtra("REL_TOUCH_X_EXTRA", 0.0F);
                                    this.relTouch.y = this.getIntent().getFloatExtra("REL_TOUCH_Y_EXTRA", 0.0F);
                                    this.fromImagePicker = this.getIntent().getBooleanExtra("FROM_IMG_PICKER", false);
                                    String screenshotId;
                                    // A picked image is copied into the diagram's folder under a
                                    // new id; otherwise only the id is read from the intent.
                                    if (this.fromImagePicker) {
                                       String imageUriString = this.getIntent().getStringExtra("screenshot-uri");
                                       if (imageUriString == null) {
                                          // The checked exception is rethrown unchecked by
                                          // sneakyThrow at the end of onCreate, which aborts
                                          // creation.
                                          throw new Exception("External image uri is null");
                                       }

                                       Diagram diagram = this.diagram;
                                       Uri imageUri = Uri.parse(imageUriString);
                                       String id = diagram.getId();
                                       // The id is the current time in milliseconds in hex; for
                                       // example, 4096 ms would give "1000".
                                       screenshotId = Long.toHexString(System.currentTimeMillis());
                                       File file = DiagramFiles.screenshotFile(this, id, screenshotId);
                                       File parentFile = file.getParentFile();
                                       // getParentFile returns null for a path with no parent, so
                                       // the directory is created only when one exists.
                                       if (parentFile != null) {
                                          parentFile.mkdirs();
                                       }

                                       // openInputStream may return null; the output file is
                                       // opened anyway, so in that case it is created and left
                                       // empty.
                                       InputStream input = this.getContentResolver().openInputStream(imageUri);
                                       // Both streams are closed however the copy ends.
                                       try {
                                          FileOutputStream output = new FileOutputStream(file);
                                          try {
                                             if (input != null) {
                                                // Copies the bytes in 4096-byte chunks until the
                                                // input is exhausted.
                                                ByteStreamsKt.copyTo(input, output, 4096);
                                             }
                                          } finally {
                                             output.close();
                                          }
                                       } finally {
                                          if (input != null) {
                                             input.close();
                                          }
                                       }
                                    } else {
                                       screenshotId = this.getIntent().getStringExtra("screenshot-id");
                                       if (screenshotId == null) {
                                          throw new Exception("Screenshot ID is missing");
                                       }
                                    }

                                    // Stored only once the file has been written or the id is
                                    // known, so discardScreenshot always has an id to delete.
                                    this.screenshotId = screenshotId;
                                    // runOnUiThread runs the action at once here, because onCreate
                                    // is already on the UI thread.
                                    this.runOnUiThread(new UiThreadAction(10, this, screenshotId));
                                    return;
                                 }
                                 missingId = R.id.screenshotPreview;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         // getResourceName gives the "package:type/entry" form, for example
         // "com.dorvafen.screenshotflow:id/keepScreenshotBtn".
         String resourceName = view.getResources().getResourceName(missingId);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } catch (Throwable thrown) {
         // Lets the checked exceptions from the copy and the id checks leave onCreate without a
         // throws clause.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns true below 8 screenshots without consulting the license. At 8 or more, it returns
    * false only on FREE_WITH_LIMITED_FEATURES, after showing the limit dialog. For example, 7
    * gives true, and 8 on the free level gives false.
    */
   public final boolean canAddScreenshot() {
      Diagram diagram = this.diagram;

      boolean canAdd;
      if (diagram.getNoOfScreenshots() < 8) {
         canAdd = true;
      } else {
         // This assumes licenseState already holds a value, because the cast result is
         // dereferenced directly.
         LicenseState licenseState = (LicenseState) LicenseManager.getInstance().licenseState.getValue();
         if (licenseState.licenseType() == LicenseLevel.FREE_WITH_LIMITED_FEATURES) {
            Task dialog = AlertDialogs.showConfirmDialog(this, "", "You have reached the maximum limit of 8 screenshots per diagram for the free version of the app. Upgrade to the full version to be able to add more.", false);
            dialog.addOnCompleteListener(new TaskResultCallback(this, 3));
            canAdd = false;
         } else {
            canAdd = true;
         }
      }

      return canAdd;
   }

   /**
    * Deletes the screenshot file, and then the diagram folder if that leaves it empty. Picked
    * images then go straight to the diagram, while captures launch PreviewLaunchCoroutine instead.
    */
   public final void discardScreenshot() {
      Diagram diagram = this.diagram;
      String screenshotId = this.screenshotId;

      String id = diagram.getId();
      DiagramFiles.screenshotFile(this, id, screenshotId).delete();
      File folder = DiagramFiles.diagramFile(this, id);
      File[] files = folder.listFiles();
      // listFiles returns null when the folder is missing or unreadable, and in that case the
      // folder is left alone.
      if (files != null && files.length == 0) {
         folder.delete();
      }

      if (this.fromImagePicker) {
         this.openDiagram();
      } else {
         // Runs in the activity's lifecycle scope, so the coroutine is cancelled if the activity
         // is destroyed.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewLaunchCoroutine(this, true, null));
      }
   }

   /**
    * Starts DiagramActivity with the diagram id and a reassemble flag, stops the floating widget
    * service, and then closes this screen.
    */
   public final void openDiagram() {
      Intent diagramIntent = new Intent(this, DiagramActivity.class);
      Diagram diagram = this.diagram;

      diagramIntent.putExtra("diagram_id", diagram.getId());
      diagramIntent.putExtra("should_reassemble-diagram", true);
      this.startActivity(diagramIntent);
      this.stopService(new Intent(this, FloatingWidgetService.class));
      this.finish();
   }

   /**
    * Resolves to false at once below 32 screenshots. At 32 or more it shows a warning dialog, and
    * the task is completed through the callbacks on that dialog's success. For example, 31 gives
    * false immediately, while 32 shows the dialog.
    */
   public final Task confirmManyScreenshots() {
      TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
      Diagram diagram = this.diagram;

      int noOfScreenshots = diagram.getNoOfScreenshots();
      if (noOfScreenshots >= 32) {
         Task dialog = AlertDialogs.showConfirmDialog(this, "Too many screenshots", "You have " + noOfScreenshots + " screenshots in this diagram already. This is a lot and adding more may lead to unexpected results such as application crashes. Do you still want to continue at your own risk?", true);
         ActivityCallback callback = new ActivityCallback(taskCompletionSource, 6);
         dialog.addOnSuccessListener(new TaskResultCallback(callback, 7));
      } else {
         // trySetResult does not throw if the source is already completed.
         taskCompletionSource.trySetResult(false);
      }

      return taskCompletionSource.getTask();
   }

   /**
    * Records the screenshot under the file name from DiagramFiles, with the source set by
    * fromImagePicker and the relative touch point, and then saves the whole diagram. It depends on
    * onCreate having set the diagram.
    */
   public static final void addScreenshotAndSave(ScreenshotPreviewActivity activity, String screenshotId) {
      Diagram diagram = activity.diagram;
      boolean fromImagePicker = activity.fromImagePicker;
      PointF relTouch = activity.relTouch;
      String fileName = DiagramFiles.screenshotFile(activity, diagram.getId(), screenshotId).getName();
      diagram.addScreenshot(screenshotId, fileName, fromImagePicker ? Screenshot.SOURCE_IMG_PICKER : Screenshot.SOURCE_SCREENSHOT_CAPTURE, relTouch.x, relTouch.y);
      DiagramFiles.save(activity, diagram);
   }

   @Override
   public final void onBackPressed() {
      // The default handling runs first, and then discardScreenshot deletes the file and leaves
      // for the diagram or the coroutine.
      super.onBackPressed();
      this.discardScreenshot();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      ScreenshotPreviewBinding binding = this.binding;
      // The three button listeners are cleared after the superclass has handled destruction.
      binding.cancelScreenshotBtn.setOnClickListener(null);
      binding.keepScreenshotBtn.setOnClickListener(null);
      binding.keepAndDoneScreenshotBtn.setOnClickListener(null);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
