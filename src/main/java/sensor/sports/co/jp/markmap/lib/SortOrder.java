package sensor.sports.co.jp.markmap.lib;

/**
 * ソート順を表す定数クラス SortOrder
 * 昇順 or 降順を指定する
 */
public class SortOrder {
    //昇順
    public static final int ASC = 0;
    //降順
    public static final int DESC = 1;
}
