package sensor.sports.co.jp.markmap;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

/**
 * 画面から使う小さな共通処理
 */
public class Util {

    //何も入力されていない
    public static boolean 未入力である(EditText editText) {
        return editText.getText().toString().equals("");
    }

    /**
     * ギャラリで選んだ画像のファイルパス. When the resolver gives no row, the URI's own path is used.
     */
    public static String URIのパスを取得(Context context, Uri uri) {
        String path = uri.getPath();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    //実行時の権限確認が必要な端末(Android 6以降)
    public static boolean 権限チェックが必要な端末() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
