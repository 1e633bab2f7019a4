package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import sensor.sports.co.jp.markmap.lib.MarkerInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test data shared by the suites: a marker as the add form leaves it, and a photo on disk. */
public class TestMarkers {

    /** Empty texts, no photos ("::"), icon 1 and today's date; callers set what their test needs. */
    public static MarkerInfo marker(String title, double lat, double lng) {
        MarkerInfo mark = new MarkerInfo();
        mark.title = title;
        mark.lat = lat;
        mark.lng = lng;
        mark.tel = "";
        mark.comment = "";
        mark.url = "";
        mark.address = "";
        mark.img_path = "::";
        mark.icon_id = 1;
        mark.create_date = Globals.getToday();
        return mark;
    }

    /** Writes a small picture under the app's files, as the camera would save a photo. */
    public static String photoOnDisk() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, which outlives the files
     * folder Robolectric makes for every test.
     */
    public static void forgetFileProviderFolders() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Does what a camera app does with the capture intent the screen started: writes a picture
     * through EXTRA_OUTPUT, then answers RESULT_OK with no intent.
     */
    public static void shoot(Activity screen, Intent camera) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Allows the camera, taps the form's camera button and lets the camera app take the photo. */
    public static void takePhoto(Activity form) throws Exception {
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.cameraBtn).performClick();
        ShadowLooper.idleMainLooper();
        shoot(form, shadowOf(form).peekNextStartedActivity());
    }

    /** The path a photo field shows names the picture the camera wrote. */
    public static void assertShot(String path) {
        assertEquals(3, new File(path).length());
    }
}
