/*
 * Seeds the database through Globals, lets Robolectric take MapsActivity through its startup, then
 * reports the result three ways: a PNG of the window drawn with native graphics, the toolbar title
 * and menu, and the markers the map received. Markers are read only inside a getMapAsync callback,
 * which the MapFragment stub posts to the main looper rather than calling at once.
 */
package sensor.sports.co.jp.markmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import sensor.sports.co.jp.markmap.lib.MarkerInfo;

/**
 * Starts the app as its launcher would: `mvn test -Dtest=StartMapsActivity` (see README).
 * Saves one marker, launches MapsActivity with the real Globals, renders the screen to
 * target/maps-activity.png and prints the toolbar title, the menu titles and the markers on the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMapsActivity {

    @Test
    public void start() throws Exception {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        MarkerInfo mark = TestMarkers.marker("Tokyo Station", 35.681, 139.767);
        mark.address = "Marunouchi, Tokyo";
        mark.category_id = 9999;
        // Saved before buildActivity so the row is already in the database when the activity
        // starts.
        globals.getDb().savedMark(mark);

        // setup() runs create, start, postCreate, resume and visible, so views are laid out before
        // they are drawn or looked up.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Runs work the startup posted to the main looper before the window is drawn.
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; with NATIVE graphics mode, draw writes real pixels
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/maps-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("title: " + toolbar.getTitle());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }

        MapFragment mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        // The stub posts this callback instead of calling it, so it has not run when getMapAsync
        // returns.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                for (Marker marker : map.getMarkers()) {
                    System.out.println("marker " + marker.getId() + ": " + marker.getTitle() + " at "
                            + marker.getPosition() + (marker.getSnippet() != null ? " (" + marker.getSnippet() + ")" : ""));
                }
            }
        });
        // Runs the posted callback; without this idle no marker line is printed.
        ShadowLooper.idleMainLooper();
    }
}
