/*
 * Binds the local album page's grid, empty-files layout, menu container, delete and download
 * buttons, and refresh layout into the fragment's fields. Only the delete button gets a click
 * listener, which forwards taps to onViewClicked. The constructor runs on the UI thread once the
 * layout exists. unbind nulls every field and detaches the delete listener, and a second call
 * throws because the target has already been cleared.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public class AlbumChild1Fragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the bindings as cleared.
   */
  private AlbumChild1Fragment target;

  /**
   * Kept so that unbind can detach the delete button's listener.
   */
  private View view2131296457;

  @UiThread
  public AlbumChild1Fragment_ViewBinding(final AlbumChild1Fragment target, View source) {
    this.target = target;

    View view;
    target.mStickyGridHeadersGridView = Utils.findRequiredViewAsType(source, R.id.id_head_GridView, "field 'mStickyGridHeadersGridView'", StickyGridHeadersGridView.class);
    target.id_no_files_layout = Utils.findRequiredViewAsType(source, R.id.id_no_files_layout, "field 'id_no_files_layout'", RelativeLayout.class);
    target.id_menu_layout = Utils.findRequiredView(source, R.id.id_menu_layout, "field 'id_menu_layout'");
    // The lookup fails with an exception naming both the field and onViewClicked if the view is
    // missing.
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
    // The download button is bound without any listener, so its taps do nothing here.
    target.id_tv_download = Utils.findRequiredViewAsType(source, R.id.id_tv_download, "field 'id_tv_download'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumChild1Fragment target = this.target;
    // A repeated unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyGridHeadersGridView = null;
    target.id_no_files_layout = null;
    target.id_menu_layout = null;
    target.id_tv_delete = null;
    target.id_tv_download = null;
    target.smartRefreshLayout = null;

    // Detaching the listener drops the view's reference to the fragment.
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
  }
}
