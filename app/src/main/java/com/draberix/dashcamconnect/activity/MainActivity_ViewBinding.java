/*
 * Fills MainActivity's bottom bar, pager, menu layout and two text fields from the window's view
 * tree, and sends taps on the delete text to the activity's onViewClicked. Only the delete view
 * gets a listener. That view is kept in a field so unbind can remove the listener after clearing
 * the target's fields. Calling unbind twice throws.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.draberix.dashcamconnect.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can detach the delete view's click listener.
     */
    private View view7f0800cd;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type than the one named, makes binding fail at once
        // with the field name in the message.
        target.mBottomNavigationViewEx = Utils.findRequiredViewAsType(source, R.id.id_bottom_navigation, "field 'mBottomNavigationViewEx'", BottomNavigationViewEx.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.id_menu_layout = Utils.findRequiredViewAsType(source, R.id.id_menu_layout, "field 'id_menu_layout'", RelativeLayout.class);
        target.id_tv_download = Utils.findRequiredViewAsType(source, R.id.id_tv_download, "field 'id_tv_download'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_tv_delete, "field 'id_tv_delete' and method 'onViewClicked'");
        target.id_tv_delete = Utils.castView(view, R.id.id_tv_delete, "field 'id_tv_delete'", TextView.class);
        view7f0800cd = view;
        // Debounced, so a rapid double tap on delete calls onViewClicked once.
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
        MainActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomNavigationViewEx = null;
        target.viewPager = null;
        target.id_menu_layout = null;
        target.id_tv_download = null;
        target.id_tv_delete = null;

        view7f0800cd.setOnClickListener(null);
        view7f0800cd = null;
    }
}
