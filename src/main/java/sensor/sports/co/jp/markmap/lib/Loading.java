package sensor.sports.co.jp.markmap.lib;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 読み込み中のダイアログ. show() before a lookup, close() when its result is applied.
 */
public class Loading {
    private ProgressDialog mProgressDialog;

    public Loading(Activity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading ...");
        mProgressDialog.setCancelable(false);
    }

    public void show() {
        mProgressDialog.show();
    }

    public void close() {
        mProgressDialog.dismiss();
    }
}
