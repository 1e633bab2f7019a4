/*
 * Binds the activity's layout views to its fields and wires their click handlers. Each id is
 * looked up as required, so a layout without one of these ids fails here instead of leaving a null
 * field. Views that have both a field and a handler are cast and stored, then given a
 * DebouncingOnClickListener that forwards to the matching activity method. Buttons that have only
 * a handler are never stored. reset nulls the stored fields but leaves the listeners on the views.
 */
package sensor.sports.co.jp.markmap;

import android.view.View;

import butterknife.ButterKnife;

public class IntentActionSendActivity$$ViewInjector<T extends sensor.sports.co.jp.markmap.IntentActionSendActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the field in the error raised when the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.create_date, "field 'dateEdit'");
    target.dateEdit = finder.castView(view, R.id.create_date, "field 'dateEdit'");
    // pic1 is both stored and clickable, and a tap runs 写真をクリック1; pic2 and pic3 below follow the
    // same pattern with their own methods.
    view = finder.findRequiredView(source, R.id.pic1, "field 'picEditText1' and method '写真をクリック1'");
    target.picEditText1 = finder.castView(view, R.id.pic1, "field 'picEditText1'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真をクリック1();
        }
      });
    view = finder.findRequiredView(source, R.id.pic2, "field 'picEditText2' and method '写真をクリック2'");
    target.picEditText2 = finder.castView(view, R.id.pic2, "field 'picEditText2'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真をクリック2();
        }
      });
    view = finder.findRequiredView(source, R.id.pic3, "field 'picEditText3' and method '写真をクリック3'");
    target.picEditText3 = finder.castView(view, R.id.pic3, "field 'picEditText3'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真をクリック3();
        }
      });
    view = finder.findRequiredView(source, R.id.tel, "field 'telEdit'");
    target.telEdit = finder.castView(view, R.id.tel, "field 'telEdit'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentEdit'");
    target.commentEdit = finder.castView(view, R.id.comment, "field 'commentEdit'");
    view = finder.findRequiredView(source, R.id.category, "field 'categoryEdit'");
    target.categoryEdit = finder.castView(view, R.id.category, "field 'categoryEdit'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.address, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, R.id.title, "field 'titleEdit'");
    view = finder.findRequiredView(source, R.id.url, "field 'urlEdit'");
    target.urlEdit = finder.castView(view, R.id.url, "field 'urlEdit'");
    // The icon image and the markBtn button further down reach the same icon dialog in the
    // activity through two separate methods.
    view = finder.findRequiredView(source, R.id.icon, "field 'iconImageView' and method 'アイコンをクリック'");
    target.iconImageView = finder.castView(view, R.id.icon, "field 'iconImageView'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.アイコンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.label, "field 'labelCheck'");
    target.labelCheck = finder.castView(view, R.id.label, "field 'labelCheck'");
    // From here on the views only get handlers; no field keeps them, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.pic_clear1, "method '写真クリアボタンをクリック1'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真クリアボタンをクリック1();
        }
      });
    view = finder.findRequiredView(source, R.id.pic_clear2, "method '写真クリアボタンをクリック2'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真クリアボタンをクリック2();
        }
      });
    view = finder.findRequiredView(source, R.id.pic_clear3, "method '写真クリアボタンをクリック3'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.写真クリアボタンをクリック3();
        }
      });
    view = finder.findRequiredView(source, R.id.cameraBtn, "method 'カメラボタンをクリック'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.カメラボタンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.markBtn, "method 'アイコンボタンをクリック'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.アイコンボタンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.categoryBtn, "method 'カテゴリ選択ボタンをクリック'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.カテゴリ選択ボタンをクリック();
        }
      });
    // saveBtn leads to the same save path as the action_save menu item in the activity.
    view = finder.findRequiredView(source, R.id.saveBtn, "method '保存ボタンをクリック'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.保存ボタンをクリック();
        }
      });
  }

  /**
   * Clears only the twelve fields assigned in inject; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.dateEdit = null;
    target.picEditText1 = null;
    target.picEditText2 = null;
    target.picEditText3 = null;
    target.telEdit = null;
    target.commentEdit = null;
    target.categoryEdit = null;
    target.addressEdit = null;
    target.titleEdit = null;
    target.urlEdit = null;
    target.iconImageView = null;
    target.labelCheck = null;
  }
}
