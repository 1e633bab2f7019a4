package sensor.sports.co.jp.markmap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sensor.sports.co.jp.markmap.fragment.SettingsFragment;

/**
 * 設定画面. 結果(変更後の設定)は SettingsFragment が設定します.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
