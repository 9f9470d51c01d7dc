/*
 * Wires a ConnectFragment to its layout: the constructor looks up the required connect button,
 * stores it in the fragment's id_btn_connect field and sends its clicks, debounced, to
 * onViewClicked. unbind undoes both, and it may run only once.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;

public class ConnectFragment_ViewBinding implements Unbinder {
  private ConnectFragment target;

  /**
   * The button is kept here as well, so unbind can still remove its listener after clearing the
   * fragment's field.
   */
  private View id_btn_connectView;

  @UiThread
  public ConnectFragment_ViewBinding(final ConnectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_btn_connect, "field 'id_btn_connect' and method 'onViewClicked'");
    target.id_btn_connect = Utils.castView(view, R.id.id_btn_connect, "field 'id_btn_connect'", Button.class);
    id_btn_connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectFragment target = this.target;
    // A second unbind finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_btn_connect = null;

    id_btn_connectView.setOnClickListener(null);
    id_btn_connectView = null;
  }
}
