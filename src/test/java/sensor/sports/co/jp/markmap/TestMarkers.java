package sensor.sports.co.jp.markmap;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import sensor.sports.co.jp.markmap.lib.MarkerInfo;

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
}
