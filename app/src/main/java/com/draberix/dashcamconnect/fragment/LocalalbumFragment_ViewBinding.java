/*
 * Wires a LocalalbumFragment to its layout: the constructor fills the fragment's seven view fields
 * from the source view and sends debounced clicks on the title, editor and select-all views to
 * onViewClicked, which tells them apart by id. unbind clears those fields and removes the three
 * listeners; a second call throws.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocalalbumFragment_ViewBinding implements Unbinder {
  private LocalalbumFragment target;

  /**
   * These three views are kept here as well, so unbind can still remove their listeners after
   * clearing the fragment's fields.
   */
  private View id_tv_titleView;

  private View id_tv_editorView;

  private View id_img_selectView;

  @UiThread
  public LocalalbumFragment_ViewBinding(final LocalalbumFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if an id is missing from the layout, binding fails with the quoted
    // field description.
    target.id_album_layout = Utils.findRequiredView(source, R.id.id_album_layout, "field 'id_album_layout'");
    target.id_no_files_layout = Utils.findRequiredViewAsType(source, R.id.id_no_files_layout, "field 'id_no_files_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title' and method 'onViewClicked'");
    target.id_tv_title = Utils.castView(view, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
    id_tv_titleView = view;
    // With ButterKnife's debouncing listener, a click that arrives while an earlier click is still
    // pending is dropped, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_editor, "field 'id_tv_editor' and method 'onViewClicked'");
    target.id_tv_editor = Utils.castView(view, R.id.id_tv_editor, "field 'id_tv_editor'", TextView.class);
    id_tv_editorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_select, "field 'id_img_select' and method 'onViewClicked'");
    target.id_img_select = Utils.castView(view, R.id.id_img_select, "field 'id_img_select'", ImageButton.class);
    id_img_selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mStickyGridHeadersGridView = Utils.findRequiredViewAsType(source, R.id.id_head_GridView, "field 'mStickyGridHeadersGridView'", StickyGridHeadersGridView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalalbumFragment target = this.target;
    // Throws on a second call, so the owner must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_album_layout = null;
    target.id_no_files_layout = null;
    target.id_tv_title = null;
    target.id_tv_editor = null;
    target.id_img_select = null;
    target.mStickyGridHeadersGridView = null;
    target.smartRefreshLayout = null;

    // Removing the listeners stops the views from calling back into the unbound fragment.
    id_tv_titleView.setOnClickListener(null);
    id_tv_titleView = null;
    id_tv_editorView.setOnClickListener(null);
    id_tv_editorView = null;
    id_img_selectView.setOnClickListener(null);
    id_img_selectView = null;
  }
}
