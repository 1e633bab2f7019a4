package sensor.sports.co.jp.markmap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.listener.CategoryDialogListener;

/**
 * カテゴリ選択ダイアログ. Arguments: "category" (the form's current text), "categories" and
 * "削除" (default true: show the delete button). Tapping a row only marks it; the buttons report
 * the marked category.
 */
public class CategoryDialogFragmentList extends DialogFragment {
    private CategoryDialogListener listener = null;
    //選択中の位置(-1は未選択)
    private int mSelected = -1;

    public void setDialogListener(CategoryDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String current = bundle.getString("category");
        final ArrayList<Category> categories = bundle.getParcelableArrayList("categories");

        //入力中のカテゴリを選択状態にする
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).name;
            if (mSelected == -1 && names[i].equals(current)) {
                mSelected = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(names, mSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelected = which;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSelected != -1) {
                    listener.categoryDialogPositiveClick(categories.get(mSelected));
                }
            }
        });
        if (bundle.getBoolean("削除", true)) {
            builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSelected != -1) {
                        listener.categoryDialogNegativeClick(categories.get(mSelected));
                    }
                }
            });
        }
        return builder.create();
    }
}
