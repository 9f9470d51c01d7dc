/*
 * Looks up AlbumMain0Fragment's tab layout, pager and progress bar in the inflated layout and
 * assigns them to its fields, and unbind nulls them again. findRequiredViewAsType fails when an id
 * is missing or the view has a different type, so the layout and the field types must match.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;

public class AlbumMain0Fragment_ViewBinding implements Unbinder {
  private AlbumMain0Fragment target;

  @UiThread
  public AlbumMain0Fragment_ViewBinding(AlbumMain0Fragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.id_live_progress = Utils.findRequiredViewAsType(source, R.id.id_live_progress, "field 'id_live_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before the fields, so a second unbind throws
    // IllegalStateException.
    AlbumMain0Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.id_live_progress = null;
  }
}
