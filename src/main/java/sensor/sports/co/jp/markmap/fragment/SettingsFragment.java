/*
 * Shows the preference screen defined by R.xml.preference and keeps the summaries and the activity
 * result in step with the stored values. onCreate sets the switches from the default
 * SharedPreferences and fills the summaries for name, mail and map type. While the fragment is
 * resumed, each preference change refreshes the map type summary and replaces the activity result
 * with the current vibration, title, address and map type values.
 */
package sensor.sports.co.jp.markmap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import sensor.sports.co.jp.markmap.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    ListPreference mapTypeList;
    EditTextPreference nameEt, mailEt;
    SwitchPreference animationSw, vibrationSw;
    SwitchPreference isShowAddressSw;
    Boolean isShowAddress;
    Boolean isVibration;
    SwitchPreference isShowTitleSw;
    Boolean isShowTitle;
    SharedPreferences sharedPref;
    int map_type ;
    String[] mapTypeNames;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The map type is stored as a string and parsed into an index into mapTypeNames; "2"
        // selects the third name, and the default "0" selects the first.
        int map_type = Integer.parseInt(sharedPref.getString("map_type","0"));

        mapTypeNames = getResources().getStringArray(R.array.map_type);
        nameEt = (EditTextPreference) findPreference("name");
        mailEt = (EditTextPreference) findPreference("mail");

        animationSw = (SwitchPreference) findPreference("animation");
        vibrationSw = (SwitchPreference) findPreference("vibration");
        isVibration = sharedPref.getBoolean("vibration",true);
        vibrationSw.setChecked(isVibration);


        isShowAddressSw = (SwitchPreference) findPreference("showAddress");
        isShowAddress = sharedPref.getBoolean("showAddress",false);
        isShowAddressSw.setChecked(isShowAddress);

        isShowTitleSw = (SwitchPreference) findPreference("showTitle");
        isShowTitle = sharedPref.getBoolean("showTitle",true);
        isShowTitleSw.setChecked(isShowTitle);

        mapTypeList = (ListPreference) findPreference("map_type");

        // Name and mail show no_regist when unset; these summaries are set only here.
        nameEt.setSummary(sharedPref.getString("name",getString(R.string.no_regist)));
        mailEt.setSummary(sharedPref.getString("mail",getString(R.string.no_regist)));
        mapTypeList.setSummary(mapTypeNames[map_type]);


    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        // Parsed again on every change, whichever key changed.
        map_type = Integer.parseInt(sharedPreferences.getString("map_type","0"));
        mapTypeList.setSummary(mapTypeNames[map_type]);

        //変更後の設定を呼び出し元のアクティビティに返す
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("vibration",sharedPreferences.getBoolean("vibration",true));
        bundle.putBoolean("showTitle",sharedPreferences.getBoolean("showTitle",true));
        bundle.putBoolean("showAddress",sharedPreferences.getBoolean("showAddress",true));

        bundle.putString("map_type",String.valueOf(map_type));
        data.putExtras(bundle);
        // Each call replaces the pending result, so the calling activity receives the values as of
        // the last change.
        getActivity().setResult(Activity.RESULT_OK, data);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so changes made while paused update
        // neither the summary nor the result.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
