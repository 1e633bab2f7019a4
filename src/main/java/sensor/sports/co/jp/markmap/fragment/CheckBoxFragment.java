/*
 * Lists the rows of a CSV file opened through an ACTION_VIEW intent so the user can choose which
 * rows to import as markers. Rows whose coordinates match a marker already in the database start
 * unchecked and greyed, and the rest start checked; menu items check or uncheck every row. The
 * import button counts the checked rows into mImportTotal and asks for confirmation. Each checked
 * row is then saved on a worker thread while a progress dialog counts up. When the loop ends, a
 * result dialog appears whose OK closes the host activity.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.CSV;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.DataOpenHelper;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;
import sensor.sports.co.jp.markmap.lib.MyCSV;

public class CheckBoxFragment extends ListFragment {
    private DataOpenHelper mDataHelper;
    private ArrayAdapter<CSV> mAdapter;
    /**
     * Parsed CSV rows. Each row's checked flag is the import choice and is shared by the list
     * adapter, the menu actions and the import thread.
     */
    ArrayList<CSV> mList;
    Globals globals;
    Button mImportBtn;
    /**
     * Coordinate keys of markers already saved. They are built in onActivityCreated and used both
     * to preselect rows and to grey them in the list.
     */
    ArrayList<String> savedLatLngList;
    /**
     * Checked count taken when import is tapped; it is the progress maximum and decides which
     * title the result dialog gets.
     */
    int mImportTotal = 0;


    /**
     * OK finishes the host activity, so every import run ends by leaving this screen.
     */
    public void completeDialog(String title,String message) {
        (new AlertDialog.Builder(getActivity()))
            .setTitle(title)
                    .setMessage(message)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    getActivity().finish();
                }
            })
            .show();
    }

    /**
     * Every item is reported as handled. The loops change only the row data, and
     * notifyDataSetChanged makes the visible rows redraw their boxes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int row_count;
        int id = item.getItemId();
        if (id == R.id.unchecked) {
            row_count = mAdapter.getCount();
            for(int i = 0;i < row_count;i++){
                mAdapter.getItem(i).checked = false;
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.checked) {
            row_count = mAdapter.getCount();
            for(int i = 0;i < row_count;i++){
                mAdapter.getItem(i).checked = true;
            }
            mAdapter.notifyDataSetChanged();
        }
        return true;
    }


    private void showConfirmAlertDialog(String title,String message){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        // Disabling the button stops a second import from starting through it
                        // while this one runs, and the progress dialog cannot be cancelled in that
                        // span.
                        mImportBtn.setEnabled(false);
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setTitle("Loading ...");
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMax(mImportTotal);
                        mProgressDialog.show();
                        // Created here on the UI thread, so work posted to it at the end runs on
                        // that thread, where the dialogs are handled.
                        final Handler handler = new Handler();
                        Thread t = new Thread() {
                            public void run() {
                                int saved_index = 0;
                                for (CSV csv : mList) {
                                    if (csv.checked == true) {
                                        try {
                                            // 9999 is the category id given to rows with an empty
                                            // category name. A named row builds a Category and
                                            // uses the id that saveCategory returns.
                                            int category_id = 9999;
                                            if(!csv.category_name.equals("")){
                                                Category category = new Category();
                                                category.create_date = Globals.getToday();
                                                category.name = csv.category_name;
                                                category.parent_id = 0;
                                                category.disabled = 0;
                                                category_id = globals.getDb().saveCategory(category);
                                            }
                                            MarkerInfo mark = new MarkerInfo();
                                            mark.title = csv.title;
                                            mark.tel = csv.tel;
                                            // icon_id, lat, lng and category_id2 must be numeric text.
                                            // A row with a bad value is skipped, and the rows after it
                                            // are still saved.
                                            mark.icon_id = Integer.parseInt(csv.icon_id);
                                            mark.comment = csv.comment;
                                            mark.lat = Double.parseDouble(csv.lat);
                                            mark.lng = Double.parseDouble(csv.lng);
                                            mark.create_date = csv.create_date;
                                            mark.img_path = csv.img_path;
                                            mark.address = csv.address;
                                            mark.disabled = 0;
                                            mark.url = csv.url;
                                            mark.category_id = category_id;
                                            // isLabelShow is filled from the category_id2 column.
                                            mark.isLabelShow = Integer.parseInt(csv.category_id2);
                                            globals.getDb().savedMark(mark);
                                            // Counted only after savedMark returns, so the
                                            // progress bar and the final count include only rows
                                            // that reached the save.
                                            saved_index++;
                                            mProgressDialog.setProgress(saved_index);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Skipped rows show as saved over checked, e.g. "2/3", in place of
                                // the finish title.
                                final String title = saved_index == mImportTotal
                                        ? CheckBoxFragment.this.getString(R.string.finish) : saved_index + "/" + mImportTotal;
                                // Back on the UI thread, the progress dialog closes and the result
                                // dialog opens, and that dialog's OK ends the activity.
                                handler.post(new Runnable() {
                                    public void run() {
                                        mProgressDialog.dismiss();
                                        completeDialog(title,CheckBoxFragment.this.getString(R.string.app_restart));

                                    }
                                });
                            }
                        };
                        t.start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onOptionsItemSelected never receives the check-all and
        // uncheck-all items.
        setHasOptionsMenu(true);
        final Globals mGlobals = (Globals) getActivity().getApplication();
        mDataHelper = mGlobals.getDb();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list and the import button are set up only when the activity was opened to view a
        // file. Otherwise the fragment shows no rows and the button gets no listener.
        if(Intent.ACTION_VIEW.equals(getActivity().getIntent().getAction())){
            Uri uri = getActivity().getIntent().getData();

            final Cursor cursor = mDataHelper.getMarkCursor();
            cursor.moveToFirst();
            savedLatLngList = new ArrayList<>();
            // The cursor is walked by count from its first row. Columns 1 and 2 are read as
            // doubles, each turned to text with String.valueOf, and joined with no separator.
            for (int i = 0;i < cursor.getCount();i++) {
                final String latlng = String.valueOf(cursor.getDouble(1)) + String.valueOf(cursor.getDouble(2));
                this.savedLatLngList.add(latlng);
                cursor.moveToNext();
            }
            cursor.close();
            // MyCSV.read parses the file at the intent's URI into CSV rows.
            this.mList = MyCSV.read(uri,getActivity());

            for(int i = 0;i < mList.size();i++){
                CSV csv = mList.get(i);
                // CSV coordinates are formatted the same way, so a row reading 35 and 139.5 gives
                // "35.0139.5" too.
                String latlng = latLngKey(csv);
                // A row whose key is already saved starts unchecked, so an import left at its
                // defaults adds only coordinates not yet stored.
                if(savedLatLngList.contains(latlng)){
                    mList.get(i).checked = false;
                }else{
                    mList.get(i).checked = true;
                }
            }
            mAdapter = new ListAdapter(getActivity(), mList);
            setListAdapter(mAdapter);
            globals = (Globals) getActivity().getApplication();

            // The button is looked up in the host activity's layout, not in this list.
            this.mImportBtn = (Button)getActivity().findViewById(R.id._import);
            this.mImportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is taken at tap time so any later toggles are included; with 4 of
                    // 10 rows checked, the dialog is titled "4/10".
                    int checked_index = 0;
                    for (CSV csv : mList) {
                        if (csv.checked == true) {
                            checked_index++;
                        }
                    }
                    CheckBoxFragment.this.mImportTotal = checked_index;
                    CheckBoxFragment.this.showConfirmAlertDialog(checked_index+"/"+mList.size(), CheckBoxFragment.this.getString(R.string.Import_dialog_message));
                }
            });
        }

    }



    /**
     * The row's coordinates as Double.toString text glued together, like the saved key. Text that
     * is not a number is kept as written.
     */
    private static String latLngKey(CSV csv) {
        try {
            return String.valueOf(Double.parseDouble(csv.lat)) + String.valueOf(Double.parseDouble(csv.lng));
        } catch (NumberFormatException e) {
            return csv.lat + csv.lng;
        }
    }

    private class ListAdapter extends ArrayAdapter<CSV> {
        private LayoutInflater mInflater;
        public ListAdapter(Context context, List<CSV> objects) {
            // Resource 0 is passed because getView inflates checked_row itself.
            super(context, 0, objects);

            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, which skips repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.checked_row, parent, false);

                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.title);
                holder.mAddress = (TextView) convertView.findViewById(R.id.address);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CSV csv = getItem(position);
            holder.mCheckBox.setChecked(csv.checked);
            holder.mTitle.setText(csv.title);
            holder.mAddress.setText(csv.address);
            // Set again on every bind so that a recycled box writes to the row it now shows. A
            // click listener is used because the setChecked call above does not fire it, so
            // binding never writes back into the data.
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox)v;
                    csv.checked = checkBox.isChecked();
                }
            });


            // Both colours are set on every bind because a recycled row may still carry the grey
            // of a saved row shown earlier.
            if(savedLatLngList.indexOf(latLngKey(csv))!= -1){
                holder.mTitle.setTextColor(Color.parseColor("#DCDCDC"));
                holder.mAddress.setTextColor(Color.parseColor("#DCDCDC"));
            }else{
                holder.mTitle.setTextColor(Color.parseColor("#111111"));
                holder.mAddress.setTextColor(Color.parseColor("#111111"));
            }

            return convertView;
        }

        private class ViewHolder {
            CheckBox mCheckBox;
            TextView mTitle;
            TextView mAddress;
        }
    }



}
