/*
 * Drives the search, settings and CSV import screens under Robolectric from the intents that reach
 * them, and checks the lists, results and stored rows. Markers are seeded straight into
 * globals.getDb(). List contents are read by asking each ListView's adapter for row views, from
 * which helpers read titles and check boxes. The search test passes the intent started by one
 * screen to the next by hand. The import tests poll the main looper until the dialog that closes
 * the background import appears.
 */
package sensor.sports.co.jp.markmap;

import android.app.Activity;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sensor.sports.co.jp.markmap.fragment.CheckBoxFragment;
import sensor.sports.co.jp.markmap.fragment.SettingsFragment;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.lib.MyCSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, settings and CSV import: each screen driven from where the user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    /**
     * Seeds a marker with a creation date for date-range searches; category_id is set directly
     * without saving a category.
     */
    private void save(String title, double lat, double lng, String date) {
        MarkerInfo mark = TestMarkers.marker(title, lat, lng);
        mark.create_date = date;
        mark.category_id = 9999;
        globals.getDb().savedMark(mark);
    }

    /**
     * Builds a fresh row from the adapter on each call, so reading it after a data change shows
     * the new state.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<Boolean> checks(ListView list) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            checks.add(((CheckBox) row(list, i).findViewById(R.id.checked)).isChecked());
        }
        return checks;
    }

    /**
     * A return to the map must reuse the existing MapsActivity: REORDER_TO_FRONT brings an
     * instance already in the task forward instead of stacking a new one.
     */
    private static void assertStartedMaps(Intent intent) {
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void searchFormListsMatchesAndRowTapShowsMarkerOnMap() {
        // Two titles contain Tokyo, dated 2021 and 2022, so the title search alone gives two rows
        // and the 2022 range leaves only Tokyo Tower.
        save("Tokyo Station", 35.681, 139.767, "2021-03-01");
        save("Osaka Castle", 34.687, 135.526, "2021-03-01");
        save("Tokyo Tower", 35.658, 139.745, "2022-05-05");

        SeachActivity form = Robolectric.buildActivity(SeachActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.title)).setText("Tokyo");
        // Robolectric records the started intent instead of launching it, so the test builds the
        // results screen from it.
        form.findViewById(R.id.searchBtn).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<SearchResultListActivity> results =
                Robolectric.buildActivity(SearchResultListActivity.class, search).setup();
        // The results sit in a ListFragment at search_list, and this same ListView is read again
        // after the second search.
        ListView list = ((ListFragment) results.get().getFragmentManager()
                .findFragmentById(R.id.search_list)).getListView();
        assertEquals(Arrays.asList("Tokyo Station", "Tokyo Tower"), titles(list));

        // a second search with a date range brings the same list to the front with the new terms
        ((EditText) form.findViewById(R.id.from)).setText("2022-01-01");
        ((EditText) form.findViewById(R.id.to)).setText("2022-12-31");
        form.findViewById(R.id.searchBtn).performClick();
        // Walks the existing controller through pause, stop, new intent, restart and resume, as
        // Android does for an activity brought forward, and the same list then shows the narrower
        // result.
        results.pause().stop().newIntent(shadowOf(form).getNextStartedActivity()).restart().resume();
        assertEquals(Arrays.asList("Tokyo Tower"), titles(list));

        // Tapping a row stores its marker in globals.mark for the map and starts MapsActivity
        // reordered to the front.
        shadowOf(list).performItemClick(0);
        assertEquals("Tokyo Tower", globals.mark.title);
        assertStartedMaps(shadowOf(results.get()).getNextStartedActivity());

        // back on the form returns to the map
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStartedMaps(shadowOf(form).getNextStartedActivity());
        assertTrue(form.isFinishing());
    }

    @Test
    public void changedSettingComesBackInResult() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings fragment is attached as the activity's content view.
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference mapType = (ListPreference) fragment.findPreference("map_type");
        mapType.setValue("2");  // what choosing "Terrain" in the list dialog does
        ((SwitchPreference) fragment.findPreference("vibration")).setChecked(false);

        // Each change reaches the activity's result right after the setter calls, with no save
        // step, so both keys are readable here.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("map_type"));
        assertFalse(result.getBooleanExtra("vibration", true));
        // The list preference's summary follows the value, showing the label of entry 2.
        assertEquals("Terrain", mapType.getSummary());
    }

    @Test
    public void csvFileOpenedListsRowsAndImportsCheckedOnes() throws Exception {
        // export two markers, then delete one: importing the file brings back only the deleted one
        save("Tokyo Station", 35.681, 139.767, "2021-03-01");
        MarkerInfo castle = new MarkerInfo();
        castle.title = "Osaka Castle";
        castle.lat = 34.687;
        castle.lng = 135.526;
        castle.tel = "0612";
        castle.isLabelShow = 1;
        castle.icon_id = 3;
        Category category = new Category();
        category.name = "Castle";
        castle.category_id = globals.getDb().saveCategory(category);
        // savedMark returns the new row's id, which is used below to delete the castle after
        // export.
        int castleId = globals.getDb().savedMark(castle);
        // Both markers are written to MyCSV.fileName; deleting the castle afterwards leaves two
        // rows in the file and one in the store.
        MyCSV.create(globals.getDb());
        globals.getDb().delete(castleId);
        // A VIEW intent on that file with type text/csv must resolve to CsvImportActivity through
        // the manifest.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(MyCSV.fileName)), "text/csv");
        assertEquals(CsvImportActivity.class.getName(),
                globals.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        CsvImportActivity activity = Robolectric.buildActivity(CsvImportActivity.class, view).setup().get();
        ListView list = ((CheckBoxFragment) activity.getSupportFragmentManager().findFragmentById(R.id.csv_list)).getListView();
        assertEquals(Arrays.asList("Tokyo Station", "Osaka Castle"), titles(list));
        // Only the row missing from the store starts checked: Tokyo Station is still stored, Osaka
        // Castle was deleted.
        assertEquals(Arrays.asList(false, true), checks(list));
        // The title colours follow the same split, #DCDCDC for the row already stored and #111111
        // for the missing one.
        assertEquals(Color.parseColor("#DCDCDC"), ((TextView) row(list, 0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#111111"), ((TextView) row(list, 1).findViewById(R.id.title)).getCurrentTextColor());

        // The checked and unchecked menu items set every box at once; tapping row 1's box then
        // leaves only the castle selected.
        shadowOf(activity).clickMenuItem(R.id.checked);
        assertEquals(Arrays.asList(true, true), checks(list));
        shadowOf(activity).clickMenuItem(R.id.unchecked);
        assertEquals(Arrays.asList(false, false), checks(list));
        row(list, 1).findViewById(R.id.checked).performClick();

        AlertDialog done = importChecked(activity);
        assertEquals(globals.getString(R.string.finish), title(done));

        // The castle comes back as a second row after Tokyo Station, with position, tel, label
        // flag and category name restored from the file.
        List<MarkerInfo> marks = globals.getDb().getMarkers();
        assertEquals(2, marks.size());
        MarkerInfo imported = marks.get(1);
        assertEquals("Osaka Castle", imported.title);
        assertEquals(34.687, imported.lat, 0);
        assertEquals(135.526, imported.lng, 0);
        assertEquals("0612", imported.tel);
        assertEquals(1, imported.isLabelShow);
        assertEquals("Castle", globals.getDb().getCategory(imported.category_id));

        // The finish dialog's positive button ends the import screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void csvRowWithoutIconIsSkippedAndImportStillFinishes() throws Exception {
        File file = new File(globals.getFilesDir(), "hand.csv");
        // Each row has 18 quoted fields; the first %s fills the title and the second fills the
        // seventh field, empty in the No icon row and 2 in the Park row.
        String row = "\"\",\"35.0\",\"139.0\",\"%s\",\"::\",\"\",\"%s\",\"0\",\"2021-01-01\",\"\",\"\",\"\",\"\",\"9999\",\"0\",\"0\",\"\",\"\"\n";
        Files.write(file.toPath(), (String.format(row, "No icon", "") + String.format(row, "Park", "2")).getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/csv");
        CsvImportActivity activity = Robolectric.buildActivity(CsvImportActivity.class, view).setup().get();

        AlertDialog done = importChecked(activity);
        // Only Park is saved, and the finish dialog's title reads 1/2 for one row imported out of
        // two.
        assertEquals("1/2", title(done));
        List<MarkerInfo> marks = globals.getDb().getMarkers();
        assertEquals(1, marks.size());
        assertEquals("Park", marks.get(0).title);
    }

    /** Imports the checked rows and waits for the dialog that ends the import. */
    private static AlertDialog importChecked(Activity activity) throws InterruptedException {
        // The import button asks first; the confirmation's positive button starts the import,
        // which ends by showing a second AlertDialog.
        activity.findViewById(R.id._import).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 5 s in 10 ms steps for a newest dialog that is an AlertDialog other than the
        // confirmation, idling so the import's posts land; after the deadline the newest dialog is
        // returned as it is.
        long end = System.currentTimeMillis() + 5000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // The title is read from appcompat's alertTitle view because these dialogs are support
        // AlertDialogs.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
