/*
 * Sends plain text as an ACTION_SEND intent to IntentActionSendActivity and checks its geocoding,
 * map, save and error paths. TestGeocoder, installed as a shadow, returns the address lists
 * assigned to its static fromLocationName and fromLocation fields, so each test resets them first.
 * Address lookups finish on another thread, so the test polls the main looper until the address
 * field shows the expected line. The map is driven through the GoogleMap that the fragment hands
 * back.
 */
package sensor.sports.co.jp.markmap;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import sensor.sports.co.jp.markmap.lib.MarkerInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text shared from another app becomes a marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class ShareToAddTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        // TestGeocoder's results are static, so without this reset one test's answers would carry
        // into the next.
        TestGeocoder.reset();
        TestMarkers.forgetFileProviderFolders();
    }

    /**
     * Builds a one-element geocoder result with a position and a single address line.
     */
    private static List<Address> place(double lat, double lng, String line) {
        Address address = new Address(Locale.JAPAN);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAddressLine(0, line);
        return Arrays.asList(address);
    }

    /**
     * A plain-text share as another app would send it.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    // 住所の取得は別スレッドなので、欄に出るまで待ちます
    private static void waitForAddress(EditText field, String text) throws InterruptedException {
        // A 5 s deadline checked every 10 ms; the final assert turns a timeout into a clear
        // mismatch.
        long end = System.currentTimeMillis() + 5000;
        while (!text.equals(field.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, field.getText().toString());
    }

    @Test
    public void sharedPlaceIsMovedSavedAndOpensMap() throws Exception {
        // The manifest must route a text/plain SEND to this activity.
        assertEquals(IntentActionSendActivity.class.getName(),
                globals.getPackageManager().resolveActivity(share("x"), 0).activityInfo.name);
        // The name lookup supplies the position, and the reverse lookup supplies Marunouchi, the
        // line the address field must show.
        TestGeocoder.fromLocationName = place(35.681, 139.767, "");
        TestGeocoder.fromLocation = place(35.681, 139.767, "Marunouchi");
        IntentActionSendActivity activity = Robolectric.buildActivity(IntentActionSendActivity.class, share("Tokyo Station")).setup().get();
        EditText address = (EditText) activity.findViewById(R.id.address);
        waitForAddress(address, "Marunouchi");

        // A single-slot array lets the anonymous callback hand the map out; idling the looper then
        // runs the callback.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.my_container)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's only marker sits on the geocoded point and can be dragged.
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(new LatLng(35.681, 139.767), marker.getPosition());
        assertTrue(marker.isDraggable());

        // tapping the map moves the marker and looks the address up again
        TestGeocoder.fromLocation = place(35.714, 139.774, "Ueno");
        // Calls the listener the activity registered, as a tap at the new point would.
        map[0].getOnMapClickListener().onMapClick(new LatLng(35.714, 139.774));
        waitForAddress(address, "Ueno");
        assertEquals(new LatLng(35.714, 139.774), marker.getPosition());

        ((EditText) activity.findViewById(R.id.title)).setText("Park");
        TestMarkers.takePhoto(activity);
        // Saving stores the moved point and the looked-up Ueno address, not the first ones.
        activity.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarkerInfo saved = globals.getDb().getMarkers().get(0);
        TestMarkers.assertShot(saved.img_path.split(":")[0]);
        assertEquals("Park", saved.title);
        assertEquals(35.714, saved.lat, 0);
        assertEquals(139.774, saved.lng, 0);
        assertEquals("Ueno", saved.address);

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unplaceableTextShowsNotFoundAndNoNetworkShowsToast() {
        // The text finds no place, so a dialog quoting it appears, and confirming it finishes the
        // screen.
        IntentActionSendActivity activity = Robolectric.buildActivity(IntentActionSendActivity.class, share("nowhere")).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().contains("nowhere"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) globals.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the activity shows the no-connection toast and finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        IntentActionSendActivity offline = Robolectric.buildActivity(IntentActionSendActivity.class, share("Tokyo")).setup().get();
        assertEquals(globals.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }
}
