/*
 * Exercises DataOpenHelper on the database owned by the Globals application, which setUp fetches
 * before every test. The helpers save and category fill in only what a test varies, and save hands
 * back the id from savedMark so asserts can compare it with rows read back. Asserts on exact
 * counts and on get(0) assume each test starts with no markers or categories of its own.
 */
package sensor.sports.co.jp.markmap.lib;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.TestMarkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The database rules the add, details, edit, delete, search and CSV jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataOpenHelperTest {

    private DataOpenHelper db;

    @Before
    public void setUp() {
        db = ((Globals) RuntimeEnvironment.getApplication()).getDb();
    }

    private int save(String title, String tel, String date, int icon_id, int category_id, int label) {
        MarkerInfo mark = TestMarkers.marker(title, 35.0, 139.0);
        mark.tel = tel;
        mark.create_date = date;
        mark.icon_id = icon_id;
        mark.category_id = category_id;
        mark.isLabelShow = label;
        return db.savedMark(mark);
    }

    private Category category(String name) {
        Category category = new Category();
        category.name = name;
        category.create_date = "2020-01-01";
        return category;
    }

    @Test
    public void freshDatabaseSeedsIcons() {
        Cursor cursor = db.getIconCursor();
        assertEquals(41, cursor.getCount());
        cursor.close();
        assertEquals(45, db.getIcon().size());
    }

    @Test
    public void saveCategoryReusesEnabledNameOnly() {
        Category cafe = category("Cafe");
        cafe.id = db.saveCategory(cafe);
        // Saving an enabled name again returns its existing id instead of adding a row.
        assertEquals(cafe.id, db.saveCategory(category("Cafe")));
        assertEquals(1, db.getCategories().size());

        db.removeCategory(cafe);
        // Once removed, the name no longer matches, so a new id is made, and the removed category
        // is left out of getCategories.
        assertNotEquals(cafe.id, db.saveCategory(category("Cafe")));
        assertEquals(1, db.getCategories().size());
    }

    @Test
    public void deleteHidesMarkerFromReaders() {
        int kept = save("Kept", "", "2020-01-01", 0, 5, 0);
        // Both use category 5, so the category lookup below is also tested against a deleted row.
        db.delete(save("Gone", "", "2020-01-01", 0, 5, 0));

        List<List<MarkerInfo>> readers = new ArrayList<>();
        readers.add(db.getMarkers());
        readers.add(db.getMarkersList());
        // Empty texts, null dates, 999 for icon and 0 for category narrow nothing, as the
        // two-marker search in the next test shows.
        readers.add(db.search("", "", "", null, null, 999, 0, ""));
        readers.add(db.カテゴリIDからマーカーを取得(5));
        for (List<MarkerInfo> marks : readers) {
            assertEquals(1, marks.size());
            assertEquals(kept, marks.get(0).id);
        }
    }

    @Test
    public void searchFiltersEachNarrowTheResult() {
        // Tokyo and Osaka differ in title, tel, year, icon (3 vs 7) and category (5 vs 9999), so
        // each search below changes one filter and must leave only Tokyo; the 2020 date range, for
        // example, excludes Osaka's 2021-06-01.
        int tokyo = save("Tokyo Tower", "0311112222", "2020-01-10", 3, 5, 0);
        save("Osaka Castle", "0633334444", "2021-06-01", 7, 9999, 0);

        assertEquals(2, db.search("", "", "", null, null, 999, 0, "").size());
        assertSearchFinds(tokyo, db.search("", "Tokyo", "", null, null, 999, 0, ""));
        assertSearchFinds(tokyo, db.search("", "", "", null, null, 999, 0, "0311112222"));
        assertSearchFinds(tokyo, db.search("", "", "", "2020-01-01", "2020-12-31", 999, 0, ""));
        assertSearchFinds(tokyo, db.search("", "", "", null, null, 3, 0, ""));
        assertSearchFinds(tokyo, db.search("", "", "", null, null, 999, 5, ""));
    }

    private void assertSearchFinds(int id, List<MarkerInfo> marks) {
        assertEquals(1, marks.size());
        assertEquals(id, marks.get(0).id);
    }

    @Test
    public void telAndLabelSurviveSaveAndEdit() {
        save("Shop", "0312345678", "2020-01-01", 0, 9999, 1);
        MarkerInfo read = db.getMarkers().get(0);
        assertEquals("0312345678", read.tel);
        assertEquals(1, read.isLabelShow);

        // Writes the row back unchanged; the check is that editing does not alter tel or the
        // label.
        db.editMark(read);
        read = db.getMarkersList().get(0);
        assertEquals("0312345678", read.tel);
        assertEquals(1, read.isLabelShow);
        // still one full-width space, so the tel search keeps matching
        Cursor cursor = db.getMarkCursor();
        cursor.moveToFirst();
        // The raw column keeps a trailing U+3000 that read.tel above does not show.
        assertEquals("0312345678\u3000", cursor.getString(16));
        cursor.close();
        assertEquals(1, db.search("", "", "", null, null, 999, 0, "0312345678").size());
    }

    @Test
    public void csvCreateThenReadGivesBackTheRows() {
        int cafe = db.saveCategory(category("Cafe"));
        // A comma in the title checks that the CSV round trip keeps it inside one field.
        save("Tokyo, Station", "0312345678", "2020-01-10", 3, cafe, 1);
        // The deleted marker is saved and removed at once; the single row read back shows it was
        // not exported.
        db.delete(save("Gone", "", "2020-01-10", 0, 9999, 0));

        MyCSV.create(db);
        ArrayList<CSV> rows = MyCSV.read(Uri.fromFile(new File(MyCSV.fileName)), RuntimeEnvironment.getApplication());

        assertEquals(1, rows.size());
        CSV row = rows.get(0);
        assertEquals("Tokyo, Station", row.title);
        assertEquals("0312345678", row.tel);
        assertEquals("Cafe", row.category_name);
        // CSV fields come back as strings: icon 3 as "3", latitude 35.0 as "35.0".
        assertEquals("3", row.icon_id);
        assertEquals("2020-01-10", row.create_date);
        assertEquals("1", row.category_id2);
        assertEquals("35.0", row.lat);
    }
}
