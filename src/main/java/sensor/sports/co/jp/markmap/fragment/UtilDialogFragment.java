package sensor.sports.co.jp.markmap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.listener.UtilDialogListener;

/**
 * はい/いいえの確認ダイアログ. The argument "message" is shown.
 */
public class UtilDialogFragment extends DialogFragment {
    private UtilDialogListener listener = null;

    public void setDialogListener(UtilDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.utilDialogPositiveClick(which);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.utilDialogNegativeClick(which);
                    }
                })
                .create();
    }
}
