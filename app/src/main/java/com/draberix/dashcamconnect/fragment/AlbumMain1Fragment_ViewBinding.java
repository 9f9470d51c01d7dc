/*
 * Assigns AlbumMain1Fragment's tab layout and pager from the inflated layout and clears both on
 * unbind. A missing id or a wrong view type makes the lookup fail. The constructor is marked for
 * the UI thread.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;

public class AlbumMain1Fragment_ViewBinding implements Unbinder {
  private AlbumMain1Fragment target;

  @UiThread
  public AlbumMain1Fragment_ViewBinding(AlbumMain1Fragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind sees a null target and throws IllegalStateException.
    AlbumMain1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
  }
}
