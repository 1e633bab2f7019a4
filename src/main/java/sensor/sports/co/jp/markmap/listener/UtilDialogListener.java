package sensor.sports.co.jp.markmap.listener;

import java.util.EventListener;

/**
 * ダイアログの結果を受け取るためのリスナー
 * YES,NO時の処理
 */
public interface UtilDialogListener extends EventListener {

    // YESボタンが押されたときの処理
    void utilDialogPositiveClick(int position);

    // NOボタンが押されたときの処理
    void utilDialogNegativeClick(int idx);
}
