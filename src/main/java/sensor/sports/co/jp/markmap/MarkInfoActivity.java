/*
 * Shows the details of one map marker received in the intent extra "マーカー情報": title, URL, phone,
 * category name looked up from the database, address, creation date, comment, and up to three
 * image thumbnails. Links and buttons hand off to outside apps for browsing, dialling, navigation
 * and Street View, and a menu item toggles an embedded Street View panorama. Edit and delete
 * change no data here. Each writes a "type" string into the shared bundle that already carries the
 * marker, returns it with RESULT_OK and finishes, so the calling activity does the work.
 * Thumbnails are decoded on worker threads after any storage permission is granted, then posted to
 * the main thread.
 */
package sensor.sports.co.jp.markmap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import sensor.sports.co.jp.markmap.fragment.UtilDialogFragment;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.listener.UtilDialogListener;

/**
 * マーカーのタップで表示するアクティビティ
 */
public class MarkInfoActivity extends AppCompatActivity implements UtilDialogListener,OnStreetViewPanoramaReadyCallback {
    /**
     * The three request codes do two jobs. Each picks which of pic1, pic2 or pic3 gets a
     * thumbnail, and each is passed to requestPermissions so onRequestPermissionsResult can
     * recognise the reply. They only need to differ from each other.
     */
    public  static  final int リクエストコード_メディアファイルのアクセス1 = 5444;
    public  static  final int リクエストコード_メディアファイルのアクセス2 = 3444;
    public  static  final int リクエストコード_メディアファイルのアクセス3 = 4444;

    /**
     * data and bundle are shared by onCreate, edit and delete. onCreate stores the marker in
     * bundle first, so every result sent back carries the marker together with its "type".
     */
    Intent data = new Intent();
    Bundle bundle = new Bundle();

    private StreetViewPanoramaFragment mStreetViewPanoramaFragment;

    /**
     * mPanorama is a StreetViewPanorama object that handles the actual work of asking the Street View service for information
     * and panorama images.
     */
    private StreetViewPanorama mPanorama;

    private Button mOpenStreetViewBtn;
    private TextView mStreetViewErrorTx;
    /**
     * Set in onCreate before any panorama can be requested, because onStreetViewPanoramaReady
     * reads it.
     */
    private LatLng mTargetPosition;

    private MarkerInfo マーカー情報;
    Globals globals;
    ImageView walkingNaviBtn;
    ImageView carNavBtn;
    ImageView pic1;
    ImageView pic2;
    ImageView pic3;
    String tel;
    private String mMarkId;
    private String mImagePath;
    ImageView trainNavBtn;

    @Override
    public void utilDialogPositiveClick(int which) {
        delete();
    }

    @Override
    public void utilDialogNegativeClick(int which) {

    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama pano) {
        // Called back after getStreetViewPanoramaAsync in setStreetView. It runs on every request,
        // so each time the view is shown the panorama is moved back to the marker.
        mPanorama = pano;
        pano.setPosition(mTargetPosition);
    }

    /**
     *  外部アプリで道順を検索する
     * @param lat
     * @param lng
     * @param type
     * @param title
     */
    public void conNavi(Double lat,Double lng,int type,String title){
        Intent i=new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.driveabout.app.NavigationActivity");
        // The title is encoded as one query value; a marker without an address sends an empty one.
        String uri_string = "google.navigation:///?ll="+lat+","+lng+"&q="+(title == null ? "" : Uri.encode(title));
        if(type==1){
            uri_string += "&mode=d";
        }else if(type==2){
            uri_string += "&mode=w";
        }else if(type==3){
            uri_string += "&mode=r";
        }
        Uri uri= Uri.parse(uri_string);
        i.setData(uri);
        startActivity(i);
    }

    /**
     * ストリートビューのユーティリティ
     */
    private void setStreetView() {
        // Toggles the panorama fragment's view. When it is shown while the network check fails,
        // only a toast appears and no panorama is requested, so the view stays visible but empty.
        int visible = mStreetViewPanoramaFragment.getView().getVisibility();
        if(visible == View.VISIBLE){
            mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);
        }else{
            mStreetViewPanoramaFragment.getView().setVisibility(View.VISIBLE);
            if(!globals.netWorkCheck(getApplicationContext())){
                Toast.makeText(this, getString(R.string.streetview_error_message), Toast.LENGTH_SHORT).show();
            }else{
                mStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply this extra. title, url, tel, comment, img_path and the category
        // name are compared with equals and never null-checked, so they must be non-null, with ""
        // meaning not set. Only address is null-checked.
        マーカー情報 = getIntent().getParcelableExtra("マーカー情報");

        // Stored now so that the results built later by edit and delete include the marker.
        bundle.putParcelable("マーカー情報",マーカー情報);

        globals = (Globals)this.getApplication();

        mTargetPosition = new LatLng(マーカー情報.lat,マーカー情報.lng);

        setContentView(R.layout.activity_mark_info);


        mStreetViewPanoramaFragment = (StreetViewPanoramaFragment) getFragmentManager().findFragmentById(R.id.streetviewpanorama);

        //デフォルトではビューを見えないようにしておく
        mStreetViewPanoramaFragment.getView().setVisibility(View.GONE);

        // Toolbarをつける
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //各種アイテム取得
        pic1 = (ImageView)findViewById(R.id.pic1);
        pic2 = (ImageView)findViewById(R.id.pic2);
        pic3 = (ImageView)findViewById(R.id.pic3);
        final TextView urlTv = (TextView)findViewById(R.id.url);
        TextView commentTv = (TextView)findViewById(R.id.comment);
        TextView telTv = (TextView)findViewById(R.id.tel);
        TextView createDateTv = (TextView)findViewById(R.id.create_date);
        TextView addressTv = (TextView)findViewById(R.id.address);
        TextView titleTv = (TextView)findViewById(R.id.title);
        TextView categoryTv = (TextView)findViewById(R.id.category);
        Button deleteBtn = (Button)findViewById(R.id.deleteBtn);
         walkingNaviBtn = (ImageView)findViewById(R.id.navi_walk);
         carNavBtn = (ImageView)findViewById(R.id.navi_car);
         trainNavBtn = (ImageView)findViewById(R.id.navi_train);

        //住所取得
        String address = マーカー情報.address;

        // Only the local copy is normalised. The navigation handlers read マーカー情報.address again and
        // may pass null, which conNavi turns into an empty q value.
        if(address == null){
            address = "";
        }

        //名前
        String title = マーカー情報.title;
        if(title.equals("")){title = getString(R.string.no_regist);}
        titleTv.setText(title);

        //URLをクリックさせる
        final String url = マーカー情報.url;
        // A non-empty URL becomes a blue underlined link. The click re-reads the text from the
        // TextView, and any exception while starting the viewer ends in an "Error" toast.
        if(!url.equals("")){
            urlTv.setText(url);
            TextPaint textPaint = urlTv.getPaint();
            textPaint.setUnderlineText(true);
            urlTv.setTextColor(Color.BLUE);
            urlTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse(urlTv.getText().toString());
                        Intent i = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(i);
                    }catch (Exception e){
                        globals.toast("Error",getApplicationContext());
                    }
                }
            });
        }

        //マーカーIDを設定
        mMarkId = マーカー情報.markerId;

        //カテゴリー表示
        int category_id = マーカー情報.category_id;
        // Looks up the category name by id. An empty result is shown as not registered.
        String category_name = globals.getDb().getCategory(category_id);
        if(category_name.equals("")){
            categoryTv.setText(getString(R.string.no_regist));
        }else{
            categoryTv.setText(category_name);
        }

        //電話番号表示
        tel = マーカー情報.tel;
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
        if(tel.equals("")){
            telTv.setText(getString(R.string.no_regist));
        }else{
            telTv.setText(tel);
            TextPaint textPaint = telTv.getPaint();
            textPaint.setUnderlineText(true);
            telTv.setTextColor(Color.BLUE);
            telTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
            });
        }

        //車ナビ ボタン押下
        carNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = マーカー情報.address;
                conNavi(マーカー情報.lat,マーカー情報.lng,1,address);
            }
        });

        //徒歩ナビ ボタン押下
        walkingNaviBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = マーカー情報.address;
                conNavi(マーカー情報.lat,マーカー情報.lng,2,address);
            }
        });

        //電車ナビ ボタン押下
        trainNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = マーカー情報.address;
                conNavi(マーカー情報.lat,マーカー情報.lng,3,address);
            }
        });

        //添付ファイルの表示
        mImagePath = マーカー情報.img_path;
        // Thumbnail loading is asynchronous, so the remaining fields are filled before any image
        // appears.
        画像サムネイル初期化(mImagePath);

        //住所表示
        if(!address.equals("")){
            addressTv.setText(address);
            TextPaint textPaint = addressTv.getPaint();
            textPaint.setUnderlineText(true);
            addressTv.setTextColor(Color.BLUE);
            addressTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Street View at the marker's coordinates. The address text only decides
                    // whether this link exists.
                    Uri uri = Uri.parse("google.streetview:cbll="+ マーカー情報.lat +"," + マーカー情報.lng);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        //登録日表示
        String create_date = マーカー情報.create_date;
        createDateTv.setText(create_date);

        //コメント表示
        String comment =マーカー情報.comment;
        // An empty comment leaves whatever text the layout already holds.
        if(!comment.equals("")){
            commentTv.setText(comment);
        }

        //削除ボタン押下
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            showAlertDialog();
            }
        });

        //編集ボタン押下
        Button editBtn = (Button)findViewById(R.id.editBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            edit();
            }
        });
    }

    /**
     * 画像サムネイルの表示処理
     * @param パス サムネイルのパス
     */
    private void 画像サムネイル初期化(String パス) {
        // The path holds up to three image paths separated by colons. Index 0, 1 and 2 map to
        // request codes 1, 2 and 3, and any further entries are ignored. Empty entries are skipped
        // and leave their slot unchanged. For example, "a.jpg::c.jpg" splits into
        // ["a.jpg","","c.jpg"] and fills only pic1 and pic3. Trailing empty entries are dropped by
        // split.
        if(!パス.equals("")){
            String[] image_path_arr = パス.split(":");
            int loop_no = image_path_arr.length;
            for (int i = 0; i < loop_no ; i++){
                if(!image_path_arr[i].equals("")){
                    if(i == 0){
                        サムネイル表示(image_path_arr[i],リクエストコード_メディアファイルのアクセス1);
                    }
                    if(i == 1){
                        サムネイル表示(image_path_arr[i],リクエストコード_メディアファイルのアクセス2);
                    }
                    if(i == 2){
                        サムネイル表示(image_path_arr[i],リクエストコード_メディアファイルのアクセス3);
                    }
                }
            }
        }
    }

    /**
     * The worker thread picks the target view from the request code. If the file is missing,
     * imgBitmap and listener stay null, so the posted step sets a null bitmap and attaches no
     * click listener.
     */
    public void 画像を読み込んでサムネイルを表示(final String ファイルが保存されているパス, final int リクエストコード) {
        Thread thread = new Thread(){
            ImageView view;
            Bitmap imgBitmap;
            View.OnClickListener listener;
            @Override public void run(){
                //UIスレッドから参照できないのでローカルにViewを定義する
                if (リクエストコード == リクエストコード_メディアファイルのアクセス1) {
                    view = pic1;
                } else if (リクエストコード == リクエストコード_メディアファイルのアクセス2) {
                    view = pic2;
                }else if (リクエストコード == リクエストコード_メディアファイルのアクセス3) {
                    view = pic3;
                }
                final File 画像ファイル = new File(ファイルが保存されているパス);
                if (画像ファイル.exists()) {
                    BitmapFactory.Options option = new BitmapFactory.Options();

                    // This bounds-only pass fills outWidth and outHeight without allocating
                    // pixels, so the sample size can be chosen before the real decode.
                    option.inJustDecodeBounds= true;
                    BitmapFactory.decodeFile(画像ファイル.getAbsolutePath(), option);

                    //縦横をそれぞれ200で割った大きい値の方をinSampleSizeとする。
                    float scale = Math.max(option.outWidth / 200.0f, option.outHeight / 200.0f);

                    //画像が200以下だった場合は、縮小は行わない
                    if (scale > 1){
                        // The cast truncates. A 1000x600 image gives scale max(5.0, 3.0) = 5, so
                        // the sample size is 5. A 580-wide image gives 2.9, which becomes 2, so
                        // the long side can stay well over 200. A 150x120 image gives 0.75 and is
                        // not reduced.
                        option.inSampleSize = (int) scale;
                    }

                    option.inJustDecodeBounds = false;
                    imgBitmap = BitmapFactory.decodeFile(画像ファイル.getAbsolutePath(), option);
                    listener = new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(MarkInfoActivity.this.getApplicationContext(), v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.picture_popup, popup.getMenu());
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    //ビューアボタンクリック時
                                    if (item.getItemId() == R.id.viewer) {
                                        File file = new File(ファイルが保存されているパス);
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(file) , "image/*");
                                        startActivity(intent);
                                    }

                                    //シェアボタンクリック時
                                    if(item.getItemId() == R.id.share){
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        // 複数ファイルを選択可能にするにはACTION_SEND_MULTIPLEを使う
                                        i.addCategory(Intent.CATEGORY_DEFAULT);
                                        // OSアプリを使う場合必須の指定
                                        i.setType("image/png");
                                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = Uri.fromFile(画像ファイル);
                                        i.putExtra(Intent.EXTRA_STREAM,uri);
                                        MarkInfoActivity.this.startActivity(i);
                                    }
                                    // Returns true for every item, including ones that match
                                    // neither id.
                                    return true;
                                }
                            });
                        }
                    };
                }

                //UIスレッドで実行
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run(){
                        view.setImageBitmap(imgBitmap);
                        if (listener != null) view.setOnClickListener(listener);
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Every entry must be granted before a thumbnail loads. Each slot's request uses that slot's
     * own request code.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 認可ダイアログでOKボタンが押されたとき
        if (requestCode == リクエストコード_メディアファイルのアクセス1 ||
                requestCode == リクエストコード_メディアファイルのアクセス2 ||
                requestCode == リクエストコード_メディアファイルのアクセス3) {
            // A grant reloads every thumbnail, not only the slot that asked. A denial does
            // nothing, so that slot stays empty. With three images, up to three requests may be
            // made.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                画像サムネイル初期化(mImagePath);
            }
        }
    }

    /**
     * スレッドを使ってサムネイルを表示
     * @param 保存されている画像ファイルのパス
     * @param リクエストコード
     */
    public void サムネイル表示(final String 保存されている画像ファイルのパス, final int リクエストコード) {
        // When Util.権限チェックが必要な端末() returns true, each permission is checked. If any is missing,
        // loading waits for onRequestPermissionsResult. Otherwise the image loads at once.
        if (Util.権限チェックが必要な端末()) {
            boolean 権限確認OK = true;
            for(String permission : permissions){
                if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    権限確認OK = false;
                }
            }

            if(権限確認OK){
                画像を読み込んでサムネイルを表示(保存されている画像ファイルのパス, リクエストコード);
            }else {
                requestPermissions(permissions, リクエストコード);
            }
        }else{
            画像を読み込んでサムネイルを表示(保存されている画像ファイルのパス, リクエストコード);
        }
    }

    /**
     * ダイアログの表示
     */
    public void showAlertDialog(){
        // Uses a new local Bundle, not the field, so the dialog message never ends up in the
        // activity result. Confirming leads to delete through utilDialogPositiveClick, and
        // cancelling does nothing.
        UtilDialogFragment newFragment = new UtilDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",getString(R.string.marker_delete_confirm_message));
        newFragment.setArguments(bundle);
        newFragment.setDialogListener(MarkInfoActivity.this);
        newFragment.show(getFragmentManager(), "contact_us");
    }

    public void edit(){
        // putString replaces any earlier "type". The bundle is copied into data as extras before
        // setResult, and the caller does the actual editing.
        bundle.putString("type","edit");
        data.putExtras(bundle);
        setResult(RESULT_OK,data);
        finish();
    }

    public void delete(){
        // Nothing is deleted here. The caller receives type "delete" with the marker and must
        // remove it.
        bundle.putString("type","delete");
        data.putExtras(bundle);
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mark_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        //discardボタンを押したとき
        if (id == R.id.action_discard) {
            // The menu items go through the same paths as the on-screen buttons. Every selection
            // still falls through to super, whose value is returned.
            showAlertDialog();
        }

        //mapボタンを押したとき
        if (id == R.id.action_map) {
        setStreetView();
        }

        //editボタンを押したとき
        if (id == R.id.action_edit) {
        edit();
        }

        return super.onOptionsItemSelected(item);
    }
}
