/*
 * Looks up SetCommonActivity's title bar and RecyclerView by id and assigns them to the activity's
 * @BindView fields. The one-argument constructor searches the window's decor view. unbind clears
 * both fields and throws if it is called a second time.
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

public class SetCommonActivity_ViewBinding implements Unbinder {
  private SetCommonActivity target;

  @UiThread
  public SetCommonActivity_ViewBinding(SetCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCommonActivity_ViewBinding(SetCommonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or the view has another type, and it
    // names the field in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mRecyclerView = null;
  }
}
