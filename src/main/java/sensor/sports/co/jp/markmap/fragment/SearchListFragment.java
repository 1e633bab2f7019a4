/*
 * Lists the markers that match search criteria passed in the hosting activity's intent. Each
 * onStart reads the extras, runs mGlobals.getDb().search and installs a fresh adapter, so the list
 * is rebuilt every time the fragment starts. Tapping a row stores that marker in mGlobals.mark,
 * records the host activity's name in mGlobals.history and brings MapsActivity forward. The host
 * is finished as well when it is MarkersActivity.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.MapsActivity;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;

public class SearchListFragment extends ListFragment {

    /**
     * Markers in list order; row positions index into it on click.
     */
    List<MarkerInfo> mListMarkItems;

    private ArrayAdapter<ListItem> adapter;
    private Globals mGlobals;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Globals must be set before getItemList runs, because that method queries its database.
        mGlobals = (Globals) getActivity().getApplication();
        List<ListItem> list = getItemList();
        adapter = new ListAdapter(getActivity(),list);
        setListAdapter(adapter);

    }

    public List<ListItem> getItemList(){
        Intent intent = getActivity().getIntent();
        String address = intent.getStringExtra("address");
        String title = intent.getStringExtra("title");
        String comment = intent.getStringExtra("comment");
        String to = intent.getStringExtra("to");
        String from = intent.getStringExtra("from");
        String tel = intent.getStringExtra("tel");
        // Missing string extras arrive as null, and the two IDs default to 9999 and 999. These
        // values are passed to search unchanged.
        int category_id = intent.getIntExtra("category_id",9999);
        int icon_id = intent.getIntExtra("icon_id",999);


        List<ListItem> list = new ArrayList<ListItem>();
        // search takes from before to, and icon_id before category_id.
        mListMarkItems = mGlobals.getDb().search(address,title,comment,
                from,to,icon_id,category_id,tel);

        for(int i=0; i<mListMarkItems.size(); i++){
            MarkerInfo mark = mListMarkItems.get(i);
            list.add(new ListItem(mark));
        }
        //リストアイテムの表示件数が0ならば、トーストを表示する
        if(mListMarkItems.size()==0) {
            // The empty list is still returned and shown after the toast.
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.not_found),Toast.LENGTH_SHORT).show();
        }
        return list;

    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mGlobals.mark = mListMarkItems.get(position);

        // getLocalClassName gives the activity class name relative to the app package, which is
        // then compared with "MarkersActivity".
        mGlobals.history = getActivity().getLocalClassName();
        // Both branches start MapsActivity; the host is finished only when it is MarkersActivity.
        if(mGlobals.history.equals("MarkersActivity")) {
            startMapsActivity();
            getActivity().finish();
        }else{
            startMapsActivity();
        }
    }
    private void startMapsActivity() {
        Intent intent = new Intent(getActivity(), MapsActivity.class);
        // REORDER_TO_FRONT brings an existing MapsActivity in the task to the front instead of
        // adding a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    /**
     * アダプタクラスの内部クラス
     */
    private class ListAdapter extends ArrayAdapter<ListItem>{
        private LayoutInflater mInflater;

        public ListAdapter(Context context, List<ListItem> objects) {
            super(context,0,objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows get their ViewHolder back from the tag instead of looking up views
            // again.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.my_listfragment_row, parent, false);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.title);
                holder.addressTv = (TextView) convertView.findViewById(R.id.address);
                holder.iconIv = (ImageView) convertView.findViewById(R.id.icon);
                holder.categoryTv = (TextView) convertView.findViewById(R.id.category);
                holder.dateTv = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            ListItem item = getItem(position);
            MarkerInfo mark = item.getMark();

            // An empty title shows the no_regist string instead.
            if(mark.title.equals("")){
                holder.titleTv.setText(getString(R.string.no_regist));
            }else{
                holder.titleTv.setText(mark.title);
            }

            holder.addressTv.setText(mark.address);
            // The category label comes from a database lookup for each bound row.
            holder.categoryTv.setText(mGlobals.getDb().getCategory(mark.category_id));
            holder.dateTv.setText(mark.create_date);
            //アイコンをマーカーと同じものを使用する
            String drawable = mGlobals.getIcon().get(mark.icon_id).drawable;
            // The icon is resolved by its drawable name plus "_small" in the app package.
            int resId = getResources().getIdentifier(drawable+"_small","drawable",getActivity().getPackageName());
            holder.iconIv.setImageResource(resId);

            return convertView;
        }

    }


    private class ViewHolder{
        TextView titleTv;
        TextView addressTv;
        ImageView iconIv;
        TextView categoryTv;
        TextView dateTv;
    }
    /**
     * Wraps the one marker shown in a list row.
     */
    private class ListItem{
        private MarkerInfo mark = null;
        public ListItem(MarkerInfo mark){
            this.mark = mark;
        }
        public void setMark(MarkerInfo mark){
            this.mark = mark;
        }
        public MarkerInfo getMark(){
            return mark;
        }
    }
}
