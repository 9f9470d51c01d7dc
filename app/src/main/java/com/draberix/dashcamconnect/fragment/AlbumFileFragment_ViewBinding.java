/*
 * Binds AlbumFileFragment's grid and menu views from the inflated layout and clears them on
 * unbind. The constructor is marked for the UI thread. findRequiredView fails when either id is
 * missing from the layout.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;

public class AlbumFileFragment_ViewBinding implements Unbinder {
  private AlbumFileFragment target;

  @UiThread
  public AlbumFileFragment_ViewBinding(AlbumFileFragment target, View source) {
    this.target = target;

    target.mStickyGridHeadersGridView = Utils.findRequiredViewAsType(source, R.id.id_head_GridView, "field 'mStickyGridHeadersGridView'", StickyGridHeadersGridView.class);
    target.id_menu_layout = Utils.findRequiredView(source, R.id.id_menu_layout, "field 'id_menu_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFileFragment target = this.target;
    // target is read and nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyGridHeadersGridView = null;
    target.id_menu_layout = null;
  }
}
