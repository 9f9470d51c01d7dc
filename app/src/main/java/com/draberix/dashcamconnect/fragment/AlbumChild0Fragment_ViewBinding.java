/*
 * Binds the album page's grid, refresh layout, menu container and two text buttons from the
 * inflated layout into the fragment's fields. It also sends taps on the delete and download
 * buttons to the fragment's onViewClicked. The constructor runs on the UI thread once the layout
 * exists. It keeps each clickable view so that unbind can later clear every field and detach both
 * listeners. Calling unbind a second time throws, because the target reference has already been
 * cleared.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public class AlbumChild0Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private AlbumChild0Fragment target;

  /**
   * Kept only so that unbind can remove the click listener this constructor installs.
   */
  private View view2131296457;

  private View view2131296458;

  @UiThread
  public AlbumChild0Fragment_ViewBinding(final AlbumChild0Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.mStickyGridHeadersGridView = Utils.findRequiredViewAsType(source, R.id.id_head_GridView, "field 'mStickyGridHeadersGridView'", StickyGridHeadersGridView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.id_menu_layout = Utils.findRequiredView(source, R.id.id_menu_layout, "field 'id_menu_layout'");
    // The description names both the field and the method, so a lookup failure points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.id_tv_delete, "field 'id_tv_delete' and method 'onViewClicked'");
    target.id_tv_delete = Utils.castView(view, R.id.id_tv_delete, "field 'id_tv_delete'", TextView.class);
    view2131296457 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_download, "field 'id_tv_download' and method 'onViewClicked'");
    target.id_tv_download = Utils.castView(view, R.id.id_tv_download, "field 'id_tv_download'", TextView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumChild0Fragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyGridHeadersGridView = null;
    target.smartRefreshLayout = null;
    target.id_menu_layout = null;
    target.id_tv_delete = null;
    target.id_tv_download = null;

    // Detaching the listener drops the view's reference to the fragment through the anonymous
    // listener.
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
  }
}
