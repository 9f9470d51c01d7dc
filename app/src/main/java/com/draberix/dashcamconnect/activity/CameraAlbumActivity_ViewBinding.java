/*
 * Connects CameraAlbumActivity to its layout. The constructor looks up each view by id under the
 * given root, casts it and stores it in the activity's field. It also attaches click listeners to
 * the five views that onViewClicked handles, and keeps those views here so unbind can detach the
 * listeners. unbind may run only once after construction, and it clears both the activity's fields
 * and the listeners.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;

public class CameraAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  private CameraAlbumActivity target;

  /**
   * Kept, like the four view fields below, only so unbind can remove the click listener set in the
   * constructor.
   */
  private View idBtnBackView;

  private View idTvEditorView;

  private View idImgSelectView;

  private View radioButtonOneView;

  private View radioButtonTwoView;

  @UiThread
  public CameraAlbumActivity_ViewBinding(CameraAlbumActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraAlbumActivity_ViewBinding(final CameraAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the message text names the field and
    // method for that error. The same find, cast, keep and listen sequence repeats for each
    // clickable view.
    view = Utils.findRequiredView(source, R.id.id_btn_back, "field 'id_btn_back' and method 'onViewClicked'");
    target.id_btn_back = Utils.castView(view, R.id.id_btn_back, "field 'id_btn_back'", ImageButton.class);
    idBtnBackView = view;
    // Clicks go through DebouncingOnClickListener, which passes the clicked view to onViewClicked,
    // where the id switch picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_editor, "field 'id_tv_editor' and method 'onViewClicked'");
    target.id_tv_editor = Utils.castView(view, R.id.id_tv_editor, "field 'id_tv_editor'", TextView.class);
    idTvEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_select, "field 'id_img_select' and method 'onViewClicked'");
    target.id_img_select = Utils.castView(view, R.id.id_img_select, "field 'id_img_select'", ImageButton.class);
    idImgSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonOne, "field 'radioButtonOne' and method 'onViewClicked'");
    target.radioButtonOne = Utils.castView(view, R.id.radioButtonOne, "field 'radioButtonOne'", RadioButton.class);
    radioButtonOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonTwo, "field 'radioButtonTwo' and method 'onViewClicked'");
    target.radioButtonTwo = Utils.castView(view, R.id.radioButtonTwo, "field 'radioButtonTwo'", RadioButton.class);
    radioButtonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no click listener, so each is found and cast in a single step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_main_viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.id_segmented_layout = Utils.findRequiredViewAsType(source, R.id.id_segmented_layout, "field 'id_segmented_layout'", LinearLayout.class);
    target.id_btn_segmented_cover = Utils.findRequiredViewAsType(source, R.id.id_btn_segmented_cover, "field 'id_btn_segmented_cover'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraAlbumActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.id_btn_back = null;
    target.id_tv_editor = null;
    target.id_img_select = null;
    target.radioButtonOne = null;
    target.radioButtonTwo = null;
    target.mViewPager = null;
    target.id_segmented_layout = null;
    target.id_btn_segmented_cover = null;

    // Listeners are removed before the kept views are released, so later clicks no longer reach
    // onViewClicked.
    idBtnBackView.setOnClickListener(null);
    idBtnBackView = null;
    idTvEditorView.setOnClickListener(null);
    idTvEditorView = null;
    idImgSelectView.setOnClickListener(null);
    idImgSelectView = null;
    radioButtonOneView.setOnClickListener(null);
    radioButtonOneView = null;
    radioButtonTwoView.setOnClickListener(null);
    radioButtonTwoView = null;
  }
}
