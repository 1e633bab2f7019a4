/*
 * Screen for creating a new map marker at a latitude and longitude handed in through the launching
 * Intent. onCreate reads the coordinates and title, injects the form views, fills in today's date
 * and a default icon, and fetches the address on a background thread. Photo fields are filled from
 * the gallery or the camera through onActivityResult, the icon and category through dialog
 * callbacks, and a Street View panel is toggled from the menu. save writes the category and the
 * marker through the database held by Globals and returns the stored MarkerInfo to the caller as
 * the activity result.
 */
package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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

public class AddMarkActivity extends ActionBarActivity implements DialogListener,CategoryDialogListener, OnStreetViewPanoramaReadyCallback {

    //リクエストコード
    private static final int リクエストコード_ギャラリ1 = 1001;
    /**
     * Codes 1001 to 1003 tell onActivityResult which photo field a gallery pick belongs to; 1004
     * marks a camera result, and 5444 is matched in onRequestPermissionsResult.
     */
    private static final int リクエストコード_ギャラリ2 = 1002;
    private static final int リクエストコード_ギャラリ3 = 1003;
    private static final int リクエストコード_カメラ = 1004;
    private static final int カメラ撮影権限のリクエストコード = 5444;

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call, so
     * no code touching them may run earlier.
     */
    @InjectView(R.id.create_date) EditText dateEdit;
    @InjectView(R.id.pic1) EditText picEditText1;
    @InjectView(R.id.pic2) EditText picEditText2;
    @InjectView(R.id.pic3) EditText picEditText3;
    @InjectView(R.id.tel) EditText telEdit;
    @InjectView(R.id.comment) EditText commentEdit ;
    @InjectView(R.id.category) EditText categoryEdit ;
    @InjectView(R.id.address) EditText addressEdit ;
    @InjectView(R.id.title) EditText titleEdit ;
    @InjectView(R.id.url) EditText urlEdit ;
    @InjectView(R.id.icon) ImageView iconImageView;
    @InjectView(R.id.label) CheckBox labelCheck;

    private StreetViewPanoramaFragment mStreetViewPanoramaFragment;
    /**
     * Set once in onCreate from the lat and lng extras, with 0 for a missing extra; it is used for
     * the address lookup, the Street View position and the saved marker.
     */
    private LatLng 新規マーカーの経度緯度;
    private DatePickerDialog datePickerDialog;
    private List<Icon> アイコンリスト;
    /**
     * This is an index into アイコンリスト, not a resource id. It stays 0 until the icon dialog picks an
     * entry, so save uses the first list entry by default, and it is kept across recreation under
     * the key icon.
     */
    private int 選択アイコンID;
    /**
     * The drawable resource currently shown in iconImageView; it is saved under imageResource so a
     * recreated activity shows the same picture.
     */
    private int drawableResourceId;

    Globals globals;
    /**
     * File URI the camera was told to write to. onActivityResult reads the path from here rather
     * than from the returned Intent, so the URI is saved in onSaveInstanceState for the case where
     * the activity is recreated while the camera app is in front.
     */
    private Uri カメラ撮影保存URI;

    //権限チェック権限リスト
    private String[] permissions = {
            Manifest.permission.CAMERA,
    };


    @OnClick(R.id.pic_clear1)void 写真クリアボタンをクリック1(){
        picEditText1.setText("");
    }
    @OnClick(R.id.pic_clear2)void 写真クリアボタンをクリック2(){
        picEditText2.setText("");
    }
    @OnClick(R.id.pic_clear3)void 写真クリアボタンをクリック3(){
        picEditText3.setText("");
    }

    @OnClick(R.id.icon)void アイコンをクリック(){
        showMarkDialog();
    }

    /**
     * Starts the camera only when at least one of the three photo fields is empty; with all three
     * filled it shows the limit message instead. The camera menu item repeats the same check.
     */
    @OnClick(R.id.cameraBtn)void カメラボタンをクリック(){
        //３枚写真が撮影できるようにした。
        if (Util.未入力である(picEditText1) == false && Util.未入力である(picEditText2) == false && Util.未入力である(picEditText3) == false) {
            Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
        }else{
            openCamera();
        }
    }
    @OnClick(R.id.markBtn)void アイコンボタンをクリック(){
        showMarkDialog();
    }
    @OnClick(R.id.pic1)void 写真をクリック1(){
        ギャラリを開く(リクエストコード_ギャラリ1);
    }
    @OnClick(R.id.pic2)void 写真をクリック2(){
        ギャラリを開く(リクエストコード_ギャラリ2);
    }
    @OnClick(R.id.pic3)void 写真をクリック3(){
        ギャラリを開く(リクエストコード_ギャラリ3);
    }

    @OnClick(R.id.categoryBtn)void カテゴリ選択ボタンをクリック(){
        showCategoryDialog();
    }
    @OnClick(R.id.saveBtn)void 保存ボタンをクリック(){
        save();
    }

    @Override
    public void doNegativeClick(int which,LatLng location,String markId) {

    }

    /**
     * which is used directly as an index into アイコンリスト. The preview is looked up by name at run
     * time with _big appended, so an entry whose drawable is x shows the resource x_big.
     */
    @Override
    public void doPositiveClick(int which,String markId) {
        String drawable = アイコンリスト.get(which).drawable;
        選択アイコンID = 	which;
        drawableResourceId =  getResources().getIdentifier(drawable+"_big", "drawable", getPackageName());
        iconImageView.setImageResource(drawableResourceId);
    }

    //ストリートビュー
    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        //特定の場所のストリートビューを表示する
        panorama.setPosition(新規マーカーの経度緯度);
    }

    public void showMarkDialog() {
        SearchResultListDialogFragment iconDialogFragment = new SearchResultListDialogFragment();
        iconDialogFragment.setDialogListener(this);
        iconDialogFragment.show(getFragmentManager(), SearchResultListDialogFragment.class.getSimpleName());
    }

    //カテゴリーリストボタンが押された
    public void showCategoryDialog(){
        CategoryDialogFragmentList dialog = new CategoryDialogFragmentList();
        dialog.setDialogListener(this);
        ArrayList<Category> categories = globals.getDb().getCategories();
        // With no stored categories no dialog opens and a not-found toast appears; otherwise the
        // dialog receives the current field text under category and the full list under
        // categories.
        if(categories.isEmpty()){
            Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("category",categoryEdit.getText().toString());
            bundle.putParcelableArrayList("categories", categories);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "gps");
        }
    }
    @Override
    public void categoryDialogPositiveClick(Category category) {
        categoryEdit.setText(category.name);
    }

    @Override
    public void categoryDialogNegativeClick(Category category) {
        // The category is removed from the database, and removeCategory returning -1 is reported
        // as failure. If the form still shows that name, the field is cleared so the form does not
        // keep a deleted category.
        int id = globals.getDb().removeCategory(category);
        if(id==-1){
            Toast.makeText(this, "失敗しました", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, category.name+"を削除しました", Toast.LENGTH_SHORT).show();
        }

        if (categoryEdit.getText().toString().equals(category.name)) {
            categoryEdit.setText("");
        }

    }

    //キーボードの表示を制御する
    private void hideKeyboard() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // ギャラリを開く
    private void ギャラリを開く(int リクエストコード) {
        // ACTION_PICK over external images; the request code passed here comes back in
        // onActivityResult and selects which photo field gets the picked path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, リクエストコード);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window already has the always-hidden soft input mode
        // when it first takes focus, and the keyboard does not pop up for the first EditText.
        hideKeyboard();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mark);

        Intent intent = getIntent();
        // A missing lat or lng extra becomes 0.
        新規マーカーの経度緯度 = new LatLng(intent.getDoubleExtra("lat",0),intent.getDoubleExtra("lng",0));
        globals = (Globals)this.getApplication();
        //ストリートビュー
        mStreetViewPanoramaFragment =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetviewpanorama);
        // The Street View panel starts hidden; setStreetView toggles it from the map menu item.
        mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);


        //Toolbarにタイトルを設定
        Toolbar toolbar =(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.new_marker));
        setSupportActionBar(toolbar);


        // Must follow setContentView because the ids are looked up in the inflated layout;
        // titleEdit, dateEdit and iconImageView below would still be null before this call.
        ButterKnife.inject(this);


        アイコンリスト = globals.getIcon();

        //intent からテキストを取得して、入力項目に表示
        String title = intent.getStringExtra("title");
        titleEdit.setText(title);

        //アドレス取得
        final Thread thread = new Thread() {
            @Override
            public void run() {

                final String address = globals.getAddress(新規マーカーの経度緯度,getApplicationContext());

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        addressEdit.setText(address);
                    }
                });
            }
        };
        thread.start();

        //日付を設定
        dateEdit.setText(Globals.getToday());

        /*
         * 日付を入力するダイアログ設定
         */
        dateEdit.setOnClickListener(new View.OnClickListener() {
            int selectedYear ;
            int selectedMonth;
            int selectedDay;
            int setYear  ;
            int setMonth ;
            int setDay ;
            @Override
            public void onClick(View arg0) {
                // DatePicker reports months counting from 0, so 1 is added before display, and the
                // dialog below is opened with setMonth-1 for the same reason; for example, picker
                // month 0 is shown as month 1.
                DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        selectedYear = year;
                        selectedMonth = month + 1;
                        selectedDay = day;

                        dateEdit.setText(selectedYear + "-" + Globals.doubleDigitFormat(selectedMonth) + "-" +  Globals.doubleDigitFormat(selectedDay));
                    }
                };


                //日付のセット
                String dateEditStr = dateEdit.getText().toString();
                // The current field text is split by Globals.getOnlyDate into year, month and day,
                // read in that order, so the dialog opens on the date already shown.
                int[] date_arr = Globals.getOnlyDate(dateEditStr);
                setYear = date_arr[0];
                setMonth = date_arr[1];
                setDay = date_arr[2];


                datePickerDialog = new DatePickerDialog(AddMarkActivity.this, DateSetListener,setYear, setMonth-1, setDay);
                datePickerDialog.show();
            }
        });




        //アイコンのセット
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        int max =アイコンリスト.size();
        for(int i = 0; i<max; i++){
            adapter.add(アイコンリスト.get(i).name);
        }

        // This is the default preview image. onRestoreInstanceState runs after onCreate, so on
        // recreation it replaces this with the saved resource.
        drawableResourceId =  getResources().getIdentifier("mark_big", "drawable", getPackageName());
        iconImageView.setImageResource(drawableResourceId);

    }

    @Override
    protected void onActivityResult(int リクエストコード, int リザルトコード, Intent data) {

        // Cancelled results are ignored for every request code, so a cancelled camera shot or
        // gallery pick leaves the photo fields unchanged.
        if (リザルトコード == RESULT_CANCELED) return;

        // Gallery results carry the picked image URI in data, and Util.URIのパスを取得 turns it into the
        // path stored in the field.
        if (リクエストコード == リクエストコード_ギャラリ1 && data != null) {
            Uri uri = data.getData();
            picEditText1.setText(Util.URIのパスを取得(getBaseContext(), uri));
        }

        if (リクエストコード == リクエストコード_ギャラリ2 && data != null) {
            Uri uri = data.getData();
            picEditText2.setText(Util.URIのパスを取得(getBaseContext(), uri));
        }

        if (リクエストコード == リクエストコード_ギャラリ3 && data != null) {
            Uri uri = data.getData();
            picEditText3.setText(Util.URIのパスを取得(getBaseContext(), uri));
        }

        // The camera result does not read data: the image was written to カメラ撮影保存URI, and its path
        // goes into the first empty field. For example, with field 1 filled and field 2 empty, it
        // lands in field 2.
        if (リクエストコード == リクエストコード_カメラ) {
            if (カメラ撮影保存URI != null) {
                String filePath = カメラ撮影保存URI.getPath();
                //空いてる欄に写真を入れる
                if (Util.未入力である(picEditText1)) {
                    picEditText1.setText(filePath);
                } else if (Util.未入力である(picEditText2)) {
                    picEditText2.setText(filePath);
                } else if (Util.未入力である(picEditText3)) {
                    picEditText3.setText(filePath);
                }else{
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                globals.toast("Camera Error", AddMarkActivity.this);
            }

        }
    }

    public void save(){

        //キーボードを閉じる
        hideKeyboard();

        // category_id stays 9999 when the category field is empty. Otherwise the id returned by
        // saveCategory is used, which is why the category is saved before the marker is built.
        int category_id =9999;
        //カテゴリの保存
        if(!categoryEdit.getText().toString().equals("")){
            Category category = new Category();
            category.create_date = Globals.getToday();
            category.name = categoryEdit.getText().toString();
            category.parent_id =0;//子要素はないものとする。
            category.disabled=0;
            category_id = globals.getDb().saveCategory(category);
        }

        //マーカーの保存
        MarkerInfo mark = new MarkerInfo();
        mark.title = titleEdit.getText().toString();
        mark.tel = telEdit.getText().toString();
        mark.icon_id = 選択アイコンID;
        mark.comment = commentEdit.getText().toString();
        mark.lat = 新規マーカーの経度緯度.latitude;
        mark.lng = 新規マーカーの経度緯度.longitude;
        mark.create_date = dateEdit.getText().toString();

        // The three photo paths are joined with colons, and empty slots are kept. For example,
        // only field 1 set to a.jpg gives a.jpg:: .
        String img_path = picEditText1.getText().toString() + ":" + picEditText2.getText().toString()+":" + picEditText3.getText().toString();
        mark.img_path = img_path;
        mark.address = addressEdit.getText().toString();
        mark.disabled=0;
        // The drawable name is read from アイコンリスト at 選択アイコンID, so that index must be valid for the
        // list loaded in onCreate.
        mark.drawable = アイコンリスト.get(mark.icon_id).drawable;
        mark.url = urlEdit.getText().toString();
        mark.category_id = category_id;

        if(labelCheck.isChecked()){
            mark.isLabelShow =1;
        }else{
            mark.isLabelShow =0;
        }

        //保存
        int id =  globals.getDb().savedMark(mark);
        // The id returned by savedMark is copied onto the marker before it is returned, so the
        // caller receives the stored id.
        mark.id = id;

        //戻り値
        Intent data=new Intent();

        Bundle bundle=new Bundle();
        // The caller reads the marker back as a Parcelable under the key マーカー情報. setResult has to
        // precede finish for the result to reach the caller.
        bundle.putParcelable("マーカー情報",mark);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_mark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Applies the same three-photo limit as the camera button before opening the camera.
        if(id == R.id.action_camera){
            //３枚写真が撮影できるようにした。
            if (Util.未入力である(picEditText1) == false && Util.未入力である(picEditText2) == false && Util.未入力である(picEditText3) == false) {
                Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
            }else{
                openCamera();
            }
        }

        if(id == R.id.action_save){
            save();
        }

        if(id == R.id.action_map){
            setStreetView();
        }

        // The items above are handled without consuming the event, and the superclass result is
        // returned in every case.
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int リクエストコード, String[] permissions, int[] grantResults) {
        //コールバックのリクエストコードでカメラ動作を許可するか確認する
        if (リクエストコード == カメラ撮影権限のリクエストコード) {
            // The camera starts only when the one requested permission was granted. An empty
            // grantResults, which comes from an interrupted request, or a denial does nothing and
            // shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            }
        }

    }

    //ストリートビューの表示非表示
    private void setStreetView(){

        // Each press flips the panel: a visible panel becomes GONE. Otherwise the panel is shown
        // and, if the network check passes, a panorama is requested asynchronously and positioned
        // in onStreetViewPanoramaReady. With no network the panel is shown without a panorama,
        // along with an error toast.
        int visibility = mStreetViewPanoramaFragment.getView().getVisibility();
        if(visibility==View.VISIBLE){
            mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);
        }else{
            mStreetViewPanoramaFragment.getView().setVisibility(View.VISIBLE);
            if(globals.netWorkCheck(getApplicationContext())==false){
                Toast.makeText(this, getString(R.string.streetview_error_message), Toast.LENGTH_SHORT).show();
            }else{

                mStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
            }
        }
    }
    //Activityの状態復元処理
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        // With no saved state there is nothing to restore, and the values set in onCreate stay.
        if(savedInstanceState==null)return;

        if(savedInstanceState.containsKey("cameraImageUri")){
            カメラ撮影保存URI = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }

        // Restoring the resource here overrides the default mark_big picture set in onCreate.
        if(savedInstanceState.containsKey("imageResource")){
            drawableResourceId = savedInstanceState.getInt("imageResource");
            iconImageView.setImageResource(drawableResourceId);
        }

        if(savedInstanceState.containsKey("icon")){
            選択アイコンID = savedInstanceState.getInt("icon");
        }
    }

    //Activityの状態保存処理
    @Override
    protected void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);

        if (カメラ撮影保存URI != null) {
            outState.putString("cameraImageUri",カメラ撮影保存URI.toString());
        }

        //選択済みのアイコンを保存
        outState.putInt("icon",選択アイコンID);

        // The icon index and resource id are always written, so both keys exist whenever any state
        // is saved.
        outState.putInt("imageResource",drawableResourceId);
    }

    //カメラの起動
    private void startCamera(){

        // カメラで撮影した写真の格納場所のURIを作成
        // ランダムにすることで重複を回避する
        File 保存先 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + ".jpg");
        // The URI is stored before the camera launches so that onActivityResult, or a recreated
        // activity through the saved state, can find the file.
        カメラ撮影保存URI = Uri.fromFile(保存先);

        // カメラ起動(インテント作成)
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Util.カメラの保存先を渡す(this, intent, 保存先);

        startActivityForResult(intent, リクエストコード_カメラ);
    }

    //カメラの起動
    public void openCamera(){

        // When Util.権限チェックが必要な端末() is true, every entry in permissions is checked. Any missing
        // permission triggers a request whose answer arrives in onRequestPermissionsResult, which
        // then calls startCamera. Otherwise the camera starts straight away.
        if(Util.権限チェックが必要な端末()){
            boolean 権限確認済み = true;
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    権限確認済み = false;
                }
            }

            if(権限確認済み){
                startCamera();
            }else{
                //権限のリクエスト
                //コードの返値で権限リクエストの結果を判定する
                requestPermissions(permissions, カメラ撮影権限のリクエストコード);
            }
        }else{
            startCamera();
        }
    }

}
