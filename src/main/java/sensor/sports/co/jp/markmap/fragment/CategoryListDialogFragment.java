/*
 * Shows a single-choice list of category names and reports the tapped one as a SelectCategoryEvent
 * posted on the BusHolder bus, then closes. Cancel closes without posting anything. Names are
 * added in list order, so a tapped position indexes categoryList directly.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.List;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.BusHolder;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.SelectCategoryEvent;

public class CategoryListDialogFragment extends DialogFragment {

    protected ArrayAdapter<String> adapter;
    List<Category> categoryList;
    Globals globals;
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Categories are reloaded on every onCreateDialog, so the list matches the database at the
        // moment the dialog opens.
        globals = (Globals)getActivity().getApplication();
        this.categoryList = globals.getDb().getCategories();

        this.adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice);
        final int iMax = this.categoryList.size();
        for (int i = 0; i < iMax; i++) {
            this.adapter.add(this.categoryList.get(i).name);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The first row starts marked, but nothing is posted until a row is actually tapped.
        builder.setSingleChoiceItems(this.adapter, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Category category = CategoryListDialogFragment.this.categoryList.get(which);
                        BusHolder.get().post(new SelectCategoryEvent(category));
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

}
