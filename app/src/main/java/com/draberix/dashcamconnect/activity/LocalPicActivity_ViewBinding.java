/*
 * Binds LocalPicActivity's seven view fields from its layout with ButterKnife and routes clicks on
 * the back button, the select-all text and the editor text to onViewClicked(View). The three
 * clickable views are kept so unbind can detach their listeners; unbind then nulls all fields and
 * may be called only once.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;

public class LocalPicActivity_ViewBinding implements Unbinder {
    private LocalPicActivity target;

    private View view2131296394;

    private View view2131296452;

    private View view2131296460;

    /**
     * Searches the window's decor view, so the activity's content view must already be set.
     */
    @UiThread
    public LocalPicActivity_ViewBinding(LocalPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException naming the field when its id is absent or the view
     * has another type, so the grid and the menu layout must exist in the layout this activity
     * inflates.
     */
    @UiThread
    public LocalPicActivity_ViewBinding(final LocalPicActivity target, View source) {
        this.target = target;

        View view;
        // Bound as a plain View; the activity only reads and replaces its layout params.
        target.id_album_layout = Utils.findRequiredView(source, R.id.id_album_layout, "field 'id_album_layout'");
        target.id_tv_title = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'id_tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_btn_back, "field 'id_btn_back' and method 'onViewClicked'");
        target.id_btn_back = Utils.castView(view, R.id.id_btn_back, "field 'id_btn_back'", ImageButton.class);
        view2131296394 = view;
        // The debounced listener ignores a second click while the first is still being handled, so
        // a quick double tap on back calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_all_select, "field 'id_tv_all_select' and method 'onViewClicked'");
        target.id_tv_all_select = Utils.castView(view, R.id.id_tv_all_select, "field 'id_tv_all_select'", TextView.class);
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_editor, "field 'id_tv_editor' and method 'onViewClicked'");
        target.id_tv_editor = Utils.castView(view, R.id.id_tv_editor, "field 'id_tv_editor'", TextView.class);
        view2131296460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The grid and the menu layout get no listener here; the grid's item clicks are set by the
        // activity in loadFile.
        target.mStickyGridHeadersGridView = Utils.findRequiredViewAsType(source, R.id.id_head_GridView, "field 'mStickyGridHeadersGridView'", StickyGridHeadersGridView.class);
        target.id_menu_layout = Utils.findRequiredView(source, R.id.id_menu_layout, "field 'id_menu_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalPicActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.id_album_layout = null;
        target.id_tv_title = null;
        target.id_btn_back = null;
        target.id_tv_all_select = null;
        target.id_tv_editor = null;
        target.mStickyGridHeadersGridView = null;
        target.id_menu_layout = null;

        // Detaching the listeners drops each view's reference to its anonymous listener, which
        // holds the activity.
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
        view2131296452.setOnClickListener(null);
        view2131296452 = null;
        view2131296460.setOnClickListener(null);
        view2131296460 = null;
    }
}
