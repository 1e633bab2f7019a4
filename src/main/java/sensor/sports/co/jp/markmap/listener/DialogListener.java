package sensor.sports.co.jp.markmap.listener;

import com.google.android.gms.maps.model.LatLng;

import java.util.EventListener;

/**
 * ダイアログの結果を受け取るためのリスナー
 * YES,NO時の処理
 */
public interface DialogListener extends EventListener {

    // YESボタンが押されたときの処理
    void doPositiveClick(int dbId, String title);

    // NOボタンが押されたときの処理
    void doNegativeClick(int position, LatLng latLng, String title);
}
