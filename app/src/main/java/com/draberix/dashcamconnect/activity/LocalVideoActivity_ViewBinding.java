/*
 * Wires LocalVideoActivity's view fields to views in its window and sends taps on the back button,
 * the select-all text and the editor text to the activity's one onViewClicked handler. The
 * constructor looks up each required view by id and stores it in the target's fields. It keeps the
 * three clickable views in its own fields so unbind can detach their listeners. unbind is meant to
 * run once after construction: it clears the target's fields and the listeners, and a second call
 * throws.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;

public class LocalVideoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private LocalVideoActivity target;

    /**
     * The three clickable views are kept only so unbind can remove their click listeners.
     */
    private View view7f0800ef;
    private View view7f0800f2;
    private View view7f0800f3;

    @UiThread
    public LocalVideoActivity_ViewBinding(LocalVideoActivity target) {
        // Searches from the window's decor view, so every id below must exist somewhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalVideoActivity_ViewBinding(final LocalVideoActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call fails with a message naming the field if the id is absent. A
        // layout that drops one of these ids therefore fails at binding time, not at first use.
        target.id_album_layout = Utils.findRequiredView(source, R.id.id_album_layout, "field 'id_album_layout'");
        target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_btn_back, "field 'id_btn_back' and method 'onViewClicked'");
        target.id_btn_back = Utils.castView(view, R.id.id_btn_back, "field 'id_btn_back'", ImageButton.class);
        view7f0800ef = view;
        // DebouncingOnClickListener drops a click that comes while an earlier debounced click is
        // still pending, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // All three listeners call the same onViewClicked, so the activity must tell the views
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.id_tv_all_select, "field 'id_tv_all_select' and method 'onViewClicked'");
        target.id_tv_all_select = Utils.castView(view, R.id.id_tv_all_select, "field 'id_tv_all_select'", TextView.class);
        view7f0800f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_editor, "field 'id_tv_editor' and method 'onViewClicked'");
        target.id_tv_editor = Utils.castView(view, R.id.id_tv_editor, "field 'id_tv_editor'", TextView.class);
        view7f0800f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoActivity target = this.target;
        // The target is cleared before anything else, so a second call sees null and throws
        // instead of touching the listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.id_album_layout = null;
        target.id_tv_title = null;
        target.id_btn_back = null;
        target.id_tv_all_select = null;
        target.id_tv_editor = null;
        target.tabLayout = null;
        target.viewpager = null;

        // Listeners are removed so the views no longer hold references to the activity through the
        // anonymous classes.
        view7f0800ef.setOnClickListener(null);
        view7f0800ef = null;
        view7f0800f2.setOnClickListener(null);
        view7f0800f2 = null;
        view7f0800f3.setOnClickListener(null);
        view7f0800f3 = null;
    }
}
