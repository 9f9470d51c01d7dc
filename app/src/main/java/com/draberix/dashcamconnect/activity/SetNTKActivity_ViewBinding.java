/*
 * Connects SetNTKActivity's titlebar and mRecyclerView fields to their views, looked up by id
 * under the given source view. The one-argument constructor uses the window's decor view as that
 * source. unbind clears both fields.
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

public class SetNTKActivity_ViewBinding implements Unbinder {
  private SetNTKActivity target;

  @UiThread
  public SetNTKActivity_ViewBinding(SetNTKActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNTKActivity_ViewBinding(SetNTKActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNTKActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mRecyclerView = null;
  }
}
