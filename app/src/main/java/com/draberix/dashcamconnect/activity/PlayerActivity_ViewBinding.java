/*
 * Connects PlayerActivity's fifteen annotated view fields to views found by id under a root view.
 * It also gives the nine views in its @OnClick list debounced click listeners, each forwarding to
 * onViewClick, whose switch tells them apart by id. unbind reverses this: it nulls every field,
 * removes every listener, and may run only once.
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

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PlayerActivity target;

  /**
   * One reference per clickable view, kept so unbind can detach its listener even after the
   * activity's field is nulled.
   */
  private View vlcVideoViewClickable;
  private View idBtnLastClickable;
  private View idBtnLeftClickable;
  private View idBtnPlayStateClickable;
  private View idBtnRightClickable;
  private View idBtnNextClickable;
  private View idBtnFullScreenClickable;
  private View idVideoScreenshotsClickable;
  private View idVideoClipClickable;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Searches the window's decor view, so the content layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    // Stored first so unbind can later find the activity and clear it.
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message, so a layout change fails at bind time rather than later as a null
    // field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    // The video view is both a bound field and a click target; onViewClick uses its taps to show
    // or hide the bottom controls in full screen.
    view = Utils.findRequiredView(source, R.id.id_vlc_video_view, "field 'vlcVideoView' and method 'onViewClick'");
    target.vlcVideoView = Utils.castView(view, R.id.id_vlc_video_view, "field 'vlcVideoView'", VlcVideoView.class);
    vlcVideoViewClickable = view;
    // The debouncing listener ignores further taps that arrive right after an accepted one, so a
    // quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The progress bar and controls layout are bound as fields only, with no listener.
    target.id_progressBar = Utils.findRequiredViewAsType(source, R.id.id_progressBar, "field 'id_progressBar'", ProgressBar.class);
    target.id_media_controls_layout = Utils.findRequiredViewAsType(source, R.id.id_media_controls_layout, "field 'id_media_controls_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_btn_last, "field 'id_btn_last' and method 'onViewClick'");
    target.id_btn_last = Utils.castView(view, R.id.id_btn_last, "field 'id_btn_last'", ImageButton.class);
    idBtnLastClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_left, "field 'id_btn_left' and method 'onViewClick'");
    target.id_btn_left = Utils.castView(view, R.id.id_btn_left, "field 'id_btn_left'", ImageButton.class);
    idBtnLeftClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_play_state, "field 'id_btn_play_state' and method 'onViewClick'");
    target.id_btn_play_state = Utils.castView(view, R.id.id_btn_play_state, "field 'id_btn_play_state'", ImageButton.class);
    idBtnPlayStateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_right, "field 'id_btn_right' and method 'onViewClick'");
    target.id_btn_right = Utils.castView(view, R.id.id_btn_right, "field 'id_btn_right'", ImageButton.class);
    idBtnRightClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_next, "field 'id_btn_next' and method 'onViewClick'");
    target.id_btn_next = Utils.castView(view, R.id.id_btn_next, "field 'id_btn_next'", ImageButton.class);
    idBtnNextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The position text and seek bar are plain fields; the activity sets the seek bar's change
    // listener itself in initControls.
    target.id_tv_position = Utils.findRequiredViewAsType(source, R.id.id_tv_position, "field 'id_tv_position'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.id_seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.id_btn_full_screen, "field 'id_btn_full_screen' and method 'onViewClick'");
    target.id_btn_full_screen = Utils.castView(view, R.id.id_btn_full_screen, "field 'id_btn_full_screen'", ImageButton.class);
    idBtnFullScreenClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.id_tv_duration = Utils.findRequiredViewAsType(source, R.id.id_tv_duration, "field 'id_tv_duration'", TextView.class);
    // The field name differs from the id here, so the description names icon_video_screenshots.
    view = Utils.findRequiredView(source, R.id.id_video_screenshots, "field 'icon_video_screenshots' and method 'onViewClick'");
    target.icon_video_screenshots = Utils.castView(view, R.id.id_video_screenshots, "field 'icon_video_screenshots'", ImageButton.class);
    idVideoScreenshotsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Last clickable view; its id must appear in onViewClick's switch for the tap to do anything.
    view = Utils.findRequiredView(source, R.id.id_video_clip, "field 'id_video_clip' and method 'onViewClick'");
    target.id_video_clip = Utils.castView(view, R.id.id_video_clip, "field 'id_video_clip'", ImageButton.class);
    idVideoClipClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // Rejects a second unbind before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind hit the check above.
    this.target = null;

    // Every bound field is nulled so the activity holds no views after unbind.
    target.titlebar = null;
    target.vlcVideoView = null;
    target.id_progressBar = null;
    target.id_media_controls_layout = null;
    target.id_btn_last = null;
    target.id_btn_left = null;
    target.id_btn_play_state = null;
    target.id_btn_right = null;
    target.id_btn_next = null;
    target.id_tv_position = null;
    target.mSeekBar = null;
    target.id_btn_full_screen = null;
    target.id_tv_duration = null;
    target.icon_video_screenshots = null;
    target.id_video_clip = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    vlcVideoViewClickable.setOnClickListener(null);
    vlcVideoViewClickable = null;
    idBtnLastClickable.setOnClickListener(null);
    idBtnLastClickable = null;
    idBtnLeftClickable.setOnClickListener(null);
    idBtnLeftClickable = null;
    idBtnPlayStateClickable.setOnClickListener(null);
    idBtnPlayStateClickable = null;
    idBtnRightClickable.setOnClickListener(null);
    idBtnRightClickable = null;
    idBtnNextClickable.setOnClickListener(null);
    idBtnNextClickable = null;
    idBtnFullScreenClickable.setOnClickListener(null);
    idBtnFullScreenClickable = null;
    idVideoScreenshotsClickable.setOnClickListener(null);
    idVideoScreenshotsClickable = null;
    idVideoClipClickable.setOnClickListener(null);
    idVideoClipClickable = null;
  }
}
