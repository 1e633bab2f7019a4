/*
 * Builds a new map marker from a form, either for text shared into the app with ACTION_SEND or for
 * a caller that wants the saved marker back. On a share launch the shared text is geocoded into a
 * position and a map fragment is added. Each tap or marker drag then starts a background address
 * lookup that updates the form, the marker and the street view. Photos, icon and category fill the
 * other fields, and save stores everything through the globals database. The position survives
 * recreation through Icepick, and the other values use plain Bundle keys.
 */
package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sensor.sports.co.jp.markmap.fragment.CategoryDialogFragmentList;
import sensor.sports.co.jp.markmap.fragment.SearchResultListDialogFragment;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.lib.Loading;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.listener.CategoryDialogListener;
import sensor.sports.co.jp.markmap.listener.DialogListener;

/**
 * 共有インテントを受信するクラスです.
 */
public class IntentActionSendActivity extends ActionBarActivity implements OnMapReadyCallback, DialogListener, CategoryDialogListener,OnStreetViewPanoramaReadyCallback {
    /**
     * These fields are set by the generated view injector once ButterKnife.inject runs in
     * onCreate; they are null before that and again after reset.
     */
    @InjectView(R.id.create_date) EditText dateEdit;
    @InjectView(R.id.pic1) EditText picEditText1;
    @InjectView(R.id.pic2) EditText picEditText2;
    @InjectView(R.id.pic3) EditText picEditText3;

    @InjectView(R.id.tel) EditText telEdit;
    @InjectView(R.id.comment) EditText commentEdit;
    @InjectView(R.id.category) EditText categoryEdit;
    @InjectView(R.id.address) EditText addressEdit;
    @InjectView(R.id.title) EditText titleEdit;
    @InjectView(R.id.url) EditText urlEdit;
    @InjectView(R.id.icon) ImageView iconImageView;
    @InjectView(R.id.label) CheckBox labelCheck;

    private StreetViewPanoramaFragment mStreetViewPanoramaFragment;
    private RelativeLayout 地図エリア;
    private StreetViewPanorama mPanorama;
    private GoogleMap mMap;
    private Marker 基準マーカー;
    private DatePickerDialog datePickerDialog;
    Globals globals;
    private Loading mLoading;

    /**
     * Index into アイコンリスト of the icon picked in the dialog; it starts at 0, so save uses the first
     * list entry when nothing was picked.
     */
    private int 選択アイコンID;
    /**
     * File URI that the camera is told to write to, set in startCamera and read back in
     * onActivityResult; it is kept across recreation under the cameraImageUri key.
     */
    private Uri カメラ撮影保存URI;
    /**
     * Every permission in this array must be granted before openCamera starts the camera.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private List<Icon> アイコンリスト;
    /**
     * Distinct request codes let onActivityResult tell the three gallery slots and the camera
     * apart; the permission code is matched only in onRequestPermissionsResult.
     */
    private static final int カメラ撮影権限のリクエストコード = 5444;
    private static final int リクエストコード_ギャラリ1 = 1001;
    private static final int リクエストコード_ギャラリ2 = 1002;
    private static final int リクエストコード_ギャラリ3 = 1003;
    private static final int リクエストコード_カメラ = 1004;
    /**
     * Resource id of the big icon drawable shown in iconImageView; it is saved under imageResource
     * so the image survives recreation.
     */
    private int drawableResourceId;
    /**
     * Persisted by the generated Icepick class; a non-null restored position stops onCreate from
     * reading and geocoding the shared text again.
     */
    @State public LatLng 新規マーカーの経度緯度 = null;
    @State public String 受信文字列 = null;
    /**
     * Set in onCreate when the launching intent's action is ACTION_SEND; it decides whether the
     * map is shown and what save does afterwards.
     */
    private Boolean 共有インテントから起動 = false;

    // 写真クリアボタンを押した場合の処理です.
    @OnClick(R.id.pic_clear1)
    void 写真クリアボタンをクリック1(){
        picEditText1.setText("");
    }
    @OnClick(R.id.pic_clear2)
    void 写真クリアボタンをクリック2(){
        picEditText2.setText("");
    }
    @OnClick(R.id.pic_clear3)
    void 写真クリアボタンをクリック3(){
        picEditText3.setText("");
    }

    // アイコン画像をクリック
    @OnClick(R.id.icon)
    void アイコンをクリック(){
        showMarkDialog();// アイコン選択用のダイアログを表示します.
    }

    //　カメラ起動ボタンをクリック
    @OnClick(R.id.cameraBtn)
    void カメラボタンをクリック(){

        // まだ写真が入っていないコントロールがあるかどうかを調べています.
        if(!Util.未入力である(picEditText1) && !Util.未入力である(picEditText2) && !Util.未入力である(picEditText3)) {
            // 入っている場合は写真を削除する時の案内を行います.
            Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
        }else{
            // まだ写真が入っていないコントロールがある場合は、カメラ撮影へ進みます.
            openCamera();
        }
    }

    // アイコンボタンを押した時の処理です.
    @OnClick(R.id.markBtn)
    void アイコンボタンをクリック(){
        showMarkDialog();
    }
    @OnClick(R.id.pic1)
    void 写真をクリック1(){ギャラリを開く(リクエストコード_ギャラリ1);}
    @OnClick(R.id.pic2)
    void 写真をクリック2(){ギャラリを開く(リクエストコード_ギャラリ2);}
    @OnClick(R.id.pic3)
    void 写真をクリック3(){ギャラリを開く(リクエストコード_ギャラリ3);}

    // カテゴリ選択ボタンをクリックした時の処理です.
    @OnClick(R.id.categoryBtn)
    void カテゴリ選択ボタンをクリック(){
        showCategoryDialog();
    }

    // 保存ボタンをクリックした時の処理です.
    @OnClick(R.id.saveBtn)
    void 保存ボタンをクリック(){
        save();
    }

    // マーカー選択ダイアログ
    @Override
    public void doNegativeClick(int which,LatLng location,String markId) {

    }
    @Override
    public void doPositiveClick(int which ,String markId) {
        // which is the list position picked in the dialog, used both as the stored icon id and to
        // find the drawable base name. The _big variant is resolved by name, so a base name b
        // resolves b_big, and getIdentifier returns 0 when no such resource exists.
        String drawable = アイコンリスト.get(which).drawable;
        選択アイコンID = which ; //保存時に使うためID取得
        drawableResourceId = getResources().getIdentifier(drawable + "_big", "drawable", getPackageName());
        // ダイアログでアイコンを選択したら、画面のアイコンの絵も変える
        iconImageView.setImageResource(drawableResourceId);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        mPanorama = panorama;
        // Points the street view at the current marker position; later taps and drags move it
        // again once their address lookup returns.
        panorama.setPosition(新規マーカーの経度緯度);
    }
    //アイコン選択
    public void showMarkDialog() {
        // The dialog reports back through doPositiveClick or doNegativeClick on this activity.
        SearchResultListDialogFragment iconDialogFragment = new SearchResultListDialogFragment();
        iconDialogFragment.setDialogListener(this);
        iconDialogFragment.show(this.getFragmentManager(), SearchResultListDialogFragment.class.getSimpleName());
    }

    // カテゴリ選択
    public void showCategoryDialog() {

        CategoryDialogFragmentList fragment = new CategoryDialogFragmentList();
        fragment.setDialogListener(this);
        // Categories are read from the database on every call, so a category deleted through the
        // dialog is gone the next time it opens; an empty list shows a toast instead of a dialog.
        ArrayList<Category> categories = globals.getDb().getCategories();

        if(categories.isEmpty()){
            Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
        }else{
            Bundle bundle = new Bundle();
            // The dialog gets the text now in categoryEdit along with the full category list.
            bundle.putString("category",categoryEdit.getText().toString());
            bundle.putParcelableArrayList("categories",categories);
            fragment.setArguments(bundle);
            fragment.show(this.getFragmentManager(), "gps");
        }
    }

    @Override
    public void categoryDialogPositiveClick(Category category) {
        categoryEdit.setText(category.name);
    }

    @Override
    public void categoryDialogNegativeClick(Category category) {
        // A return value of -1 from removeCategory is reported as failure. The field is cleared
        // afterwards whenever its text matches the category name, whatever the removal returned.
        if(globals.getDb().removeCategory(category) == -1) {
            Toast.makeText(this, "失敗しました", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, category.name + "を削除しました", Toast.LENGTH_SHORT).show();
        }

        // もし今選択しているカテゴリが削除したカテゴリと同じだったときはカテゴリ名を削除
        if(categoryEdit.getText().toString().equals(category.name)){
            categoryEdit.setText("");
        }
    }
    private void hideKeyboard() {
        // Asks the window to keep the soft keyboard hidden when it gains focus; it is called from
        // onCreate and at the start of save.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void ギャラリを開く(int リクエストコード){
        //images フォルダ内を開く
        Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, リクエストコード);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The marker is draggable and first titled with the received text; zoom level 19 centres
        // closely on the position.
        基準マーカー = mMap.addMarker(new MarkerOptions().position(新規マーカーの経度緯度).title(受信文字列).draggable(true));
        基準マーカー.showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(新規マーカーの経度緯度, 19));
        // 地図をクリックされたら変更します.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The marker and the stored position move at once, while the address, title and
                // street view follow only when the background lookup returns.
                基準マーカー.setPosition(latLng);
                新規マーカーの経度緯度 = latLng;// 経度緯度を更新
                mMap.moveCamera(CameraUpdateFactory.newLatLng(新規マーカーの経度緯度));
                mLoading.show();
                // The tapped position is captured so the main-thread check can compare it with the
                // field after the lookup.
                final LatLng 検索位置 = 新規マーカーの経度緯度;
                new Thread() {
                    @Override
                    public void run() {
                        // Each tap or drag starts its own lookup for the position it set. A result
                        // for a position the marker has since left is dropped, so the last one wins.
                        final String address = globals.getAddress(検索位置, getApplicationContext());
                        // Only the posted Runnable touches views, because Android views may be
                        // changed only on the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!検索位置.equals(新規マーカーの経度緯度)) return;
                                addressEdit.setText(address);
                                基準マーカー.setTitle(address);
                                基準マーカー.showInfoWindow();
                                // The looked-up address replaces the received text, so Icepick
                                // saves the address as the marker label.
                                受信文字列 = address;// 住所に変更

                                if(mPanorama!=null){
                                    mPanorama.setPosition(新規マーカーの経度緯度);
                                }
                                mLoading.close();
                            }
                        });
                    }
                }.start();
            }
        });

        // マーカーがドラッグされたら住所を変更します.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {}

            @Override
            public void onMarkerDragStart(Marker marker) {}

            @Override
            public void onMarkerDragEnd(final Marker marker) {
                // Drag end works like a map tap, except the dragged marker already sits at its new
                // place and is the one retitled.
                新規マーカーの経度緯度 = marker.getPosition();// 経度緯度を更新
                mMap.moveCamera(CameraUpdateFactory.newLatLng(新規マーカーの経度緯度));

                mLoading.show();

                final LatLng 検索位置 = 新規マーカーの経度緯度;
                new Thread() {
                    @Override
                    public void run() {
                        final String address = globals.getAddress(検索位置, getApplicationContext());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A lookup for a position the marker has since left returns here,
                                // without touching the loading indicator.
                                if (!検索位置.equals(新規マーカーの経度緯度)) return;
                                addressEdit.setText(address);
                                marker.setTitle(address);
                                受信文字列 = address;// 住所に変更
                                marker.showInfoWindow();
                                if(mPanorama!=null){
                                    mPanorama.setPosition(新規マーカーの経度緯度);
                                }
                                mLoading.close();
                            }
                        });
                    }
                }.start();
            }
        });
    }

    // AdMOB
    private void setAdmob(){
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideKeyboard();//キーボードを表示しない
        super.onCreate(savedInstanceState);
        // Icepick restores the position and received text here, before the check further down
        // decides whether to geocode the shared text again.
        Icepick.restoreInstanceState(this, savedInstanceState);

        globals = (Globals) getApplication();

        // 開こうとしているけどネットワークに接続していない場合は表示しません.
        if (!globals.netWorkCheck(this)) {
            // 何かのメッセージを出力します.
            globals.toast(getString(R.string.no_network_connection), this);
            finish();
        } else {
            setContentView(R.layout.activity_intent_action_send);

            // AdMOBエリアの上下のマージンを0にします.
            LinearLayout admobLinear = (LinearLayout) findViewById(R.id.admobLinear);
            // Only the top and bottom margins are zeroed; the left and right margins keep their
            // layout values.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) admobLinear.getLayoutParams();
            mlp.setMargins(mlp.leftMargin, 0, mlp.rightMargin, 0);
            admobLinear.setLayoutParams(mlp);

            地図エリア = (RelativeLayout) findViewById(R.id.mapArea);

            Button 地図を閉じるボタン = (Button) findViewById(R.id.mapCloseBtn);
            地図を閉じるボタン.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    地図を隠す();
                }
            });
            Button 地図画面へボタン = (Button) findViewById(R.id.toMapScreenBtn);
            地図画面へボタン.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    地図を再表示する();
                }
            });
            mLoading = new Loading(this);
            // 起動するActivityがShare用のメソッドか確認をします.
            if(共有インテント経由でアクティビティ起動()){
                // 共有用のアクティビティです.
                共有インテントから起動 = true;
            }
            // The street view fragment comes from the layout and reports back through
            // onStreetViewPanoramaReady.
            mStreetViewPanoramaFragment = (StreetViewPanoramaFragment) getFragmentManager().findFragmentById(R.id.streetviewpanorama);
            mStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.new_marker));
            setSupportActionBar(toolbar);
            // Views can be bound only after setContentView, so the injected fields are usable from
            // here on.
            ButterKnife.inject(this);
            アイコンリスト = globals.getIcon();
            dateEdit.setText(Globals.getToday());
            dateEdit.setOnClickListener(new View.OnClickListener() {
                // These are fields of the listener object, so they keep the last picked date
                // between clicks; the dialog still opens at whatever date the text field holds.
                int setYear;
                int setMonth;
                int setDay;
                int selectedYear;
                int selectedMonth;
                int selectedDay;

                public void onClick(View v) {
                    DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            selectedYear = year;
                            // DatePicker months are zero-based, so a picker month of 2 becomes 3
                            // before formatting; the dialog below subtracts 1 again.
                            selectedMonth = month + 1;
                            selectedDay = day;
                            dateEdit.setText(selectedYear + "-" + Globals.doubleDigitFormat(selectedMonth) + "-"
                                    + Globals.doubleDigitFormat(selectedDay));
                        }
                    };

                    //　テキストボックスに入力されてある日付を抽出
                    String dateEditStr = dateEdit.getText().toString();
                    int[] date_arr = Globals.getOnlyDate(dateEditStr);

                    // Elements 0, 1 and 2 are used as the year, the one-based month and the day.
                    setYear = date_arr[0];
                    setMonth = date_arr[1];
                    setDay = date_arr[2];

                    datePickerDialog = new DatePickerDialog(IntentActionSendActivity.this, DateSetListener,
                            setYear, setMonth - 1, setDay);
                    datePickerDialog.show();
                }
            });
            // スピナー周り
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            int max = アイコンリスト.size();
            for (int i = 0; i < max; i++) {
                adapter.add(アイコンリスト.get(i).name);
            }
            // The default big icon is shown until the user picks one; onRestoreInstanceState may
            // replace it after recreation.
            drawableResourceId = getResources().getIdentifier("mark_big", "drawable", getPackageName());
            // ダイアログでアイコンを選択したら、画面のアイコンの絵も変える
            iconImageView.setImageResource(drawableResourceId);


            // The shared text is geocoded only on a share launch with no restored position, so a
            // position restored after recreation keeps the user's last tap or drag.
            if(新規マーカーの経度緯度 == null && 共有インテントから起動) {
                // 共有のテキストを取得します.
                受信文字列 = 共有のテキストを取得();
                // 住所から緯度経度へ変換します.
                新規マーカーの経度緯度 = globals.getLatLng(受信文字列, this);
            }

            // それでも緯度経度が取得できない場合は表示しません.
            if (新規マーカーの経度緯度 == null) {
                new MaterialDialog.Builder(this)
                        .content("“" + 受信文字列 + "” " + getString(R.string.not_found_address))
                        .positiveText(R.string.close)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        }).show();
            } else {
                // 緯度経度の取得に成功したら住所を取得します.
                new Thread() {
                    @Override
                    public void run() {
                        // This first lookup fills only the address field; the marker title keeps
                        // the received text until a tap or drag.
                        final String address = globals.getAddress(新規マーカーの経度緯度, getApplicationContext());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                addressEdit.setText(address);
                            }
                        });
                    }
                }.start();

                // The map is added only for share launches and only after the null check, so
                // onMapReady always gets a position to place the marker.
                if (共有インテントから起動) {
                    // 共有インテントから起動した場合の設定を行います.
                    MapFragment mMapFragment = MapFragment.newInstance();

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    ((FrameLayout) findViewById(R.id.my_container)).setVisibility(View.VISIBLE);
                    fragmentTransaction.add(R.id.my_container, mMapFragment);
                    fragmentTransaction.commit();
                    mMapFragment.getMapAsync(this);
                }
            }
        }
    }
    private void 地図を隠す(){
        // Hides both the street view and the map area; 地図を再表示する shows both again.
        mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);
        地図エリア.setVisibility(View.GONE);

    }
    private void 地図を再表示する(){
        mStreetViewPanoramaFragment.getView().setVisibility(View.VISIBLE);
        地図エリア.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int リクエストコード, int リザルトコード, Intent data) {
        // A cancelled picker or camera leaves every field untouched, while any other result code
        // is processed.
        if (リザルトコード != Activity.RESULT_CANCELED) {

            // ギャラリーから写真を取得する処理:1
            if (リクエストコード == リクエストコード_ギャラリ1 && data != null) {
                Uri uri = data.getData();
                picEditText1.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            // ギャラリーから写真を取得する処理:2
            if (リクエストコード == リクエストコード_ギャラリ2 && data != null) {
                Uri uri = data.getData();
                picEditText2.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            // ギャラリーから写真を取得する処理:3
            if (リクエストコード == リクエストコード_ギャラリ3 && data != null) {
                Uri uri = data.getData();
                picEditText3.setText(Util.URIのパスを取得(getBaseContext(), uri));
            }
            // The camera branch does not read data and uses the file URI made in startCamera. The
            // photo goes to the first slot passing Util.未入力である in order 1, 2, 3, so with slot 1
            // filled and slot 2 passing, it lands in picEditText2.
            if (リクエストコード == リクエストコード_カメラ) {
                // カメラが起動された時の処理
                if (カメラ撮影保存URI != null) {
                    String filePath = カメラ撮影保存URI.getPath();
                    if (Util.未入力である(picEditText1)) {
                        picEditText1.setText(filePath);
                    } else if (Util.未入力である(picEditText2)) {
                        picEditText2.setText(filePath);
                    } else if (Util.未入力である(picEditText3)) {
                        picEditText3.setText(filePath);
                    } else {
                        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 撮影画像の保存先URIがない場合の処理
                    globals.toast("Camera Error", this);
                }
            }
        }
    }


    /**
     * Reads every form field into a MarkerInfo and stores it. Then either asks whether to open
     * MapsActivity or hands the marker back to the caller.
     */
    public void save() {
        // キーボードを隠します.
        hideKeyboard();

        // カテゴリ名の入力がある場合のカテゴリが登録されていなかったら登録作業を行います.
        int category_id = 9999;
        // 9999 stays as the category id when the category field is empty; otherwise the id
        // returned by saveCategory is stored.
        if(!categoryEdit.getText().toString().equals("")){
            // カテゴリ名の登録を行います.
            Category category = new Category();
            category.create_date = Globals.getToday();
            category.name = categoryEdit.getText().toString();
            category.parent_id = 0;
            category.disabled = 0;

            category_id = globals.getDb().saveCategory(category);
        }

        MarkerInfo mark = new MarkerInfo();
        mark.title = titleEdit.getText().toString();
        mark.tel = telEdit.getText().toString();
        mark.icon_id = 選択アイコンID;
        mark.comment = commentEdit.getText().toString();
        mark.lat = 新規マーカーの経度緯度.latitude;
        mark.lng = 新規マーカーの経度緯度.longitude;
        mark.create_date = dateEdit.getText().toString();
        // The three photo paths are joined with colons and empty slots are kept, so only slot 2
        // holding p gives ":p:".
        String img_path = picEditText1.getText().toString() + ":" + picEditText2.getText().toString()+ ":" + picEditText3.getText().toString();
        mark.img_path = img_path;
        mark.address = addressEdit.getText().toString();
        mark.disabled = 0;
        // The drawable name is looked up in the icon list at the stored index, as in
        // doPositiveClick.
        mark.drawable = アイコンリスト.get(mark.icon_id).drawable;
        mark.url = urlEdit.getText().toString();
        mark.category_id = category_id;

        if(labelCheck.isChecked()){
            // ラベルをマップに表示する
            mark.isLabelShow = 1;
        }else{
            mark.isLabelShow = 0;
        }
        int id = globals.getDb().savedMark(mark);
        // The id returned by savedMark is copied onto the marker so the result sent to the caller
        // carries it.
        mark.id = id;

        if(共有インテントから起動){
            // 共有インテントからの起動の場合、保存後にMapsActivityを開くか確認します.
            new MaterialDialog.Builder(this)
                    .content(R.string.are_you_open_tizumemo)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(getApplicationContext(),MapsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    }).show();
        }else{
            // 保存したマーカー情報を呼び出し元に返します.
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("マーカー情報", mark);
            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_mark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_camera) {
            // 写真が未入力のところがない場合は、案内を表示させるだけにします.
            if(!Util.未入力である(picEditText1) && !Util.未入力である(picEditText2) && !Util.未入力である(picEditText3)){
                Toast.makeText(this, R.string.picture_limit_message, Toast.LENGTH_SHORT).show();
            }else{
                openCamera();
            }
        }

        if(id == R.id.action_save){
            save();
        }

        if(id == R.id.action_map){
            地図を再表示する();
        }

        // Each matching item runs its action, and the call still goes on to the superclass, whose
        // return value is passed back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int リクエストコード, String[] permissions,
                                           int[] grantResults) {
        if ( リクエストコード == カメラ撮影権限のリクエストコード) {
            // Only the first result is checked because permissions holds one entry; a denial does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so values restored here replace what onCreate set, such as the
        // default icon image.
        super.onRestoreInstanceState(savedInstanceState);
        // 保存したデータから設定値を復元します.
        if (savedInstanceState != null) {
            // Restore state members from saved instance
            if (savedInstanceState.containsKey("cameraImageUri")) {
                カメラ撮影保存URI = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
            if (savedInstanceState.containsKey("imageResource")) {
                drawableResourceId = savedInstanceState.getInt("imageResource");
                iconImageView.setImageResource(drawableResourceId);
            }
            if (savedInstanceState.containsKey("icon")) {
                選択アイコンID = savedInstanceState.getInt("icon");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes the two @State fields; the other values use plain keys that
        // onRestoreInstanceState reads back.
        Icepick.saveInstanceState(this, outState);

        // カメラ撮影が行われた時は、Stateにカメラ撮影を保存します.
        if (カメラ撮影保存URI != null) {
            outState.putString("cameraImageUri", カメラ撮影保存URI.toString());
        }

        // 選択アイコンID
        outState.putInt("icon", 選択アイコンID);
        // アイコン画像のリソースID
        outState.putInt("imageResource", drawableResourceId);
    }

    private void startCamera(){

        // A random UUID name gives each shot its own file in the app's external pictures folder.
        File 保存先 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + ".jpg");
        // Stored before the camera starts so that onActivityResult can find the file, even after
        // recreation through onSaveInstanceState.
        カメラ撮影保存URI = Uri.fromFile(保存先);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Util.カメラの保存先を渡す(this, intent, 保存先);

        startActivityForResult(intent, リクエストコード_カメラ);
    }

    public void openCamera(){

        // When Util reports that no runtime check is needed, the camera starts directly.
        if (Util.権限チェックが必要な端末()) {

            boolean 権限確認済み = true;

            // Manifestに指定する権限を、loopで回します.
            for (String permission : permissions) {

                // 現在の権限が何なのか確認します.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    // If any permission is not granted, one request is made for the whole array,
                    // and its result arrives in onRequestPermissionsResult.
                    権限確認済み = false;
                }
            }

            if(権限確認済み){
                // 権限確認済みの場合はカメラアプリ起動
                startCamera();
            }else{
                // 権限確認が済んでいない場合は、確認ダイアログを表示させます.
                // 結果は、onRequestPermissionsResultで受け取ります.
                requestPermissions(permissions, カメラ撮影権限のリクエストコード);
            }
        }else{
            // 権限を確認する必要がない端末の場合アプリ起動
            startCamera();
        }
    }

    /**
     * 他のアプリのIntentで、共有のテキストを取得するメソッドです.
     **/
    private String 共有のテキストを取得(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Reads EXTRA_TEXT from the launching intent's extras; onCreate calls it only on a share
        // launch.
        return bundle.getCharSequence(Intent.EXTRA_TEXT).toString();
    }

    /**
     * 共有のメソッドを受信して起動した場合の分岐処理に使います.
     **/
    private Boolean 共有インテント経由でアクティビティ起動(){

        final Intent intent = getIntent();
        final String action = intent.getAction();
        // A null action counts as not shared; only ACTION_SEND returns true.
        if (action == null) {
            return false;
        }else if(action.equals(Intent.ACTION_SEND)){
            return true;
        }else{
            return false;
        }
    }

}
