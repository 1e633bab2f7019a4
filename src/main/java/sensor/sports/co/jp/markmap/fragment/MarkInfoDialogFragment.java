/*
 * Shows a dialog with the details of one map mark, all read from the fragment's arguments: title,
 * comment, address, creation date, coordinates, an optional image path and URL, and the mark's
 * IDs. The hosting activity must implement DialogListener; onAttach checks and stores it, and the
 * edit and delete buttons forward markId, plus the location for delete, to it. An action button
 * launches either a Street View view intent at the mark's coordinates or a share intent carrying
 * the image and text, chosen by the spinner position kept in spinnerIndex. When an image path is
 * given, a background thread decodes the file and hands the bitmap and a tap-to-view handler to
 * the main thread.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import sensor.sports.co.jp.markmap.Globals;
import sensor.sports.co.jp.markmap.R;
import sensor.sports.co.jp.markmap.listener.DialogListener;

public class MarkInfoDialogFragment  extends DialogFragment
{
	/**
	 * Receives the dialog button clicks; onAttach replaces it with the host activity, so a value
	 * passed to setDialogListener before attaching is overwritten.
	 */
	private DialogListener listener = null;

	String comment;
	String markId;
	String url;
	Button streetBtn;
	String address;
	String title;
	int id;
	LatLng location;
	View view;
	public Globals globals;
	ImageView icon;
	/**
	 * Written by the loader thread and read inside the Runnable it posts; stays null when the file
	 * is missing, so the icon is then set to no image.
	 */
	Bitmap imgBitmap;
	
	
	public void setDialogListener(DialogListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Rejects hosts that cannot receive the button callbacks, so the click handlers below can
		// call listener directly.
		if (!(activity instanceof DialogListener))
			throw new ClassCastException("Activity not implements DialogListener.");

		this.listener = (DialogListener) activity;
	}

	/**
	 * Starts at 0, the first spinner entry, so the action button has a defined choice before any
	 * selection callback arrives.
	 */
	private int spinnerIndex = 0;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The bundle must hold non-null img_path and comment strings, since equals is called on
		// them; an empty string means none.
		Bundle bundle = getArguments();
		markId = bundle.getString("marker_id");
		id = bundle.getInt("id");
		final String img_path = bundle.getString("img_path");
		
		globals = ((Globals)getActivity().getApplication());

		view = getActivity().getLayoutInflater().inflate(R.layout.mark_info_dialog, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of these adds fixes the positions that spinnerIndex is compared against.
		adapter.add(getString(R.string.streetview));
		adapter.add(getString(R.string.mail));

		Spinner spinner = (Spinner)view.findViewById(R.id.action_spinner);
		spinner.setAdapter(adapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinnerIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		icon = (ImageView)view.findViewById(R.id.icon);
		// With an empty path no thread starts and the icon keeps its layout image.
		if(!img_path.equals("")){
			(new Thread(){
				// Stays null when the file does not exist, so no click handler is installed.
				View.OnClickListener listener;
				@Override
				public void run(){
			        File imgfile = new File(img_path);
			        if(imgfile.exists()){
			        	// Decoding here keeps file reading off the main thread.
			        	imgBitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
						listener = new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								File file = new File(img_path);
								final Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file), "image/*");
								startActivity(intent);
							}
						};
			        }
			        // Views are touched only on the main thread.
			        Handler mainHandler = new Handler(Looper.getMainLooper());
			        mainHandler.post(new Runnable(){
			            @Override
			            public void run() {
							icon.setImageBitmap(imgBitmap);
							if (listener != null) icon.setOnClickListener(listener);
			            }
			        });
				}
			}).start();
		}
		// Bundle.getDouble yields 0.0 for a missing key, so absent coordinates become 0,0.
		location = new LatLng(bundle.getDouble("lat"),bundle.getDouble("lng"));
		TextView commentTv = (TextView)view.findViewById(R.id.comment);
		TextView createDateTv = (TextView)view.findViewById(R.id.create_date);
		TextView addressTv = (TextView)view.findViewById(R.id.address);
		TextView urlTv = (TextView)view.findViewById(R.id.url);


		address = bundle.getString("address");

		addressTv.setText(address);
		title = bundle.getString("title");
		comment = bundle.getString("comment");

		if(!comment.equals("")){
			commentTv.setText(bundle.getString("comment"));
		}

		url = bundle.getString("url");

		Button actionBtn = (Button)view.findViewById(R.id.actionBtn);
		actionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spinner positions: 0 = street view, 1 = mail
				if(spinnerIndex == 0){
					// For a location of 35.68, 139.76 this builds
					// "google.streetview:cbll=35.68,139.76".
					Uri uri = Uri.parse("google.streetview:cbll=" + location.latitude + ","+location.longitude);
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(i);
				}
				if(spinnerIndex == 2){
					if(url.equals(""))return;
					try{
						Uri uri = Uri.parse(url);
						Intent i = new Intent(Intent.ACTION_VIEW ,uri);
						startActivity(i);
					}catch(Exception e){}
				}
				if(spinnerIndex == 1){
					// The share intent's action ends up ACTION_SEND because setAction replaces the
					// constructor's action; subject is the title, body is the comment then the
					// address on a new line, and the stream is the image file.
					File sendFile = new File(img_path);
					final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
					intent.setType("image/jpg");
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_TEXT, comment + "\n\r" +  address);
					intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(sendFile));
					startActivity(intent);
				}
			}
		});

		createDateTv.setText(bundle.getString("create_date"));

		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(bundle.getString("title"))
				.setView(view)
				.setPositiveButton(getString(R.string.edit), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which is the positive-button constant; markId identifies the mark to
						// edit.
						listener.doPositiveClick(which,markId);
					}
				})
				.setNegativeButton(getString(R.string.delete), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Passes the location with markId so the host can act on the marker at
						// that position.
						listener.doNegativeClick(which,location,markId);
					}
				}).create();
		return dialog;
	}


}
