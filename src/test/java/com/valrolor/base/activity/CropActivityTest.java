/*
 * One test runs CropActivity from start to result. It writes a red 40 by 30 PNG and points the
 * activity at it through the intent extra. It also sets the static IMG_PATH to a directory in the
 * cache. The test waits until the crop view holds a picture, presses save, and waits for the
 * activity to finish. It then checks the result code and that the returned path lies in that
 * directory and decodes to a red picture.
 */
package com.valrolor.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.valrolor.base.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void savesThePictureAndReturnsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saveDir = new File(app.getCacheDir(), "crop");
        // IMG_PATH is static and set before the activity starts, so the saved file lands in the
        // cache's crop directory; the value stays set for anything else that runs in the same JVM.
        CropActivity.IMG_PATH = saveDir.getPath();

        Intent intent = new Intent(app, CropActivity.class).putExtra(CropActivity.INTENT_IMAGE_PATH, picture.getPath());
        // try-with-resources closes the controller, so the activity is torn down even when an
        // assertion fails.
        try (ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup()) {
            CropActivity activity = controller.get();
            CropImageView cropView = activity.findViewById(R.id.cropImageView);
            // getCroppedImage stays null until the picture has been loaded, so saving waits for
            // that, for at most 100 rounds of 20 ms.
            for (int i = 0; i < 100 && cropView.getCroppedImage() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.findViewById(R.id.btnSaveCropImg).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            String saved = shadowOf(activity).getResultIntent().getStringExtra(CropActivity.INTENT_BACK_CROP_PATH);
            // The path is the failure message, so a wrong location is printed.
            assertTrue(saved, saved.startsWith(saveDir.getPath()));
            Bitmap cropped = BitmapFactory.decodeFile(saved);
            assertNotNull(cropped);
            // The whole source picture is one colour, so the middle pixel is red whatever crop
            // window was chosen.
            assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
        }
    }
}
