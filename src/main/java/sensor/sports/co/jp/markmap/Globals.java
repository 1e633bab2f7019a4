package sensor.sports.co.jp.markmap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import sensor.sports.co.jp.markmap.lib.DataOpenHelper;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;

/**
 * アプリ全体で共有する値と共通処理. Every screen casts getApplication() to this class.
 */
public class Globals extends Application {
    //直前の画面名
    public String history;
    //地図に表示するマーカー
    public MarkerInfo mark;
    public SharedPreferences preference;

    private DataOpenHelper mDb;
    private List<Icon> mIcons;

    @Override
    public void onCreate() {
        super.onCreate();
        preference = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The helper is made on first use and its database opened once, which sets mydb (and seeds
     * the icon table on a fresh install).
     */
    public DataOpenHelper getDb() {
        if (mDb == null) {
            mDb = new DataOpenHelper(this);
            mDb.getWritableDatabase();
        }
        return mDb;
    }

    /**
     * The icon table is only written when the database is made, so it is read once and the same
     * list is handed to every screen, list row and marker.
     */
    public List<Icon> getIcon() {
        if (mIcons == null) {
            mIcons = getDb().getIcon();
        }
        return mIcons;
    }

    /**
     * 緯度経度から住所を取得する. Returns "" when nothing is found or the lookup fails.
     */
    public String getAddress(LatLng latLng, Context context) {
        String address = "";
        try {
            List<Address> list = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address result = list.get(0);
                for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
                    address += result.getAddressLine(i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 住所から緯度経度を取得する. Returns null when nothing is found or the lookup fails.
     */
    public LatLng getLatLng(String text, Context context) {
        try {
            List<Address> list = new Geocoder(context).getFromLocationName(text, 1);
            if (list != null && !list.isEmpty()) {
                return new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //ネットワークに接続しているか
    public boolean netWorkCheck(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void toast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * メール作成画面を開くIntent. The caller starts it.
     */
    public Intent sendMail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    /**
     * 今日の日付 "yyyy-MM-dd", the form the date pickers write and search compares as text.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    //1桁の数字は0を付けて2桁にする
    public static String doubleDigitFormat(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * "yyyy-MM-dd" を {年, 月(1始まり), 日} に分ける.
     */
    public static int[] getOnlyDate(String date) {
        String[] arr = date.split("-");
        return new int[]{Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2])};
    }
}
