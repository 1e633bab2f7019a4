package sensor.sports.co.jp.markmap.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sensor.sports.co.jp.markmap.BitmapAdapter;
import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.listener.DialogListener;

/**
 * アイコン選択ダイアログ. A tap reports the position in Globals.getIcon()'s list, which the forms
 * store as icon_id, and closes the dialog.
 */
public class SearchResultListDialogFragment extends DialogFragment {
    private DialogListener listener = null;
    private List<Icon> mIcon;

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mIcon = ((Globals) getActivity().getApplication()).getIcon();

        Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.base_dialog_fragment2, null, false);
        dialog.setContentView(view);

        //アイコンごとに "_small" の画像を並べる
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (Icon icon : mIcon) {
            list.add(getResources().getIdentifier(icon.drawable + "_small", "drawable", getActivity().getPackageName()));
        }

        GridView gridView = (GridView) view.findViewById(R.id.gridView1);
        gridView.setAdapter(new BitmapAdapter(getActivity(), R.layout.list_item, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.doPositiveClick(position, mIcon.get(position).drawable);
                dismiss();
            }
        });
        return dialog;
    }
}
