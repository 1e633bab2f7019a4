package sensor.sports.co.jp.markmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import sensor.sports.co.jp.markmap.fragment.IconFragment;
import sensor.sports.co.jp.markmap.fragment.MarkInfoDialogFragment;
import sensor.sports.co.jp.markmap.fragment.MarkerListDialogFragment;
import sensor.sports.co.jp.markmap.fragment.TestDialogFragment;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.lib.MyCSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private Globals globals;
    private ActivityController<MapsActivity> controller;
    private MapsActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        TestMarkers.forgetFileProviderFolders();
    }

    @After
    public void tearDown() {
        // Leaves the shared bus clean for the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MarkerInfo save(String title, double lat, double lng, int iconId, int label) {
        MarkerInfo mark = TestMarkers.marker(title, lat, lng);
        mark.icon_id = iconId;
        mark.isLabelShow = label;
        mark.id = globals.getDb().savedMark(mark);
        return mark;
    }

    private void start() {
        controller = Robolectric.buildActivity(MapsActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        ShadowLooper.idleMainLooper();
    }

    private Marker markerAt(MarkerInfo mark) {
        for (Marker m : map.getMarkers()) {
            if (m.getPosition().equals(new LatLng(mark.lat, mark.lng))) return m;
        }
        return null;
    }

    private boolean saved(int id) {
        for (MarkerInfo m : globals.getDb().getMarkers()) {
            if (m.id == id) return true;
        }
        return false;
    }

    private int bigIcon(int iconId) {
        return activity.getResources().getIdentifier(globals.getIcon().get(iconId).drawable + "_big",
                "drawable", activity.getPackageName());
    }

    private Intent nextForResult(Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private Intent result(MarkerInfo mark, String type) {
        Intent data = new Intent().putExtra("マーカー情報", mark);
        return type == null ? data : data.putExtra("type", type);
    }

    @Test
    public void savedMarkersAreDrawnWithIconTitleAndLabel() {
        MarkerInfo a = save("Station", 35.681, 139.767, 2, 1);
        MarkerInfo b = save("Park", 35.7, 139.8, 5, 0);
        start();

        assertEquals(2, map.getMarkers().size());
        Marker ma = markerAt(a), mb = markerAt(b);
        assertTrue(bigIcon(2) != 0);
        assertEquals(bigIcon(2), ma.getIcon().getResourceId());
        assertEquals(bigIcon(5), mb.getIcon().getResourceId());
        assertEquals("Station", ma.getTitle());
        assertTrue(ma.isInfoWindowShown());
        assertFalse(mb.isInfoWindowShown());
    }

    @Test
    public void longPressAddsMarkerFromAddScreenResult() {
        start();
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(34.5, 135.5));
        Intent started = nextForResult(AddMarkActivity.class);
        assertEquals(34.5, started.getDoubleExtra("lat", 0), 0);
        assertEquals(135.5, started.getDoubleExtra("lng", 0), 0);

        MarkerInfo added = save("New", 34.5, 135.5, 3, 0);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result(added, null));
        assertEquals("New", markerAt(added).getTitle());
        assertEquals(bigIcon(3), markerAt(added).getIcon().getResourceId());
    }

    @Test
    public void markerTapShowsDetailsAndEditResultRedrawsIt() {
        MarkerInfo mark = save("Old", 35.0, 139.0, 1, 0);
        start();
        map.getOnMarkerClickListener().onMarkerClick(markerAt(mark));
        Intent info = nextForResult(MarkInfoActivity.class);
        MarkerInfo shown = info.getParcelableExtra("マーカー情報");
        assertEquals(mark.id, shown.id);

        shadowOf(activity).receiveResult(info, Activity.RESULT_OK, result(shown, "edit"));
        Intent edit = nextForResult(MarkEditActivity.class);
        MarkerInfo edited = edit.getParcelableExtra("マーカー情報");
        assertEquals(mark.id, edited.id);

        edited.title = "New";
        edited.icon_id = 4;
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, result(edited, null));
        assertEquals(1, map.getMarkers().size());
        assertEquals("New", markerAt(mark).getTitle());
        assertEquals(bigIcon(4), markerAt(mark).getIcon().getResourceId());
    }

    @Test
    public void deleteResultSoftDeletesRowAndRemovesMarker() {
        MarkerInfo keep = save("Keep", 35.0, 139.0, 1, 0);
        MarkerInfo gone = save("Gone", 36.0, 140.0, 1, 0);
        start();
        map.getOnMarkerClickListener().onMarkerClick(markerAt(gone));
        Intent info = nextForResult(MarkInfoActivity.class);
        shadowOf(activity).receiveResult(info, Activity.RESULT_OK,
                result(info.getParcelableExtra("マーカー情報"), "delete"));

        assertFalse(saved(gone.id));
        assertTrue(saved(keep.id));
        assertNull(markerAt(gone));
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void dragEndSavesNewPosition() throws Exception {
        MarkerInfo mark = save("Drag", 35.0, 139.0, 1, 0);
        start();
        Marker marker = markerAt(mark);
        marker.setPosition(new LatLng(35.5, 139.5));
        map.getOnMarkerDragListener().onMarkerDragEnd(marker);

        MarkerInfo row = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            row = globals.getDb().getMarkers().get(0);
            if (row.lat == 35.5) break;
            Thread.sleep(10);
        }
        assertEquals(35.5, row.lat, 0);
        assertEquals(139.5, row.lng, 0);
    }

    @Test
    public void markerListRowTapMovesCameraToMarker() {
        save("A", 35.0, 139.0, 1, 0);
        MarkerInfo b = save("B", 36.0, 140.0, 1, 0);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_list);
        activity.getSupportFragmentManager().executePendingTransactions();
        MarkerListDialogFragment list = (MarkerListDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("marker_list");
        AdapterView<?> rows = (AdapterView<?>) list.getDialog().findViewById(R.id.list);
        rows.performItemClick(null, 1, 1);   // sorted by title: "B"
        ShadowLooper.idleMainLooper();

        assertEquals(new LatLng(b.lat, b.lng), map.getCameraPosition().target);
        assertTrue(markerAt(b).isInfoWindowShown());
    }

    // Coming back from the search list with Globals.mark set
    @Test
    public void returningWithSearchResultMovesCameraToIt() {
        save("A", 35.0, 139.0, 1, 0);
        MarkerInfo b = save("B", 36.0, 140.0, 1, 0);
        start();
        controller.pause().stop();
        globals.mark = b;
        controller.restart().start().resume();

        assertEquals(new LatLng(b.lat, b.lng), map.getCameraPosition().target);
        assertTrue(markerAt(b).isInfoWindowShown());
    }

    @Test
    public void settingsResultChangesMapTypeAndTitles() {
        MarkerInfo mark = save("Title", 35.0, 139.0, 1, 0);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = nextForResult(SettingsActivity.class);
        Intent data = new Intent().putExtra("map_type", "1").putExtra("showTitle", false);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, data);

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertNull(markerAt(mark).getTitle());
    }

    @Test
    public void exportWritesCsvAndStartsMail() throws Exception {
        save("Station", 35.0, 139.0, 1, 0);
        save("Park", 36.0, 140.0, 1, 0);
        MyCSV.fileName = "";
        start();
        shadowOf(activity).clickMenuItem(R.id.action_export);

        List<String> lines = Files.readAllLines(new File(MyCSV.fileName).toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(String.join("\n", lines).contains("\"Station\""));
        assertTrue(String.join("\n", lines).contains("\"Park\""));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.parse("file://" + MyCSV.fileName), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void quickFormTakesIconOverBusAndPhotoFromCamera() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_form);
        activity.getSupportFragmentManager().executePendingTransactions();
        TestDialogFragment form = (TestDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("form");
        form.getDialog().findViewById(R.id.markBtn).performClick();
        activity.getFragmentManager().executePendingTransactions();
        IconFragment icons = (IconFragment) activity.getFragmentManager().findFragmentByTag("SearchResultListDialogFragment");
        ((AdapterView<?>) icons.getDialog().findViewById(R.id.gridView1)).performItemClick(null, 6, 6);
        ImageView icon = (ImageView) form.getDialog().findViewById(R.id.icon);
        assertEquals(bigIcon(6), shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the camera writes the photo where it was told and returns no intent: the field shows it
        form.getDialog().findViewById(R.id.cameraBtn).performClick();
        TestMarkers.shoot(activity, shadowOf(activity).peekNextStartedActivity());
        TestMarkers.assertShot(((EditText) form.getDialog().findViewById(R.id.pic)).getText().toString());
    }

    @Test
    public void infoWindowDialogMailsPhotoEditsAndDeletesMarker() throws Exception {
        MarkerInfo mark = save("Info", 35.0, 139.0, 1, 1);
        String photo = TestMarkers.photoOnDisk();
        mark.img_path = photo + "::";
        globals.getDb().editMark(mark);
        start();
        MarkInfoDialogFragment info = openInfo(markerAt(mark));
        ((Spinner) info.getDialog().findViewById(R.id.action_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        info.getDialog().findViewById(R.id.actionBtn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(new File(photo)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        info.dismiss();

        dialogButton(markerAt(mark), DialogInterface.BUTTON_POSITIVE);
        MarkerInfo edited = nextForResult(MarkEditActivity.class).getParcelableExtra("マーカー情報");
        assertEquals(mark.id, edited.id);

        dialogButton(markerAt(mark), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(saved(mark.id));
        assertTrue(map.getMarkers().isEmpty());
    }

    private MarkInfoDialogFragment openInfo(Marker marker) {
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        activity.getFragmentManager().executePendingTransactions();
        MarkInfoDialogFragment dialog = (MarkInfoDialogFragment) activity.getFragmentManager().findFragmentByTag("mark_info");
        assertEquals(marker.getTitle(), dialog.getArguments().getString("title"));
        return dialog;
    }

    private void dialogButton(Marker marker, int which) {
        ((AlertDialog) openInfo(marker).getDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
