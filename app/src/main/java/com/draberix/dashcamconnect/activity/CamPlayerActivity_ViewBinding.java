/*
 * Connects CamPlayerActivity's annotated fields to views in its layout and routes clicks on the
 * video view and the four control buttons to onViewClick, undoing all of it in unbind. The
 * one-argument constructor searches from the window's decor view. The two-argument one does the
 * lookups and fails through Utils when a required view is missing or has the wrong type. Clicks
 * pass through DebouncingOnClickListener, which drops rapid repeats. The five saved click views
 * are kept so unbind can detach their listeners.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.videolan.vlc.VlcVideoView;

public class CamPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; cleared in unbind, and a null value marks the bindings as already
   * released.
   */
  private CamPlayerActivity target;

  /**
   * Views carrying click listeners, saved so unbind can remove them.
   */
  private View vlcVideoViewClickView;
  private View btnLeftClickView;
  private View btnPlayStateClickView;
  private View btnRightClickView;
  private View btnFullScreenClickView;

  @UiThread
  public CamPlayerActivity_ViewBinding(CamPlayerActivity target) {
    // Uses the whole window's decor view as the search root, so every id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CamPlayerActivity_ViewBinding(final CamPlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view is
    // not a CommonTitleBar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    // The video view is both a field and a click source, so it is found once, cast for the field
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.id_vlc_video_view, "field 'vlcVideoView' and method 'onViewClick'");
    target.vlcVideoView = Utils.castView(view, R.id.id_vlc_video_view, "field 'vlcVideoView'", VlcVideoView.class);
    vlcVideoViewClickView = view;
    // Each listener forwards the clicked view to onViewClick, which chooses its action by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.id_progressBar = Utils.findRequiredViewAsType(source, R.id.id_progressBar, "field 'id_progressBar'", ProgressBar.class);
    target.id_media_controls_layout = Utils.findRequiredViewAsType(source, R.id.id_media_controls_layout, "field 'id_media_controls_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_btn_left, "field 'id_btn_left' and method 'onViewClick'");
    target.id_btn_left = Utils.castView(view, R.id.id_btn_left, "field 'id_btn_left'", ImageButton.class);
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_play_state, "field 'id_btn_play_state' and method 'onViewClick'");
    target.id_btn_play_state = Utils.castView(view, R.id.id_btn_play_state, "field 'id_btn_play_state'", ImageButton.class);
    btnPlayStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_right, "field 'id_btn_right' and method 'onViewClick'");
    target.id_btn_right = Utils.castView(view, R.id.id_btn_right, "field 'id_btn_right'", ImageButton.class);
    btnRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.id_tv_position = Utils.findRequiredViewAsType(source, R.id.id_tv_position, "field 'id_tv_position'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.id_seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.id_btn_full_screen, "field 'id_btn_full_screen' and method 'onViewClick'");
    target.id_btn_full_screen = Utils.castView(view, R.id.id_btn_full_screen, "field 'id_btn_full_screen'", ImageButton.class);
    btnFullScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.id_tv_duration = Utils.findRequiredViewAsType(source, R.id.id_tv_duration, "field 'id_tv_duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CamPlayerActivity target = this.target;
    // A second unbind throws rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.titlebar = null;
    target.vlcVideoView = null;
    target.id_progressBar = null;
    target.id_media_controls_layout = null;
    target.id_btn_left = null;
    target.id_btn_play_state = null;
    target.id_btn_right = null;
    target.id_tv_position = null;
    target.mSeekBar = null;
    target.id_btn_full_screen = null;
    target.id_tv_duration = null;

    // Listeners capture target, so they are detached before the saved views are dropped.
    vlcVideoViewClickView.setOnClickListener(null);
    vlcVideoViewClickView = null;
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    btnPlayStateClickView.setOnClickListener(null);
    btnPlayStateClickView = null;
    btnRightClickView.setOnClickListener(null);
    btnRightClickView = null;
    btnFullScreenClickView.setOnClickListener(null);
    btnFullScreenClickView = null;
  }
}
