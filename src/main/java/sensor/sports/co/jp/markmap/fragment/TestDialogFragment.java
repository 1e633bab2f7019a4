/*
 * Shows a full-screen, title-less form dialog with a banner ad for entering a place's date, icon,
 * category, photo path, comment, address, title and URL. onCreateDialog inflates the layout, wires
 * the mark, category and camera buttons, caches the views and pre-fills the date with today. The
 * two subscribe methods take icon and category selections from the shared Otto bus, and the
 * fragment is registered on the bus only between onResume and onPause. The camera button creates a
 * random .jpg path, hands it to MapsActivity and the camera, and a successful result copies that
 * path into the photo field.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;
import java.util.UUID;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.MapsActivity;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.Util;
import sensor.sports.co.jp.markmap.lib.BusHolder;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.lib.SelectCategoryEvent;
import sensor.sports.co.jp.markmap.lib.SelectedIconEvent;

public class TestDialogFragment extends DialogFragment{

    private ImageView mIconIv;
    private EditText mCategoryEt;
    private EditText mDateEt;
    private EditText mPicEt;
    private EditText mCommentEt;
    private EditText mAddressEt;
    private EditText mTitleEt;
    private EditText mUrlEt;

    private List<Icon> mIcon;
    private Dialog mDialog;
    private Globals mGlobals;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The application object is cast to Globals; it must be set before mIcon is read from it
        // further down.
        mGlobals = ((Globals)getActivity().getApplicationContext());

        mDialog =new Dialog(getActivity(), R.style.NoDimDialogFragmentStyle);
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_add);
        // Only the layout's own background shows, and the dialog fills the screen in both directions.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mDialog.findViewById(R.id.markBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconDialog();
            }
        });

        mDialog.findViewById(R.id.categoryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });

        //カメラボタンのイベント
        mDialog.findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        // Must run after setContentView and before the date is filled, or every cached field is
        // still null.
        allFindViewById();

        // The subscribe handler indexes this list by the event's position, so the list must cover
        // every position the icon picker can send.
        mIcon = mGlobals.getIcon();
        setAdMob();

        mDateEt.setText(Globals.getToday());
        return mDialog;
    }

    /**
     * カメラを起動して写真を撮る
     */
    public void takePhoto() {
        startCamera();
    }

    /**
     * Kept so the result handler can report the file path even when the camera returns no intent;
     * it is null until the camera has been started once.
     */
    private Uri mImageUri;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 11111;
    /**
     * ピクチャー呼び出し
     */
    private void startCamera() {

        // A fresh UUID names each shot, so every capture gets its own file, such as <app pictures
        // dir>/<uuid>.jpg, and never overwrites an earlier one.
        String raw_path = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + ".jpg").getPath();//保存先パス

        // The cast requires the host activity to be MapsActivity; another host throws
        // ClassCastException here.
        MapsActivity act = (MapsActivity) getActivity();
        act.setCurrentPhotoPath(raw_path);

        Log.d("デバッグ", raw_path);
        File file = new File(raw_path);
        mImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Util.カメラの保存先を渡す(getActivity(), intent, file);

        // Starting from the fragment sends the result back to this fragment's onActivityResult
        // with the same request code, 11111.
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    //画像のパス
    public static String getPath(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();

        String[] columns = { MediaStore.Images.Media.DATA };

        Cursor c = cr.query(uri, columns, null, null, null);
        c.moveToFirst();

        String path = c.getString(0);
        c.close();
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("デバッグ", "Fragment.onctivityResult");
        Log.d("デバッグ", "リクエストコード"+requestCode);
        if(null == data ){
            Log.d("デバッグ", "dataがNULL");
        }
        if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
            // A cancelled capture leaves mPicEt unchanged. The camera wrote the photo to the
            // EXTRA_OUTPUT file and may return no intent, so the path is that file's.
            if(resultCode == Activity.RESULT_OK && null != mImageUri) {
                Log.d("デバッグ", " < ");
                mPicEt.setText(mImageUri.getPath());

            }
        }
    }


    private void allFindViewById(){
        mDateEt = (EditText)mDialog.findViewById(R.id.create_date);
        mIconIv = (ImageView)mDialog.findViewById(R.id.icon);
        mCategoryEt = (EditText)mDialog.findViewById(R.id.category);
        mPicEt = (EditText)mDialog.findViewById(R.id.pic);
        mCommentEt = (EditText)mDialog.findViewById(R.id.comment);
        mAddressEt = (EditText)mDialog.findViewById(R.id.address);
        mTitleEt = (EditText)mDialog.findViewById(R.id.title);
        mUrlEt = (EditText)mDialog.findViewById(R.id.url);

    }

    private void setAdMob(){
        // 広告の準備
        AdView mAdView = (AdView) mDialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); // 広告読み込みリクエスト（ターゲットを絞ってるならこの辺りに色々記述)
        mAdView.loadAd(adRequest); // 広告の読み込みを行う

    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering here and unregistering in onPause keeps the two handlers active only while
        // the dialog is in the foreground.
        BusHolder.get().register(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        BusHolder.get().unregister(this);
    }

    @Subscribe
    public void subscribe(SelectedIconEvent event){
        // The event's position picks an icon name, and "_big" is appended, so "pin" would resolve
        // to drawable pin_big in this package.
        String strName = mIcon.get(event.position).drawable;
        int resId = getResources().getIdentifier(strName + "_big", "drawable", getActivity().getPackageName());
        mIconIv.setImageResource(resId);

    }

    @Subscribe
    public void subscribe(SelectCategoryEvent event){
        Category item = event.category;
        mCategoryEt.setText(item.name);

    }

    public void showCategoryDialog(){
        CategoryListDialogFragment fragment = new CategoryListDialogFragment();
        // Shown through the activity's fragment manager under the tag "gps".
        fragment.show(getActivity().getFragmentManager(), "gps");
    }

    public void showIconDialog(){
        IconFragment fragment = new IconFragment();
        // The tag is SearchResultListDialogFragment's simple class name, although the dialog shown
        // is an IconFragment.
        fragment.show(getActivity().getFragmentManager(), SearchResultListDialogFragment.class.getSimpleName());
    }
}
