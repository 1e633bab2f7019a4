/*
 * Saves and restores the activity's two @State fields, 新規マーカーの経度緯度 and 受信文字列, in an Android Bundle
 * under keys made from the helper's prefix plus each field name. Both methods also call the
 * superclass injector for any inherited state.
 */
package sensor.sports.co.jp.markmap;

// Generated code from Icepick. Do not modify!
public class IntentActionSendActivity$$Icepick<T extends sensor.sports.co.jp.markmap.IntentActionSendActivity> extends icepick.Injector.Object<T> {
  private static final java.util.Map<java.lang.String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<java.lang.String, icepick.Bundler<?>>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("sensor.sports.co.jp.markmap.IntentActionSendActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, android.os.Bundle state) {
    // A null Bundle means a fresh launch, so both fields keep their initial values.
    if (state == null) {
      return;
    }
    target.新規マーカーの経度緯度 = H.getParcelable(state, "新規マーカーの経度緯度");
    target.受信文字列 = H.getString(state, "受信文字列");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "新規マーカーの経度緯度", target.新規マーカーの経度緯度);
    H.putString(state, "受信文字列", target.受信文字列);
  }
}
