package sensor.sports.co.jp.markmap;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import java.io.File;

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

    /**
     * カメラの撮影画像の保存先(EXTRA_OUTPUT). The camera app writes the file through this app's
     * FileProvider, granted for this one URI.
     */
    public static void カメラの保存先を渡す(Context context, Intent intent, File 保存先) {
        Uri 出力先 = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", 保存先);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, 出力先);
        intent.setClipData(ClipData.newRawUri("", 出力先));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    //実行時の権限確認が必要な端末(Android 6以降)
    public static boolean 権限チェックが必要な端末() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
