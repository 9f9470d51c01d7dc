/*
 * Connects ConnectionActivity's title bar, enter button and GIF view to its fields by id. No click
 * listeners are attached, so unbind only clears the fields.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import pl.droidsonroids.gif.GifImageView;

public class ConnectionActivity_ViewBinding implements Unbinder {
  private ConnectionActivity target;

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.id_btn_enter_dvr = Utils.findRequiredViewAsType(source, R.id.id_btn_enter_dvr, "field 'id_btn_enter_dvr'", Button.class);
    target.id_img_connect = Utils.findRequiredViewAsType(source, R.id.id_img_connect, "field 'id_img_connect'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.id_btn_enter_dvr = null;
    target.id_img_connect = null;
  }
}
