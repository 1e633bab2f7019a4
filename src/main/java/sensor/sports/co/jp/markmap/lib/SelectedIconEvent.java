/*
 * Holds one int position in a public field, set once by the constructor.
 */
package sensor.sports.co.jp.markmap.lib;

/**
 * アイコン選択時に選択位置を通知するイベント.
 */
public class SelectedIconEvent {
    public int position;

    public SelectedIconEvent(int position) {
        this.position = position;
    }
}
