/*
 * Exercises the profile page opened in the menu host: the name typed in its header and a picked
 * picture both reach the engine state. openProfile marks the app started and returns the
 * ProfileFragment from the host's fragment manager. await polls the main looper because the saves
 * complete later. The picture test follows the full route: the tap starts a picker for a result,
 * and its answer starts PhotoCropActivity. The crop's result is then fed back to the host, and the
 * stored picture and thumbnail are decoded to check their widths.
 */
package it.brinotor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.start.AppStartTest;
import it.brinotor.ui.crop.PhotoCropActivity;

/** My profile, as the connections page opens it: the name typed in its header and a picture cropped to a circle go to the engine. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @After
    public void forgetEngine() {
        // The engine state is static, so each test starts without the previous test's saved name
        // or picture.
        EngineState.reset();
    }

    private static ProfileFragment openProfile() throws Exception {
        BrinotorApplication.initBrinotor();  // the app has started: the menu opens over the map
        BrinotorApplication.initStarted = true;
        MainMenuHostActivity host = Robolectric.buildActivity(MainMenuHostActivity.class, MainMenuHostActivity.createIntent(
                RuntimeEnvironment.getApplication(), ProfileFragmentAppMenu.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStartTest.findFragment(host.getSupportFragmentManager(), ProfileFragment.class);
    }

    /**
     * Tries up to 150 times, idling the main looper and sleeping 20 ms after each miss, which is
     * about 3 s plus the idling. It returns null when nothing arrives, so callers assert on the
     * result.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 150 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = found.get();
            if (value == null) Thread.sleep(20);
        }
        return value;
    }

    @Test
    public void theNameTypedInTheHeaderIsSavedOnEnter() throws Exception {
        ProfileFragment profile = openProfile();
        EditText name = profile.requireView().findViewById(R.id.user_name_edit_text);
        name.setText("Ann Sailor");
        // Appending a newline is how Enter arrives through the text; the field must drop it.
        name.getText().append("\n");
        assertEquals("Enter is kept out of the name", "Ann Sailor", name.getText().toString());
        // The name is saved later, so the engine key is polled rather than read once.
        assertEquals("Ann Sailor", await(() -> EngineState.get("profileName", null)));
    }

    @Test
    public void aPickedPictureIsCroppedAndSavedWithItsThumbnail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // READ_MEDIA_IMAGES covers newer Android versions and READ_EXTERNAL_STORAGE older ones, so
        // the picker starts without a permission prompt on either.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileFragment profile = openProfile();
        Activity host = profile.requireActivity();
        // Tapping the picture area starts the picker for a result on the host activity.
        profile.requireView().findViewById(R.id.profile_image_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's intent is kept so it can be answered as a result below.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;

        // The photo picker answers with a picture.
        File picture = new File(app.getCacheDir(), "boat.png");
        // A plain 400×300 picture, written as a PNG into the cache directory so that its file Uri
        // can be handed back.
        Bitmap boat = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        boat.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            boat.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with the file Uri makes the profile start the crop screen.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());

        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View img = ((it.brinotor.ui.crop.CropImageView) cropper.findViewById(R.id.crop_image_view)).getEditableImageView();
        // Waits until the editable image has been laid out with a width before saving.
        assertNotNull("the picture loads", await(() -> img.getWidth() > 0 ? img : null));
        cropper.findViewById(R.id.save_button).performClick();
        // Saving the crop ends by finishing the activity, which can happen after the click
        // returns.
        assertNotNull("the crop gives its result", await(() -> cropper.isFinishing() ? cropper : null));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // Handing the crop's result intent to the host is what lets the profile store the picture
        // and its thumbnail.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        String saved = await(() -> EngineState.get("profilePicture", null));
        // The stored picture path is the File that the crop returned under EXTRA_RESULT.
        assertEquals(((File) shadowOf(cropper).getResultIntent().getSerializableExtra("EXTRA_RESULT")).getAbsolutePath(), saved);
        // 300 is the shorter side of the 400×300 picture.
        assertEquals(300, BitmapFactory.decodeFile(saved).getWidth());
        assertTrue(new File(EngineState.get("profileThumb", "")).exists());
        // The thumbnail is 60 pixels wide, a fifth of the 300-pixel picture.
        assertEquals(60, BitmapFactory.decodeFile(EngineState.get("profileThumb", "")).getWidth());
    }
}
