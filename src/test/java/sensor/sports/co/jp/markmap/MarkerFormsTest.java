/*
 * Runs the marker screens under Robolectric and checks what reaches the database and the result
 * intents. It covers adding a marker with a picked icon and photo, choosing and deleting
 * categories, the details screen with dial and thumbnail, editing from details, and confirmed
 * deletion. Each test seeds the store through globals.getDb() and starts a screen with the marker
 * parcelled in its intent. It then taps views and dialog buttons through helpers that idle the
 * main looper after every tap, and reads the rows back. Rows are read by index, so each test
 * relies on the store holding only what it saved itself.
 */
package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import butterknife.internal.DebouncingOnClickListener;

import sensor.sports.co.jp.markmap.fragment.SearchResultListDialogFragment;
import sensor.sports.co.jp.markmap.fragment.UtilDialogFragment;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add, details, edit, delete and category jobs, driven through their screens and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerFormsTest {

    /**
     * The running application; its getDb() is the store every test seeds and then inspects.
     */
    private Globals globals;

    @Before
    public void setUp() {
        // Robolectric's application is cast to Globals, so the manifest's application class must
        // be Globals or every test fails here.
        globals = (Globals) RuntimeEnvironment.getApplication();
        // ButterKnife's click guard is static and stays off if an earlier test ended right after
        // a tap, before its posted re-enable ran
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestMarkers.forgetFileProviderFolders();
    }

    /** Saves a marker with a tel, a category and the label, and reads it back as the map does. */
    private MarkerInfo savedMarker() {
        Category category = new Category();
        category.name = "Cafe";
        category.create_date = "2020-01-01";
        MarkerInfo mark = TestMarkers.marker("Tokyo Station", 35.681, 139.767);
        mark.tel = "0312345678";
        // saveCategory returns the new category's id, which links the marker to Cafe; getCategory
        // later turns that id back into the name.
        mark.category_id = globals.getDb().saveCategory(category);
        mark.isLabelShow = 1;
        mark.create_date = "2020-01-10";
        // These fields are what the edit test expects to come through an edit that changes only
        // the title and photo.
        mark.icon_id = 5;
        globals.getDb().savedMark(mark);
        // Reading back instead of returning mark gives the stored row with its assigned id; get(0)
        // assumes no other marker exists yet.
        return globals.getDb().getMarkers().get(0);
    }

    /**
     * Starts a screen the way its callers do, with the marker under the same extra key the screens
     * return it in, and setup() drives it through create, start and resume.
     */
    private <T extends Activity> T start(Class<T> screen, MarkerInfo mark) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("マーカー情報", mark);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles after the tap so ButterKnife's posted re-enable runs. */
    private void click(Activity activity, int id) {
        // performClick runs the listener at once, so a dialog it shows is already the latest one
        // when this returns.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * getLatestDialog returns the most recently shown dialog, so the button must show one or an
     * older dialog comes back.
     */
    private AlertDialog openDialog(Activity activity, int button) {
        click(activity, button);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant; idling afterwards lets the dismissal and any
     * posted work finish before the next assertion.
     */
    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addFormSavesPickedIconAndPhoto() throws Exception {
        // The lat and lng extras are the point being added, and the result intent still carries
        // lat 35.0 after saving.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMarkActivity.class)
                .putExtra("lat", 35.0).putExtra("lng", 139.0);
        AddMarkActivity activity = Robolectric.buildActivity(AddMarkActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("Park");
        ((EditText) activity.findViewById(R.id.tel)).setText("0311112222");

        // The mark button shows the icon picker as a dialog fragment tagged with
        // SearchResultListDialogFragment's simple name.
        click(activity, R.id.markBtn);
        DialogFragment picker = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(SearchResultListDialogFragment.class.getSimpleName());
        GridView grid = (GridView) picker.getDialog().findViewById(R.id.gridView1);
        assertEquals(45, grid.getAdapter().getCount());
        // Position 5, id 5 is the tapped cell; the saved row's icon_id of 5 shows the picked
        // position is what gets stored.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        ShadowLooper.idleMainLooper();
        TestMarkers.takePhoto(activity);
        click(activity, R.id.saveBtn);

        MarkerInfo row = globals.getDb().getMarkers().get(0);
        // img_path holds colon-separated parts; split(":")[0] takes the first, so "a.jpg::" gives
        // "a.jpg", which must be the shot just taken.
        TestMarkers.assertShot(row.img_path.split(":")[0]);
        assertEquals(5, row.icon_id);
        assertEquals("Park", row.title);
        assertEquals("0311112222", row.tel);
        // Saving finishes with RESULT_OK and hands back the stored marker, so its id must equal
        // the row's id.
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MarkerInfo result = shadow.getResultIntent().getParcelableExtra("マーカー情報");
        assertEquals(row.id, result.id);
        assertEquals(35.0, result.lat, 0);
    }

    @Test
    public void categoryDialogChoosesAndDeletes() {
        // Saved as Cafe then Shop, and the dialog lists them in that order, so item 1 below is
        // Shop.
        for (String name : new String[]{"Cafe", "Shop"}) {
            Category category = new Category();
            category.name = name;
            globals.getDb().saveCategory(category);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMarkActivity.class);
        // No location extras are given; the category dialog works without them.
        AddMarkActivity activity = Robolectric.buildActivity(AddMarkActivity.class, intent).setup().get();
        EditText categoryEdit = (EditText) activity.findViewById(R.id.category);

        // Item 1 is selected and then confirmed with the positive button, after which the category
        // field reads Shop.
        AlertDialog dialog = openDialog(activity, R.id.categoryBtn);
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Shop", categoryEdit.getText().toString());

        // the current one comes marked; deleting it empties the field
        press(openDialog(activity, R.id.categoryBtn), DialogInterface.BUTTON_NEGATIVE);
        // Only the current choice, Shop, is removed; Cafe stays in the store.
        ArrayList<Category> left = globals.getDb().getCategories();
        assertEquals(1, left.size());
        assertEquals("Cafe", left.get(0).name);
        assertEquals("", categoryEdit.getText().toString());
    }

    @Test
    public void detailsShowFieldsDialTelAndThumbnailOnceAllowed() throws Exception {
        MarkerInfo mark = savedMarker();
        // A real file path followed by two empty colon-separated parts gives the details screen
        // one picture to load into pic1.
        mark.img_path = TestMarkers.photoOnDisk() + "::";
        MarkInfoActivity activity = start(MarkInfoActivity.class, mark);

        assertEquals("Tokyo Station", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Cafe", ((TextView) activity.findViewById(R.id.category)).getText().toString());
        TextView tel = (TextView) activity.findViewById(R.id.tel);
        assertEquals("0312345678", tel.getText().toString());
        // Tapping the number opens the dialer with a tel: URI of it rather than placing the call.
        tel.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0312345678"), dial.getData());

        // the storage permission is asked first; granting it loads the thumbnail in a thread
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Robolectric only records the permission request, so the test grants the permission and
        // delivers the result itself with the recorded request code.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ImageView pic1 = (ImageView) activity.findViewById(R.id.pic1);
        // Polls up to 100 times with 20 ms sleeps, about 2 s, idling so the thread's posted result
        // reaches the view; a click listener on pic1 marks the image as set.
        for (int i = 0; i < 100 && !pic1.hasOnClickListeners(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(pic1.hasOnClickListeners());
        assertNotNull(((BitmapDrawable) pic1.getDrawable()).getBitmap());
    }

    @Test
    public void editFromDetailsUpdatesRowAndKeepsLabel() throws Exception {
        MarkInfoActivity info = start(MarkInfoActivity.class, savedMarker());
        // The edit button ends the details screen with a RESULT_OK result of type edit carrying
        // the marker; the test then starts MarkEditActivity from that result, playing the caller's
        // part.
        click(info, R.id.editBtn);
        Intent result = shadowOf(info).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("edit", result.getStringExtra("type"));

        MarkEditActivity edit = start(MarkEditActivity.class, (MarkerInfo) result.getParcelableExtra("マーカー情報"));
        // The contact menu item starts a SENDTO intent with a mailto URI.
        shadowOf(edit).clickMenuItem(R.id.action_contact);
        Intent mail = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        ((EditText) edit.findViewById(R.id.title)).setText("Tokyo Station North");
        TestMarkers.takePhoto(edit);
        click(edit, R.id.saveBtn);
        MarkerInfo row = globals.getDb().getMarkers().get(0);
        TestMarkers.assertShot(row.img_path.split(":")[0]);
        assertEquals("Tokyo Station North", row.title);
        assertEquals("0312345678", row.tel);
        // Fields the form left alone, label flag, icon, tel and category, must come through
        // unchanged, and a single row shows the save updated the marker instead of adding one.
        assertEquals(1, row.isLabelShow);
        assertEquals(5, row.icon_id);
        assertEquals("Cafe", globals.getDb().getCategory(row.category_id));
        assertEquals(1, globals.getDb().getMarkers().size());
    }

    @Test
    public void deleteAsksFirstAndReturnsDeleteOnYes() {
        MarkInfoActivity activity = start(MarkInfoActivity.class, savedMarker());

        AlertDialog confirm = openDialog(activity, R.id.deleteBtn);
        // The confirmation is shown through a UtilDialogFragment under the tag contact_us, as the
        // tag stands in the code.
        assertTrue(activity.getFragmentManager().findFragmentByTag("contact_us") instanceof UtilDialogFragment);
        assertFalse(activity.isFinishing());
        // Answering no keeps the screen open and sets no result.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        // The first confirmation was dismissed, so a fresh one is opened; yes finishes with
        // RESULT_OK and type delete.
        press(openDialog(activity, R.id.deleteBtn), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("delete", shadowOf(activity).getResultIntent().getStringExtra("type"));
    }
}
