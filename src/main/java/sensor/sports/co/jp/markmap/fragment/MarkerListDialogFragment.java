/*
 * Shows a full-screen dialog listing saved markers, with one spinner for the sort key, one spinner
 * to narrow the list to a category, and a switch that reverses the order. onCreateDialog restores
 * the last sort key, direction and category from mGlobals.preference and fills the list through
 * リストに表示するデータを取得. Each later spinner or switch change writes its value back and rebuilds the
 * adapter through that same method. mListMarkItems holds the markers in the order shown, so a
 * tapped row's position selects the marker that goes into mGlobals.mark before an AddEvent is
 * posted and the dialog closes.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.AddEvent;
import sensor.sports.co.jp.markmap.lib.BusHolder;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.MarkerInfo;

public class MarkerListDialogFragment extends DialogFragment implements
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Saved in place of a category ID when the "all" entry is chosen, so no category is reselected
     * on the next opening.
     */
    private static final int カテゴリ未選択 = -1;
    /**
     * Spinner position of the "all" entry, which is always added first to the category adapter.
     */
    private static final int 全て = 0;
    private static final String 設定_ソートのタイプ = "MARKER_LIST_SORT_TYPE";
    private static final String 設定_ソート向き = "MARKER_LIST_SORT_ASC_DESC";
    private static final String 設定_CATEGORY_ID = "MARKER_LIST_SORT_CATEGORY_ID";
    //ソートのタイプ(ソートのタイプ選択用スピナーの位置)
    private static final int タイトル = 0;
    private static final int 日付 = 1;
    private static final int アイコン = 2;
    private static final int カテゴリ = 3;
    private static final int 自然順 = 4;
    private ListView リスト;
    /**
     * Markers in exactly the order shown in the list; replaced on every sort or filter change and
     * indexed by the clicked row position.
     */
    List<MarkerInfo> mListMarkItems;
    private ArrayAdapter<ListItem> adapter;
    private Globals mGlobals;
    private Spinner カテゴリースピナー;
    /**
     * Categories behind category spinner positions 1 and up, at index position minus 1; also the
     * source of names for the category sort and each row's category label.
     */
    private List<Category> スピナー用のカテゴリリスト = new ArrayList<Category>();
    /**
     * Restored from preferences; カテゴリ未選択 when nothing was saved or "all" was last chosen.
     */
    private int 前回スピナーで選択していたカテゴリのID;
    private Spinner ソートのタイプ選択用スピナー;
    /**
     * true means the sorted list is reversed; the saved default is false.
     */
    private Boolean ソートする向き;
    private SwitchCompat ソートスイッチ;
    private int ソートのタイプ;
    private Dialog mDialog;
    /**
     * null means no category filter, so every marker is listed.
     */
    private Category 選択カテゴリ;
    /**
     * Distinct category IDs found on markers; filled by マーカーに登録されているカテゴリを取得 and never cleared.
     */
    private ArrayList<Integer> マーカーに紐付けられたカテゴリID = new ArrayList<Integer>();




    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the bus registration covers only the resumed
        // period.
        BusHolder.get().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        BusHolder.get().unregister(this);
    }

    /**
     * Must run before the switch and spinners are set up, since onCreateDialog restores them from
     * these fields; defaults are title sort, not reversed, and no category.
     */
    private void 設定変更反映(){
        //保存された前回の設定を読み込み、反映させる
        ソートのタイプ   = mGlobals.preference.getInt(設定_ソートのタイプ, タイトル);
        ソートする向き  = mGlobals.preference.getBoolean(設定_ソート向き, false);
        前回スピナーで選択していたカテゴリのID = mGlobals.preference.getInt(設定_CATEGORY_ID, カテゴリ未選択);
    }
    /**
     * Keeps only categories used by at least one marker, in the order getCategories returns them.
     * Example: markers with category IDs 3, 3, 7 and categories 1, 3, 7 give the list [3, 7].
     */
    List<Category> マーカーに登録されているカテゴリを取得(){
        List<Category> 全カテゴリのリスト =  mGlobals.getDb().getCategories();
        List<MarkerInfo> 全マーカーの情報リスト = mGlobals.getDb().getMarkersList();
        // マーカーに紐付けられているカテゴリIDを収集
        for (MarkerInfo info : 全マーカーの情報リスト) {
            // The contains check keeps each ID only once.
            if( ! マーカーに紐付けられたカテゴリID.contains(info.category_id)) { マーカーに紐付けられたカテゴリID.add(info.category_id);}
        }
        //全カテゴリのリストからマーカーに紐付けられたカテゴリリストを作る
        List<Category> スピナー用カテゴリリスト = new ArrayList<Category>();
        for (Category カテゴリ : 全カテゴリのリスト) {
            if( マーカーに紐付けられたカテゴリID.contains(カテゴリ.id)){スピナー用カテゴリリスト.add(カテゴリ);}
        }
        return スピナー用カテゴリリスト;
    }
    private void initDialog(){
        // The dialog is built by hand with the app's style, and its content view is set here so
        // initView can find the child views.
        mDialog = new Dialog(getActivity(),R.style.NoDimDialogFragmentStyle);
        // Window features must be requested before setContentView is called.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_marker_list);
    }
    private void initView(){
        ソートのタイプ選択用スピナー = (Spinner) mDialog.findViewById(R.id.sort_option_spinner);
        カテゴリースピナー = (Spinner) mDialog.findViewById(R.id.categories_spinner);
        ソートスイッチ = (SwitchCompat) mDialog.findViewById(R.id.sort_switch);
        リスト = (ListView) mDialog.findViewById(R.id.list);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initDialog has to run first, because initView looks up views inside mDialog's content.
        initDialog();
        initView();

        //グローバル変数にアクセスする
        mGlobals = (Globals) getActivity().getApplication();

        //初回のonItemSelectedを無視できるように、各スピナーのフォーカスを外す
        ソートのタイプ選択用スピナー.setFocusable(false);
        // onItemSelected reads these flags: the first two selection callbacks after setup only
        // restore focusability and change nothing else.
        カテゴリースピナー.setFocusable(false);

        //リスナセット
        カテゴリースピナー.setOnItemSelectedListener(this);
        ソートのタイプ選択用スピナー.setOnItemSelectedListener(this);

        //前回の設定を読み込む
        設定変更反映();

        //ソートスイッチの向きを反映
        ソートスイッチ.setChecked(ソートする向き);

        //昇順・降順切り替えリスナをセットする
        ソートスイッチ.setOnCheckedChangeListener(this);


        //カテゴリリストのアダプタをセットする
        ArrayAdapter カテゴリリストのアダプタ = new ArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item);
        カテゴリリストのアダプタ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Stays at 0 ("all") if the saved ID is not among the listed categories, leaving 選択カテゴリ
        // null so the list is unfiltered.
        int カテゴリスピナーのポジション = 全て;
        スピナー用のカテゴリリスト = マーカーに登録されているカテゴリを取得();
        カテゴリリストのアダプタ.add(getString(R.string.all));
        for (int i = 0; i < スピナー用のカテゴリリスト.size(); i++) {
            Category カテゴリ = スピナー用のカテゴリリスト.get(i);
            String カテゴリ名 = カテゴリ.name;
            カテゴリリストのアダプタ.add(カテゴリ名);

            // Example: a saved ID of 7 with spinner categories [3, 7] matches at i = 1, giving
            // spinner position 2.
            if(カテゴリ.id == 前回スピナーで選択していたカテゴリのID){
                選択カテゴリ = カテゴリ;
                カテゴリスピナーのポジション = i + 1; //「全て」が先頭にあるのでその分シフトさせる
            }
        }
        カテゴリースピナー.setAdapter(カテゴリリストのアダプタ);

        //リストの初期ソートを選択状態にする
        ソートのタイプ選択用スピナー.setSelection(ソートのタイプ);
        // These selections reach onItemSelected as callbacks; the unfocused spinners make the
        // first two of those callbacks no-ops.
        カテゴリースピナー.setSelection(カテゴリスピナーのポジション);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Row positions match mListMarkItems indices because the adapter list and mListMarkItems
        // come from the same call, in the same order.
        リスト.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //クリックされたリストアイテムのマーカーをグローバルに保存する
                mGlobals.mark = mListMarkItems.get(position);
                //リストアイテムをクリックしたことを通知する
                BusHolder.get().post(new AddEvent("ボタンタップしたよ"));
                dismiss();
            }
        });
        // Builds the first list from the restored settings; this also assigns mListMarkItems,
        // which the click listener reads.
        List<ListItem> list = リストに表示するデータを取得(ソートのタイプ, ソートする向き, 選択カテゴリ);
        adapter = new ListAdapter(getActivity(), list);
        リスト.setAdapter(adapter);
        return mDialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //ソートスイッチが切り替わった
        ソートスイッチが切り替わった(isChecked);
    }
    /**
     * The parameter shadows the field, so the field is assigned through this. The preference is
     * committed synchronously, and then the list is rebuilt with the current sort key and
     * category.
     */
    private void ソートスイッチが切り替わった(Boolean ソートする向き){
        //現在の選択状態を保存
        this.ソートする向き = ソートする向き;
        mGlobals.preference.edit().putBoolean(設定_ソート向き, ソートする向き).commit();

        //ソート変更後のリストアイテムを作成し、表示させる
        //第1引数...現在のソートのタイプ
        //第2引数...ソートする向き（昇順or降順)
        //第3引数...選択カテゴリ
        adapter = new ListAdapter(getActivity().getApplicationContext(),
        リストに表示するデータを取得(ソートのタイプ, ソートする向き,選択カテゴリ));
        リスト.setAdapter(adapter);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Whichever spinner fires, the first callback makes the sort spinner focusable and the
        // second makes the category spinner focusable. A selection is saved and the list rebuilt
        // only from the third callback on.
        if(!ソートのタイプ選択用スピナー.isFocusable()){
            //フォーカスが無いので、初回のonItemSelectedとみなし、フォーカスをセットする
            ソートのタイプ選択用スピナー.setFocusable(true);
        }else if(!カテゴリースピナー.isFocusable()){
            //フォーカスが無いので、初回のonItemSelectedとみなし、フォーカスをセットする
            カテゴリースピナー.setFocusable(true);
        } else {
            // One listener serves both spinners, so the view ID decides which setting changed.
            switch (parent.getId()) {
                case R.id.sort_option_spinner:
                    //ソートのタイプ変更を保存
                    ソートのタイプ = position;
                    mGlobals.preference.edit().putInt(設定_ソートのタイプ, position).commit();
                    break;
                case R.id.categories_spinner:
                    //カテゴリの変更を保存
                    if(position == 全て){
                        //「すべて」の場合は、選択カテゴリをnullにして、IDは未選択として保存する
                        選択カテゴリ = null;
                        mGlobals.preference.edit().putInt(設定_CATEGORY_ID, カテゴリ未選択).commit();
                    }else {
                        // Position 0 is "all", so category positions are shifted by one; position
                        // 2 picks index 1.
                        選択カテゴリ = スピナー用のカテゴリリスト.get(position-1);
                        mGlobals.preference.edit().putInt(設定_CATEGORY_ID, 選択カテゴリ.id).commit();

                    }
                    break;
            }
            //ソート変更後のリストアイテムを作成し、表示させる
            //第１引数...ソートの種類（日付、アイコンなど）
            //第２引数...ソートの向き自然順なのか、逆か
            //第３引数...選択したカテゴリ
            List<ListItem> list = リストに表示するデータを取得( ソートのタイプ, ソートする向き,選択カテゴリ);
            adapter = new ListAdapter(getActivity().getApplicationContext(), list);
            リスト.setAdapter(adapter);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 引数に指定された条件でソートしたリストアイテムを作成する
     */
    public List<ListItem> リストに表示するデータを取得(final int ソートのジャンル, final Boolean ソート向き, final Category 選択カテゴリ){
        //選択カテゴリに紐付くマーカーのリストを取得する
        if(選択カテゴリ != null){
            // Filters by category ID, or lists every marker when no category is selected.
            mListMarkItems = mGlobals.getDb().カテゴリIDからマーカーを取得(選択カテゴリ.id);
        }else{
            mListMarkItems = mGlobals.getDb().getMarkersList();
        }

        //ソートする
        switch (ソートのジャンル) {
            // Dates are compared as strings with a Japanese Collator, so the order follows the
            // text of create_date.
            case 日付:
                Collections.sort(mListMarkItems, new Comparator<MarkerInfo>() {
                    @Override
                    public int compare(MarkerInfo object1, MarkerInfo object2) {
                        Collator collator = Collator.getInstance(Locale.JAPANESE);
                        return collator.compare(object1.create_date, object2.create_date);
                    }
                });
                break;
            case アイコン:
                Collections.sort(mListMarkItems, new Comparator<MarkerInfo>() {
                    @Override
                    public int compare(MarkerInfo object1, MarkerInfo object2) {
                        // Subtracting icon IDs orders markers by ascending icon number.
                        return object1.icon_id - object2.icon_id;
                    }
                });
                break;
            case カテゴリ:
                Collections.sort(mListMarkItems, new Comparator<MarkerInfo>() {
                    @Override
                    public int compare(MarkerInfo object1, MarkerInfo object2) {
                        Collator collator = Collator.getInstance(Locale.JAPANESE);
                        // Each marker's category name is looked up in スピナー用のカテゴリリスト. A marker
                        // whose category is not found there keeps "" and sorts after every named
                        // one, and two such markers compare equal. Names are trimmed before
                        // comparing.
                        String category1 = "";
                        String category2 = "";
                        for(Category category : スピナー用のカテゴリリスト){
                            if(category.id == object1.category_id){
                                category1 = category.name;
                                break;
                            }
                        }
                        for(Category category : スピナー用のカテゴリリスト){
                            if(category.id == object2.category_id){
                                category2 = category.name;
                                break;
                            }
                        }
                        if(category1.equals("") && category2.equals("")){
                            return 0;
                        }else if(category1.equals("")){
                            return 1;
                        } else if(category2.equals("")){
                            return -1;
                        } else {
                            return collator.compare(category1.trim(), category2.trim());
                        }
                    }
                });
                break;
            case タイトル:
                Collections.sort(mListMarkItems, new Comparator<MarkerInfo>() {
                    @Override
                    public int compare(MarkerInfo object1, MarkerInfo object2) {
                        Collator collator = Collator.getInstance(Locale.JAPANESE);
                        // Titles are trimmed. Blank titles sort after all others, and two blank
                        // titles compare equal.
                        String title1 = object1.title.trim();
                        String title2 = object2.title.trim();
                        if(title1.equals("") && title2.equals("")){
                            return 0;
                        }else if(title1.equals("")){
                            return 1;
                        } else if(title2.equals("")){
                            return -1;
                        } else {
                            return collator.compare(object1.title.trim(), object2.title.trim());
                        }
                    }
                });
                break;
            case 自然順:
                Collections.sort(mListMarkItems, new Comparator<MarkerInfo>() {
                    @Override
                    public int compare(MarkerInfo object1, MarkerInfo object2) {
                        // Natural order means ascending marker ID.
                        return object1.id - object2.id;
                    }
                });
                break;
        }

        // Reversal runs after sorting, so a reversed list also moves blank titles or unmatched
        // categories to the front.
        if (ソート向き) {
            //逆順にする
            Collections.reverse(mListMarkItems);
        }
        //リストアイテムを作成する
        List<ListItem> list = new ArrayList<ListItem>();
        // Creates one ListItem per marker in the same order, which keeps row positions aligned
        // with mListMarkItems.
        for (int i = 0; i < mListMarkItems.size(); i++) {
            MarkerInfo mark = mListMarkItems.get(i);
            list.add(new ListItem(mark));
        }
        //リストアイテムの表示件数が0ならば、トーストを表示する
        if (mListMarkItems.size() == 0) {
            // The empty list is still returned and set on the adapter after the toast.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();
        }
        //作成したリストアイテムを返す
        return list;
    }
    /**
     * カテゴリIDからカテゴリ名を取得する
     */
    private String カテゴリIDからカテゴリ名を取得(int カテゴリID){
        // Returns "" when the ID is not in スピナー用のカテゴリリスト.
        String カテゴリ名 = "";
        for(Category category : スピナー用のカテゴリリスト){
            if(category.id == カテゴリID){
                カテゴリ名 = category.name;
                break;
            }
        }
        return カテゴリ名;
    }
    /**
     * アダプタクラスのインナークラス
     */
    private class ListAdapter extends ArrayAdapter<ListItem> {
        private LayoutInflater mInflater;
        /**
         * Read from the hosting activity when the adapter is constructed, and used to resolve icon
         * drawables by name.
         */
        private String mPackageName = getActivity().getPackageName();
        public ListAdapter(Context context, List<ListItem> objects) {
            // Resource 0 is passed because getView inflates each row itself.
            super(context, 0, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows get their ViewHolder back from the tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.my_listfragment_row, parent, false);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.title);
                holder.addressTv = (TextView) convertView.findViewById(R.id.address);
                holder.iconIv = (ImageView) convertView.findViewById(R.id.icon);
                holder.categoryTv = (TextView) convertView.findViewById(R.id.category);
                holder.dateTv = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ListItem item = getItem(position);
            MarkerInfo mark = item.getMarkerInfo();

            // マーカーのタイトルを設定する
            if (mark.title.equals("")) {
                // An empty title shows the no_regist string instead.
                holder.titleTv.setText(getString(R.string.no_regist));
            } else {
                holder.titleTv.setText(mark.title);
            }

            //住所・カテゴリ・登録日時を設定する
            holder.addressTv.setText(mark.address);
            holder.categoryTv.setText(カテゴリIDからカテゴリ名を取得(mark.category_id));
            holder.dateTv.setText(mark.create_date);

            //マーカーに設定されたアイコンを設定する
            String drawable = mGlobals.getIcon().get(mark.icon_id).drawable;
            int resId = getResources().getIdentifier(drawable+"_small", "drawable", mPackageName);
            holder.iconIv.setImageResource(resId);

            return convertView;
        }
    }
    /**
     * Holds a row's child views and is stored in the row's tag.
     */
    private class ViewHolder {
        TextView titleTv;
        TextView addressTv;
        ImageView iconIv;
        TextView categoryTv;
        TextView dateTv;
    }

    /**
     * Wraps the one marker shown in a list row.
     */
    private class ListItem {
        private MarkerInfo markerInfo = null;

        public ListItem(MarkerInfo markerInfo) {
            this.markerInfo = markerInfo;
        }

        public MarkerInfo getMarkerInfo() {
            return markerInfo;
        }
    }
}
