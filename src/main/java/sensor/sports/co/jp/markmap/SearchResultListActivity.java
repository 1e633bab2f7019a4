package sensor.sports.co.jp.markmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

/**
 * 検索結果の一覧画面. 一覧の作成と行のタップはレイアウトの SearchListFragment が行います.
 */
public class SearchResultListActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.search_result));
        setSupportActionBar(toolbar);
    }

    // 検索画面から前面に戻された時は新しい検索条件で一覧を作り直させます(SearchListFragment は onStart で getIntent を読みます).
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
