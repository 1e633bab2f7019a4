/*
 * Five distinct int constants, 0 through 4, each naming one sort key for callers to compare
 * against.
 */
package sensor.sports.co.jp.markmap.lib;

/**
 * ソートする対象を表す定数クラス
 * タイトル、日付、アイコン、カテゴリー、IDの各項目を指定する
 */
public class SortOptions {
    public static final int TITLE = 0;
    public static final int DATE = 1;
    public static final int ICON = 2;
    public static final int CATEGORY = 3;
    public static final int ID = 4;
}
