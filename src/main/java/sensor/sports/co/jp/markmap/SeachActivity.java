/*
 * Gathers search criteria (address, title, comment, tel, a from/to date range, a category and an
 * icon) and sends them as intent extras to SearchResultListActivity. Category and icon are picked
 * in dialogs that report back through the CategoryDialogListener and DialogListener callbacks.
 * Those callbacks store category_id and icon_id next to what the form shows. Dates are chosen with
 * DatePickerDialog and written as zero-padded year-month-day text, and the same text is parsed
 * back to seed the picker when it reopens. clear() restores every field and both ids to their
 * start values, and the back key opens MapsActivity rather than only closing this screen.
 */
package sensor.sports.co.jp.markmap;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sensor.sports.co.jp.markmap.fragment.CategoryDialogFragmentList;
import sensor.sports.co.jp.markmap.fragment.SearchResultListDialogFragment;
import sensor.sports.co.jp.markmap.lib.Category;
import sensor.sports.co.jp.markmap.lib.Icon;
import sensor.sports.co.jp.markmap.listener.CategoryDialogListener;
import sensor.sports.co.jp.markmap.listener.DialogListener;

public class SeachActivity extends ActionBarActivity implements DialogListener, CategoryDialogListener {
    private Globals mGlobals;
    private List<Icon> mIcon;
    private EditText mCategoryEt;
    private EditText mCommentEt;
    private EditText mTitleEt;
    private ImageView mIconIv;
    private EditText mAddressEt;
    private EditText mDateToEt;
    private EditText mDateFromEt;
    private EditText mTelEt;
    /**
     * Icon chosen for the search. 999 is its value before any pick and after clear(), and it is
     * sent unchanged when no icon has been chosen.
     */
    int icon_id = 999;
    /**
     * Id of the chosen category. It is 0 at start, after clear(), and whenever search() finds the
     * category text empty.
     */
    int category_id;
    private Button mClearBtn;
    private Button mCategoryBtn;
    /**
     * Shared by both date fields; each tap on a date field replaces it with a new dialog seeded
     * for that field.
     */
    DatePickerDialog datePickerDialog;

    @Override
    public void doPositiveClick(int iconNo, String markerString) {
        // iconNo indexes mIcon, which onCreate fills, so it must be in range for that list. The
        // icon's drawable name with "_small" added is looked up by name at run time, and no_border
        // replaces the framed placeholder that clear() sets.
        final String imgStr = mIcon.get(iconNo).drawable;
        icon_id = iconNo;
        final int resourceId = getResources().getIdentifier(imgStr + "_small", "drawable", getPackageName());
        mIconIv.setImageResource(resourceId);
        mIconIv.setBackgroundResource(R.drawable.no_border);
    }

    @Override
    public void doNegativeClick(int which, LatLng location, String markerString) {

    }

    /**
     * Opens the icon list dialog with this activity registered as its listener; doPositiveClick is
     * the callback that stores a picked icon.
     */
    public void showMarkDialog() {
        SearchResultListDialogFragment iconDialogFragment = new SearchResultListDialogFragment();
        iconDialogFragment.setDialogListener(this);
        iconDialogFragment.show(getFragmentManager(), SearchResultListDialogFragment.class.getSimpleName());
    }


    private void hideKeyboard(){
        // ALWAYS_HIDDEN keeps the soft keyboard from opening by itself when the window gets focus
        // on a form full of text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hideKeyboard();
        mGlobals = (Globals) getApplication();
        // Must run first: it sets the content view and fills the view fields that setToolbar and
        // every listener below rely on.
        this.setAllFindViewById();
        this.setToolbar();

        // The category text field and the category button both open the same category picker.
        this.mCategoryEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });

        this.mCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });

        this.mDateFromEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports a zero-based month, so 1 is added before padding; month index
                // 2 and day 5 are written as "year-03-05".
                final DatePickerDialog.OnDateSetListener DateSetListener =
                        new DatePickerDialog.OnDateSetListener(){
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                mDateFromEt.setText(year + "-" + Globals.doubleDigitFormat(monthOfYear + 1) + "-" + Globals.doubleDigitFormat(dayOfMonth));
                            }
                        };
                int setYear = 0;
                int setMonth = 0;
                int setDay = 0;
                // An empty field starts the picker at today. Otherwise the saved text is turned
                // back into numbers and the month made zero-based again, so "year-03-05" reopens
                // at month index 2, day 5.
                if(mDateFromEt.getText().toString().equals("")){
                    Calendar calendar = Calendar.getInstance();
                    setYear = calendar.get(Calendar.YEAR);
                    setMonth = calendar.get(Calendar.MONTH);
                    setDay = calendar.get(Calendar.DAY_OF_MONTH);
                }else{
                    String dateFromEditStr = mDateFromEt.getText().toString();

                    int[] date_arr = Globals.getOnlyDate(dateFromEditStr);
                    setYear = date_arr[0];
                    setMonth = date_arr[1] - 1;
                    setDay = date_arr[2];
                }
                datePickerDialog = new DatePickerDialog(
                        SeachActivity.this,
                        DateSetListener,
                        setYear,         //int year,
                        setMonth,     //int monthOfYear,
                        setDay        //int dayOfMonth
                );
                datePickerDialog.show();
            }
        });





        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // Loads the icon list that doPositiveClick indexes into; it has to be filled before any
        // icon pick can arrive.
        mIcon = mGlobals.getDb().getIcon();
        for (int i = 0; i < mIcon.size(); i++) {
            adapter.add(mIcon.get(i).name);
            //データの追加
        }


        mIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachActivity.this.showMarkDialog();
            }
        });



        //アイコンCLEARボタン
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachActivity.this.clear();
            }
        });
        // The icon button and the icon image both open the icon dialog.
        Button iconBtn = (Button) findViewById(R.id.icon);
        iconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeachActivity.this.showMarkDialog();
            }
        });


        // Same picker logic as the from field, reading and writing the to field instead.
        mDateToEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog.OnDateSetListener DateSetListener =
                        new DatePickerDialog.OnDateSetListener(){
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                mDateToEt.setText(year + "-" + Globals.doubleDigitFormat(monthOfYear + 1) + "-" + Globals.doubleDigitFormat(dayOfMonth));
                            }
                        };
                int setYear = 0;
                int setMonth = 0;
                int setDay = 0;
                if(mDateToEt.getText().toString().equals("")){
                    Calendar calendar = Calendar.getInstance();
                    setYear = calendar.get(Calendar.YEAR);
                    setMonth = calendar.get(Calendar.MONTH);
                    setDay = calendar.get(Calendar.DAY_OF_MONTH);
                }else{
                    String dateFromEditStr = mDateToEt.getText().toString();

                    int[] date_arr = Globals.getOnlyDate(dateFromEditStr);
                    setYear = date_arr[0];
                    setMonth = date_arr[1] - 1;
                    setDay = date_arr[2];
                }
                datePickerDialog = new DatePickerDialog(
                        SeachActivity.this,
                        DateSetListener,
                        setYear,         //int year,
                        setMonth,     //int monthOfYear,
                        setDay        //int dayOfMonth
                );
                datePickerDialog.show();
            }
        });


        final Button searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachActivity.this.search();
            }
        });
    }

    private void setAdMob() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }










    public void search() {

        String address = mAddressEt.getText().toString();
        String title = mTitleEt.getText().toString();
        String comment = mCommentEt.getText().toString();
        String from = mDateFromEt.getText().toString();
        String to = mDateToEt.getText().toString();
        String categoryEditStr = mCategoryEt.getText().toString();
        String tel = mTelEt.getText().toString();
        // Drops an id left over from an earlier pick once the category text has been emptied, so 0
        // is sent in that case.
        if(categoryEditStr.equals(""))category_id = 0;


        // Each text field is sent as text, empty when unset, and the two ids are sent as ints, 0
        // and 999 when nothing was chosen.
        Intent intent  = new Intent(getApplicationContext(), SearchResultListActivity.class);

        intent.putExtra("address",address);
        intent.putExtra("title",title);
        intent.putExtra("comment",comment);
        intent.putExtra("from",from);
        intent.putExtra("to",to);
        intent.putExtra("category_id",category_id);
        intent.putExtra("icon_id",icon_id);
        intent.putExtra("tel",tel);

        // REORDER_TO_FRONT brings an existing SearchResultListActivity in this task forward
        // instead of stacking a new one. The history value in the shared Globals records this
        // screen as the one navigated from.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mGlobals.history = "SearchActivity";
        startActivity(intent);

    }


    /**
     * Categories are read from the database on every call. With none, only a toast is shown and no
     * dialog opens. Otherwise the dialog receives the current category text and the list, and a
     * pick comes back through categoryDialogPositiveClick.
     */
    public void showCategoryDialog() {

        final CategoryDialogFragmentList fragment = new CategoryDialogFragmentList();
        fragment.setDialogListener(this);
        final ArrayList<Category> categories = mGlobals.getDb().getCategories();
        if(categories.isEmpty()){
            Toast.makeText(this, getResources().getString(R.string.not_found),Toast.LENGTH_SHORT).show();
        }else {
            final Bundle bundle = new Bundle();
            bundle.putString("category", mCategoryEt.getText().toString());
            bundle.putParcelableArrayList("categories", categories);

            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "gps");
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MapsActivity (reordered to front if it is already in the task), sets history,
        // and finishes this screen before the superclass handles the key. Any other key returns
        // false, leaving it unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,MapsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mGlobals.history = "SearchActivity";
            startActivity(intent);
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_seach, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is consumed with no action. Accept runs search() and clear resets the form, and
        // both of these then fall through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.action_accept) {
            search();
        }
        if (id == R.id.action_clear) {
            clear();
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void categoryDialogPositiveClick(Category category) {
        // Keeps the name shown in the form and the id that search() sends in step.
        mCategoryEt.setText(category.name);
        category_id = category.id;
    }

    @Override
    public void categoryDialogNegativeClick(Category category) {

    }

    /**
     * Restores the start state: empty fields, icon_id 999, category_id 0, and the not_found image
     * with the border frame that doPositiveClick later swaps out.
     */
    private void clear() {

        mTitleEt.setText("");
        mCommentEt.setText("");
        mAddressEt.setText("");
        mDateFromEt.setText("");
        mDateToEt.setText("");
        mCategoryEt.setText("");
        mTelEt.setText("");
        icon_id = 999;
        category_id = 0;
        mIconIv.setImageResource(R.drawable.not_found);
        mIconIv.setBackgroundResource(R.drawable.border);
    }




    private void setAllFindViewById() {
        // The layout is set here, so this has to run before any findViewById elsewhere in the
        // activity.
        setContentView(R.layout.activity_seach);
        this.mTelEt = (EditText) findViewById(R.id.tel);
        this.mCommentEt = (EditText) findViewById(R.id.comment);
        this.mTitleEt = (EditText) findViewById(R.id.title);
        this.mCategoryEt = (EditText) findViewById(R.id.category);
        this.mAddressEt = (EditText) findViewById(R.id.address);
        this.mIconIv = (ImageView) findViewById(R.id.image);
        this.mDateToEt = (EditText) findViewById(R.id.to);
        this.mDateFromEt = (EditText) findViewById(R.id.from);
        this.mClearBtn = (Button) findViewById(R.id.clearBtn);
        this.mCategoryBtn = (Button) findViewById(R.id.categoryBtn);
    }

    private void setToolbar() {


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.search));
        // Makes the toolbar act as the action bar, which is where the items from menu_seach
        // appear.
        setSupportActionBar(toolbar);

    }
}
