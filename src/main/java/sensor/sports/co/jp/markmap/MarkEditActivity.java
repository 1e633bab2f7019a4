/*
 * Edits an existing map marker that arrives as a MarkerInfo extra and hands the edited copy back
 * to the caller. onCreate fills the form from that marker. Taps then change single fields: a date
 * picker, gallery or camera images for three photo slots, a category dialog and an icon dialog.
 * save writes the category and marker through globals.getDb(), puts the new MarkerInfo in the
 * result intent and finishes. The camera file URI and the chosen icon are stored in the instance
 * state so they survive recreation while another activity is in front. A Street View panel can be
 * toggled to show the marker's position.
 */
package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sensor.sports.co.jp.markmap.fragment.CategoryDialogFragmentList;
import sensor.sports.co.jp.markmap.fragment.SearchResultListDialogFragment;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.listener.CategoryDialogListener;
import sensor.sports.co.jp.markmap.listener.DialogListener;

public class MarkEditActivity extends ActionBarActivity implements DialogListener, CategoryDialogListener, OnStreetViewPanoramaReadyCallback {

    /**
     * Rebuilt on every date-field tap, seeded from the field's current text.
     */
    DatePickerDialog datePickerDialog;
    @InjectView(R.id.create_date)
    EditText dateEdit;
    @InjectView(R.id.comment)
    EditText commentEdit;
    @InjectView(R.id.title)
    EditText titleEdit;
    @InjectView(R.id.url)
    EditText urlEdit;
    @InjectView(R.id.category)
    EditText categoryEdit;
    @InjectView(R.id.tel)
    EditText telEdit;
    @InjectView(R.id.address)
    EditText addressEdit;
    @InjectView(R.id.pic1)
    EditText picEdit1;
    @InjectView(R.id.pic2)
    EditText picEdit2;
    @InjectView(R.id.pic3)
    EditText picEdit3;
    @InjectView(R.id.icon)
    ImageView iconImageView;
    @InjectView(R.id.label)
    CheckBox labelCheck;
    /**
     * Bundle key for mIconId. The camera URI and the icon resource use literal keys in the same
     * two state methods.
     */
    private static final String RESTORE_KEY_ICON = "icon";
    float markColor;
    /**
     * Holds the date last picked, with the month already shifted to start at 1.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    /**
     * Holds the date parsed from the field before the picker opens; the month here also starts at
     * 1.
     */
    int setYear;
    int setMonth;
    int setDay;
    int setHour;
    int setMinute;
    Globals globals;
    /**
     * The three gallery codes tell onActivityResult which photo field to fill; the camera code
     * fills the first slot Util.未入力である reports.
     */
    private static final int リクエストコード_ギャラリ1 = 1001;
    private static final int リクエストコード_ギャラリ2 = 1002;
    private static final int リクエストコード_ギャラリ3 = 1003;
    private static final int リクエストコード_カメラ = 1034;
    /**
     * Set just before the camera starts and read when its result returns. It is saved in the
     * instance state because the activity may be recreated in between.
     */
    private Uri カメラ撮影画像の保存先URI;
    /**
     * Resource id of the "_big" drawable now shown in iconImageView.
     */
    private int drawableIconResource;
    /**
     * Must match the check in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CODE = 5444;
    /**
     * Indexed by icon id, both here and in save, so an id must lie within this list's range.
     */
    private List<Icon> マーカーのアイコンリスト;
    private MarkerInfo マーカー情報;
    private StreetViewPanorama mPanorama;
    private StreetViewPanoramaFragment mStreetViewPanoramaFragment;
    private LatLng 編集するマーカーの経緯緯度;
    /**
     * Index of the chosen icon. It comes from the marker in onCreate, is replaced by
     * doPositiveClick or a restore, and is written into the saved marker.
     */
    private int mIconId = 0;


    /**
     * カメラボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.cameraBtn)
    void カメラを開く() {
        // The camera opens only if Util.未入力である returns true for at least one of the three photo
        // fields; with all three taken, a limit toast is shown instead.
        if(
                Util.未入力である(picEdit1) ||
                        Util.未入力である(picEdit2) ||
                        Util.未入力である(picEdit3)
                ) {
            openCamera();
        }else {
            Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * セーブボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.saveBtn)
    void 保存する() {
        save();
    }

    /**
     * カテゴリボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.categoryBtn)
    void カテゴリリストダイアログを開く() {
       // The category field takes focus before the dialog appears.
       categoryEdit.requestFocus();
       showCategoryDialog();
    }

    /**
     * 写真のエディットテキストをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic1)
    void 写真のエディットテキストをクリック1() {
        // ACTION_PICK on the external images collection. The chosen image's URI returns to
        // onActivityResult under the code for slot 1.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(
                intent, リクエストコード_ギャラリ1
        );
    }

    /**
     * 写真のエディットテキストをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic2)
    void 写真のエディットテキストをクリック2() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(
                intent, リクエストコード_ギャラリ2
        );
    }

    /**
     * 写真のエディットテキストをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic3)
    void 写真のエディットテキストをクリック3() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(
                intent, リクエストコード_ギャラリ3
        );
    }

    /**
     * マーカーの右側のボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.markBtn)
    void マーカーの右側に配置されているボタンをクリック() {
        showMarkDialog();
    }

    @OnClick(R.id.icon)
    void マーカーをクリック() {
        showMarkDialog();
    }

    /**
     * 日付フィールドをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.create_date)
    void 日付をクリック() {

        //デイトピッカーで選択が完了したあとにコールバックを受け取る
        DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                selectedYear = year;
                // The picker's month counts from 0, so picking the first month gives 0, which is
                // stored as 1 before formatting.
                selectedMonth = month + 1;
                selectedDay = day;
                // Written back as year-month-day joined by hyphens, with month and day passed
                // through Globals.doubleDigitFormat, so the next tap can parse it again.
                dateEdit.setText(selectedYear + "-" + Globals.doubleDigitFormat(selectedMonth) + "-" + Globals.doubleDigitFormat(selectedDay));
            }
        };

        String dateEditStr = dateEdit.getText().toString();
        // Globals.getOnlyDate is read as year, month and day at indexes 0 to 2.
        int date_arr[] = Globals.getOnlyDate(dateEditStr);
        setYear = date_arr[0];
        setMonth = date_arr[1];
        setDay = date_arr[2];

        // DatePickerDialog counts months from 0, while the field counts from 1, hence setMonth - 1
        // here and month + 1 in onDateSet.
        datePickerDialog = new DatePickerDialog(this,
                DateSetListener,
                setYear,
                setMonth - 1,
                setDay);

        datePickerDialog.show();
    }

    /**
     * 写真のクリアボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic_clear1)
    void 写真クリアボタンをクリック1() {
        // An empty field counts as a free slot for the next camera shot.
        picEdit1.setText("");
    }

    /**
     * 写真のクリアボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic_clear2)
    void 写真クリアボタンをクリック2() {
        picEdit2.setText("");
    }

    /**
     * 写真のクリアボタンをタップするとこのメソッドが呼ばれる
     */
    @OnClick(R.id.pic_clear3)
    void 写真クリアボタンをクリック3() {
        picEdit3.setText("");
    }

    /**
     * Opens SearchResultListDialogFragment as the icon chooser. This activity is registered as its
     * DialogListener, whose doPositiveClick applies the chosen icon index.
     */
    public void showMarkDialog() {
        SearchResultListDialogFragment iconDialogFragment = new SearchResultListDialogFragment();
        iconDialogFragment.setDialogListener(this);
        iconDialogFragment.show(getFragmentManager(), SearchResultListDialogFragment.class.getSimpleName());
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // Called once getStreetViewPanoramaAsync is ready; the panorama is centred on the marker's
        // position from onCreate.
        mPanorama = panorama;
        panorama.setPosition(編集するマーカーの経緯緯度);
    }

    private void hideKeyboard() {
        // Sets the soft-input mode to always hidden, so the keyboard does not open when the form
        // appears or after a save.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setStreetView() {
        // Acts as a toggle: a visible panel is hidden, a hidden one is shown.
        int visible = mStreetViewPanoramaFragment.getView().getVisibility();

        if (visible == View.VISIBLE) {
            mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);
        } else {
            mStreetViewPanoramaFragment.getView().setVisibility(View.VISIBLE);
            // The panel is shown in either case, but a panorama is requested only when
            // globals.netWorkCheck passes; otherwise an error toast appears and the panel stays
            // empty.
            if (!globals.netWorkCheck(getApplicationContext())) {
                Toast.makeText(this, getString(R.string.streetview_error_message), Toast.LENGTH_SHORT).show();
            } else {
                mStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("cameraImageUri")) {
                // Restores the camera destination, so a photo finishing after recreation still
                // reaches its photo slot.
                カメラ撮影画像の保存先URI = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
            if (savedInstanceState.containsKey("imageResource")) {
                drawableIconResource = savedInstanceState.getInt("imageResource");
                iconImageView.setImageResource(drawableIconResource);
            }
            if (savedInstanceState.containsKey(RESTORE_KEY_ICON)) {
                mIconId = savedInstanceState.getInt(RESTORE_KEY_ICON);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (カメラ撮影画像の保存先URI != null) {
            outState.putString("cameraImageUri", カメラ撮影画像の保存先URI.toString());
        }
        // The icon resource and id are always written. The URI is written only when set, and
        // restore checks each key before reading it.
        outState.putInt("imageResource", drawableIconResource);
        outState.putInt(RESTORE_KEY_ICON, mIconId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the soft-input mode is already set when the window first
        // appears.
        hideKeyboard();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mark);

        globals = (Globals) getApplication();

        mStreetViewPanoramaFragment =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetviewpanorama);
        // The Street View panel starts hidden; setStreetView reveals it from the menu.
        mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);

        // Must come after setContentView and before any injected field is used below.
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.edit));
        setSupportActionBar(toolbar);

        // The launching intent must carry a MarkerInfo under the key マーカー情報. Its id, markerId, lat
        // and lng are copied unchanged into the edited marker in save.
        マーカー情報 = getIntent().getExtras().getParcelable("マーカー情報");
        編集するマーカーの経緯緯度 = new LatLng(マーカー情報.lat, マーカー情報.lng);
        mIconId = マーカー情報.icon_id;

        String category_name = globals.getDb().getCategory(マーカー情報.category_id);
        categoryEdit.setText(category_name);
        
        マーカーのアイコンリスト = globals.getIcon();

        addressEdit.setText(マーカー情報.address);
        telEdit.setText(マーカー情報.tel);
        urlEdit.setText(マーカー情報.url);
        dateEdit.setText(マーカー情報.create_date);
        commentEdit.setText(マーカー情報.comment);
        // Splits the stored image paths on ":" into at most three fields. String.split drops
        // trailing empty parts, so "a::" gives ["a"] and only picEdit1 is filled. A fourth part
        // would be ignored.
        String[] imagePath = マーカー情報.img_path.split(":");
        for (int i = 0; i < imagePath.length; i++) {
            if (i == 0) picEdit1.setText(imagePath[i]);
            if (i == 1) picEdit2.setText(imagePath[i]);
            if (i == 2) picEdit3.setText(imagePath[i]);
        }
        titleEdit.setText(マーカー情報.title);
        // The list entry's drawable name plus "_big" is resolved by name at runtime. mIconId must
        // be a valid index into the icon list.
        drawableIconResource = getResources().getIdentifier(マーカーのアイコンリスト.get(mIconId).drawable + "_big", "drawable", getPackageName());
        iconImageView.setImageResource(drawableIconResource);

        // The checkbox is only set when the flag is 1; other values leave the layout's default
        // state.
        if (マーカー情報.isLabelShow == 1) {
            labelCheck.setChecked(true);
        }
    }

    public void showCategoryDialog() {

        CategoryDialogFragmentList fragment = new CategoryDialogFragmentList();
        fragment.setDialogListener(this);

        ArrayList<Category> categories = globals.getDb().getCategories();

        // With no categories a toast appears and no dialog is shown.
        if (categories.isEmpty()) {
            Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            // The dialog receives the flag under 削除, the current field text to preselect, and the
            // full category list; the fragment tag is "gps".
            bundle.putBoolean("削除", true);
            bundle.putString("category", categoryEdit.getText().toString());
            bundle.putParcelableArrayList("categories", categories);
            fragment.setArguments(bundle);
            fragment.show(this.getFragmentManager(), "gps");
        }
    }

    @Override
    public void categoryDialogPositiveClick(Category category) {
        // Only fills the field; the category is stored later, when save runs.
        categoryEdit.setText(category.name);
    }

    @Override
    public void categoryDialogNegativeClick(Category category) {

        // A result of -1 is reported as an error toast; any other result is reported as a
        // deletion.
        int result = globals.getDb().removeCategory(category);
        if (result == -1) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, category.name + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        }

        String inputCategory = categoryEdit.getText().toString();
        // The field is cleared only when it still shows the deleted category's name, so save does
        // not recreate that category.
        if (inputCategory.equals(category.name)) {
            categoryEdit.setText("");
        }
    }

    /**
     * Save the mark
     */
    public void save() {

        hideKeyboard();

        // 9999 is the category id used when the category field is empty; otherwise saveCategory
        // supplies the id.
        int category_id = 9999;

        if (!categoryEdit.getText().toString().equals("")) {
            Category category = new Category();
            category.create_date = Globals.getToday();
            category.name = categoryEdit.getText().toString();
            category.parent_id = 0;
            category.disabled = 0;

            // The category row is saved with today's date, parent_id 0 and disabled 0, and the
            // marker takes the id that saveCategory returns.
            category_id = globals.getDb().saveCategory(category);
        }

        MarkerInfo mark = new MarkerInfo();
        mark.title = titleEdit.getText().toString();
        mark.icon_id = mIconId;
        mark.tel = telEdit.getText().toString();
        mark.comment = commentEdit.getText().toString();
        mark.create_date = dateEdit.getText().toString();
        // Joins the three fields with ":", the same separator onCreate splits on. For example,
        // only picEdit1 set to "x" gives "x::", which reads back as "x" in slot 1.
        mark.img_path = picEdit1.getText().toString()
                + ":" + picEdit2.getText().toString()
                + ":" + picEdit3.getText().toString();
        mark.url = urlEdit.getText().toString();
        // Identity and position are copied from the incoming marker, so editMark receives the same
        // ids and location; only the form fields change.
        mark.markerId = マーカー情報.markerId;
        mark.address = addressEdit.getText().toString();
        mark.disabled = 0;
        mark.lat = マーカー情報.lat;
        mark.lng = マーカー情報.lng;
        mark.id = マーカー情報.id;
        // The drawable name is looked up again by icon id, so the returned marker matches the icon
        // in the icon list.
        mark.drawable = マーカーのアイコンリスト.get(mark.icon_id).drawable;
        mark.category_id = category_id;

        if (labelCheck.isChecked()) {
            mark.isLabelShow = 1;
        } else {
            mark.isLabelShow = 0;
        }

        globals.getDb().editMark(mark);

        Intent data = new Intent();
        Bundle bundle = new Bundle();

        // Returned under the same key onCreate read from, so the caller can read the edited marker
        // back as it sent it.
        bundle.putParcelable("マーカー情報", mark);
        data.putExtras(bundle);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(final int リクエストコード, final int リザルトコード, final Intent data) {
        // Cancelled or failed results are ignored, so the photo fields stay unchanged.
        if (リザルトコード == RESULT_OK) {
            // Gallery results need data, since its getData() holds the picked image URI that
            // Util.URIのパスを取得 turns into the text for that slot.
            if (リクエストコード == リクエストコード_ギャラリ1 && data != null) {
                Uri uri = data.getData();
                picEdit1.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            if (リクエストコード == リクエストコード_ギャラリ2 && data != null) {
                Uri uri = data.getData();
                picEdit2.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            if (リクエストコード == リクエストコード_ギャラリ3 && data != null) {
                Uri uri = data.getData();
                picEdit3.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            // A camera result carries no data; the path comes from the URI set in startCamera or
            // restored from the instance state.
            if (リクエストコード == リクエストコード_カメラ) {
                if (カメラ撮影画像の保存先URI != null) {
                    String filePath = カメラ撮影画像の保存先URI.getPath();
                    // Fills the first of the three slots that Util.未入力である reports; if none
                    // qualifies, the limit toast is shown and the photo is not added to any field.
                    if(Util.未入力である(picEdit1)){
                        picEdit1.setText(filePath);
                    }else if(Util.未入力である(picEdit2)){
                        picEdit2.setText(filePath);
                    }else if(Util.未入力である(picEdit3)){
                        picEdit3.setText(filePath);
                    }
                    else {
                        Toast.makeText(this,R.string.picture_limit_message,Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null destination URI means no file location is known for the shot, so an
                    // error toast is shown.
                    globals.toast("Camera Error", this);
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mark_edit, menu);
        return true;
    }

    /**
     * Checked in full by openCamera. It holds only CAMERA, which is why onRequestPermissionsResult
     * looks at grantResults[0] alone.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };

    public void openCamera() {

        // The permission check runs only when Util.権限チェックが必要な端末 returns true; otherwise the camera
        // starts at once.
        if (Util.権限チェックが必要な端末()) {
            boolean permissions_confirm_flag = true;
            for (String permission : permissions) {
                // Any permission not granted clears the flag, and then the whole array is
                // requested together.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions_confirm_flag = false;
                }
            }

            if (permissions_confirm_flag) {
                startCamera();
            } else {
                requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            }
        } else {
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // The camera starts only on a grant. A denial or an empty result array does nothing,
            // and the user must tap again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            }
        }
    }

    private void startCamera() {
        // A random UUID names each shot as a new jpg in the app's external Pictures directory, so
        // earlier photos are not overwritten.
        File 保存先 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + ".jpg");
        // Stored before launching the camera, since onActivityResult reads the path from this
        // field.
        カメラ撮影画像の保存先URI = Uri.fromFile(保存先);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Util.カメラの保存先を渡す(this, intent, 保存先);
        startActivityForResult(intent, リクエストコード_カメラ);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_camera) {
            // Same free-slot check as the camera button, so the menu and the button behave alike.
            if (Util.未入力である(picEdit1) ||
                    Util.未入力である(picEdit2) ||
                    Util.未入力である(picEdit3)
                    ) {
                openCamera();
            } else {
                Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
            }

        }
        if (id == R.id.action_save) {
            save();
        }
        if (id == R.id.action_map) {
            // Toggles the Street View panel; see setStreetView.
            setStreetView();
        }
        if (id == R.id.action_contact) {
            // Builds a mail intent through globals.sendMail with the feedback subject string and
            // an empty body, and starts it.
            Intent intent = globals.sendMail("support@mail.example", getString(R.string.feed), "");
            startActivity(intent);
        }
        // Every item still goes on to the superclass, whatever was handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void doNegativeClick(int which, LatLng location, String markId) {

    }

    @Override
    public void doPositiveClick(int which, String markId) {
        // which is an index into the icon list. It becomes mIconId, so save stores this icon and
        // its drawable name.
        String drawable = マーカーのアイコンリスト.get(which).drawable;
        mIconId = which;
        // Resolved the same way as in onCreate, and kept in drawableIconResource so the icon
        // survives a recreation.
        drawableIconResource = getResources().getIdentifier(drawable + "_big", "drawable", getPackageName());
        iconImageView.setImageResource(drawableIconResource);
    }
}
