/*
 * Connects SetNTKCommonActivity's titlebar and mRecyclerView to their views by id under a source
 * view, the window's decor view by default. A missing view or one of the wrong type throws when
 * binding.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SetNTKCommonActivity_ViewBinding implements Unbinder {
  private SetNTKCommonActivity target;

  @UiThread
  public SetNTKCommonActivity_ViewBinding(SetNTKCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNTKCommonActivity_ViewBinding(SetNTKCommonActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNTKCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mRecyclerView = null;
  }
}
