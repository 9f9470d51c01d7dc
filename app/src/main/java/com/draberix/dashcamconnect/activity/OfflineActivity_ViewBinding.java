/*
 * Assigns OfflineActivity's title bar and enter button from the window's view tree at
 * construction, and clears both on unbind. No click listener is attached to the button here, so
 * unbind only nulls the two fields. A second unbind throws.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class OfflineActivity_ViewBinding implements Unbinder {
    private OfflineActivity target;

    @UiThread
    public OfflineActivity_ViewBinding(OfflineActivity target) {
        // The decor view is the search root, so both ids must exist in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineActivity_ViewBinding(OfflineActivity target, View source) {
        this.target = target;

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        // Fails at once, naming the field, if the id is missing or its view is not a Button.
        target.id_btn_enter_dvr = Utils.findRequiredViewAsType(source, R.id.id_btn_enter_dvr, "field 'id_btn_enter_dvr'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.id_btn_enter_dvr = null;
    }
}
