/*
 * Shows a full-screen, untitled dialog with a grid of small icon images, one per icon record in
 * the application's database, and reports the tapped icon through the event bus. onCreate must run
 * before onCreateDialog so that mGlobals is set when load() reads the records. load() turns each
 * record's drawable name into a resource ID, keeping record order, and the grid adapter displays
 * those IDs. A tap posts a SelectedIconEvent carrying the grid position, which equals the record's
 * index in that list, then closes the dialog.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sensor.sports.co.jp.markmap.BitmapAdapter;
import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.lib.BusHolder;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.lib.SelectedIconEvent;

public class IconFragment extends DialogFragment{
	/**
	 * Application object cast to Globals, giving access to the database and the toast helper;
	 * assigned in onCreate.
	 */
	Globals mGlobals;
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGlobals = (Globals)getActivity().getApplication();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// requestFeature has to precede setContentView below; the window rejects feature requests
		// once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View view = getActivity().getLayoutInflater().inflate(R.layout.base_dialog_fragment2, null,false);
		dialog.setContentView(view);

		GridView gridView = (GridView)view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new OnItemClickListener(){
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Because load() adds exactly one entry per record in order, this position is also
				// the index of the chosen record in getIcon().
				BusHolder.get().post(new SelectedIconEvent(position));
				IconFragment.this.dismiss();
			}
		});
		ArrayList<Integer> list = load();
		BitmapAdapter iconAdapter = new BitmapAdapter(getActivity(),R.layout.list_item,list);
		if(iconAdapter == null){
			mGlobals.toast("NULL1",getActivity());
		}
		gridView.setAdapter(iconAdapter);
		return dialog;
	}
	
	private ArrayList<Integer> load(){
		//リソースの取得
		Resources r = getResources();

		//アイテムリストの作成
		ArrayList<Integer> list = new ArrayList<Integer>();

		//アイテムリストに、アイコンのリソースIDを追加、ファイル名はdrawableにあるもののみ
		List<Icon> icon_list = mGlobals.getDb().getIcon();
		for(int i=0;i<icon_list.size();i++){
			// A record named "pin" resolves to the drawable "pin_small"; getIdentifier returns 0
			// when no such drawable exists, and that 0 is still added so positions stay aligned
			// with records.
			Integer resId = r.getIdentifier(icon_list.get(i).drawable + "_small", "drawable", getActivity().getPackageName());
			list.add(resId);
		}
		return list;
	}
	
	
}
