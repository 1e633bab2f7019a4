package sensor.sports.co.jp.markmap.listener;

import java.util.EventListener;

import sensor.sports.co.jp.markmap.lib.Category;

/**
 * カテゴリーの選択リスナー
 */
public interface CategoryDialogListener extends EventListener {

    // YESボタンが押されたときの処理
    void categoryDialogPositiveClick(Category category);

    // NOボタンが押されたときの処理
    void categoryDialogNegativeClick(Category category);
}
