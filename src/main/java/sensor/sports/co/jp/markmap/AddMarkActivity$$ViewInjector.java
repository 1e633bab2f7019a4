/*
 * Binds the views of AddMarkActivity's layout to its fields and click handlers for ButterKnife.
 * inject looks up each id in the source, casts the view to the field's declared type and stores it
 * on the target. For clickable ids it also attaches a DebouncingOnClickListener that forwards to
 * the matching method on the activity. The activity's ButterKnife.inject call in onCreate drives
 * inject after setContentView, so every id already exists; reset later clears the stored field
 * references.
 */
package sensor.sports.co.jp.markmap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by AddMarkActivity, so the injector reaches the activity's fields and handler
 * methods directly; those members therefore cannot be private in the activity.
 */
public class AddMarkActivity$$ViewInjector<T extends AddMarkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted
    // description only feeds that failure message, so every id listed here must exist in
    // activity_add_mark.
    view = finder.findRequiredView(source, R.id.create_date, "field 'dateEdit'");
    target.dateEdit = finder.castView(view, R.id.create_date, "field 'dateEdit'");
    // pic1 is both a field and a click target: the same view object is stored, then given a
    // listener, so tapping the photo field runs 写真をクリック1, which opens the gallery, instead of only
    // editing text.
    view = finder.findRequiredView(source, R.id.pic1, "field 'picEditText1' and method '写真をクリック1'");
    target.picEditText1 = finder.castView(view, R.id.pic1, "field 'picEditText1'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap triggers the handler once rather than opening two galleries or dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.写真をクリック1();
        }
      });
    view = finder.findRequiredView(source, R.id.pic2, "field 'picEditText2' and method '写真をクリック2'");
    target.picEditText2 = finder.castView(view, R.id.pic2, "field 'picEditText2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.写真をクリック2();
        }
      });
    view = finder.findRequiredView(source, R.id.pic3, "field 'picEditText3' and method '写真をクリック3'");
    target.picEditText3 = finder.castView(view, R.id.pic3, "field 'picEditText3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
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
    // The icon preview works like the photo fields: it is stored as iconImageView and its click
    // runs アイコンをクリック, which opens the same icon dialog as the mark button.
    view = finder.findRequiredView(source, R.id.icon, "field 'iconImageView' and method 'アイコンをクリック'");
    target.iconImageView = finder.castView(view, R.id.icon, "field 'iconImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.アイコンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.label, "field 'labelCheck'");
    target.labelCheck = finder.castView(view, R.id.label, "field 'labelCheck'");
    // The clear, camera, icon, category and save buttons are bound only for clicks; no field holds
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.pic_clear1, "method '写真クリアボタンをクリック1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.写真クリアボタンをクリック1();
        }
      });
    view = finder.findRequiredView(source, R.id.pic_clear2, "method '写真クリアボタンをクリック2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.写真クリアボタンをクリック2();
        }
      });
    view = finder.findRequiredView(source, R.id.pic_clear3, "method '写真クリアボタンをクリック3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.写真クリアボタンをクリック3();
        }
      });
    view = finder.findRequiredView(source, R.id.cameraBtn, "method 'カメラボタンをクリック'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.カメラボタンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.markBtn, "method 'アイコンボタンをクリック'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.アイコンボタンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.categoryBtn, "method 'カテゴリ選択ボタンをクリック'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.カテゴリ選択ボタンをクリック();
        }
      });
    view = finder.findRequiredView(source, R.id.saveBtn, "method '保存ボタンをクリック'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.保存ボタンをクリック();
        }
      });
  }

  /**
   * reset nulls only the twelve view fields; the click listeners attached in inject stay on the
   * views.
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
