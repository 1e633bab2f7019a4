/*
 * Binds MarkEditActivity's layout views to its fields and connects click handlers to its handler
 * methods, in the form ButterKnife generates. inject looks up each id through the Finder on the
 * given source, casts the view into the matching field, and for clickable ids attaches a
 * DebouncingOnClickListener that calls the target method. reset nulls the same fields again. Every
 * lookup is required, so inject must run after the activity's layout has been set.
 */
package sensor.sports.co.jp.markmap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T, so any subclass of MarkEditActivity is bound with these same ids and handlers.
 */
public class MarkEditActivity$$ViewInjector<T extends MarkEditActivity> implements ButterKnife.Injector<T> {
  /**
   * The Finder decides where views are searched, so source is whatever ButterKnife.inject was
   * handed. findRequiredView throws when an id is absent, and the quoted description goes into
   * that error's message. A layout missing any of these ids therefore fails here, during
   * injection, rather than later when a field is first used.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each view is stored in its field or given its
    // listener before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.create_date, "field 'dateEdit' and method '日付をクリック'");
    // castView takes its result type from the field being assigned, so the layout's widget must be
    // assignable to that field's type.
    target.dateEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.create_date, "field 'dateEdit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view p0 is ignored; the handler reads its state straight from target's
        // fields.
        target.日付をクリック();
      }
    });
    // Plain fields with no click handler are only stored, for onCreate to fill and save to read.
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.comment, "field 'commentEdit'");
    target.commentEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.comment, "field 'commentEdit'");
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.title, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.title, "field 'titleEdit'");
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.url, "field 'urlEdit'");
    target.urlEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.url, "field 'urlEdit'");
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.category, "field 'categoryEdit'");
    target.categoryEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.category, "field 'categoryEdit'");
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.tel, "field 'telEdit'");
    target.telEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.tel, "field 'telEdit'");
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.address, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, sensor.sports.co.jp.markmap.R.id.address, "field 'addressEdit'");
    // Each of the three photo fields is both stored and clickable. A tap starts the gallery pick
    // for that field's own slot.
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic1, "field 'picEdit1' and method '写真のエディットテキストをクリック1'");
    target.picEdit1 = finder.castView(view, sensor.sports.co.jp.markmap.R.id.pic1, "field 'picEdit1'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真のエディットテキストをクリック1();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic2, "field 'picEdit2' and method '写真のエディットテキストをクリック2'");
    target.picEdit2 = finder.castView(view, sensor.sports.co.jp.markmap.R.id.pic2, "field 'picEdit2'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真のエディットテキストをクリック2();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic3, "field 'picEdit3' and method '写真のエディットテキストをクリック3'");
    target.picEdit3 = finder.castView(view, sensor.sports.co.jp.markmap.R.id.pic3, "field 'picEdit3'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真のエディットテキストをクリック3();
      }
    });
    // The icon image is both stored and clickable; a tap opens the same icon dialog as the button
    // beside it.
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.icon, "field 'iconImageView' and method 'マーカーをクリック'");
    target.iconImageView = finder.castView(view, sensor.sports.co.jp.markmap.R.id.icon, "field 'iconImageView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.マーカーをクリック();
      }
    });
    // The label checkbox is stored only; save reads its checked state.
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.label, "field 'labelCheck'");
    target.labelCheck = finder.castView(view, sensor.sports.co.jp.markmap.R.id.label, "field 'labelCheck'");
    // From here on the ids are buttons bound to methods only, so the view goes straight to
    // setOnClickListener and no field is assigned.
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.cameraBtn, "method 'カメラを開く'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.カメラを開く();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.saveBtn, "method '保存する'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.保存する();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.categoryBtn, "method 'カテゴリリストダイアログを開く'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.カテゴリリストダイアログを開く();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.markBtn, "method 'マーカーの右側に配置されているボタンをクリック'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.マーカーの右側に配置されているボタンをクリック();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic_clear1, "method '写真クリアボタンをクリック1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真クリアボタンをクリック1();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic_clear2, "method '写真クリアボタンをクリック2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真クリアボタンをクリック2();
      }
    });
    view = finder.findRequiredView(source, sensor.sports.co.jp.markmap.R.id.pic_clear3, "method '写真クリアボタンをクリック3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.写真クリアボタンをクリック3();
      }
    });
  }

  /**
   * Nulls exactly the twelve fields that inject assigned, so the activity no longer holds those
   * views. The click listeners attached in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.dateEdit = null;
    target.commentEdit = null;
    target.titleEdit = null;
    target.urlEdit = null;
    target.categoryEdit = null;
    target.telEdit = null;
    target.addressEdit = null;
    target.picEdit1 = null;
    target.picEdit2 = null;
    target.picEdit3 = null;
    target.iconImageView = null;
    target.labelCheck = null;
  }
}
