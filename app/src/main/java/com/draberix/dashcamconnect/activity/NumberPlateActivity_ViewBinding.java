/*
 * Assigns NumberPlateActivity's title bar and text field from the window's view tree at
 * construction, and clears both on unbind. No listeners are attached, so unbinding only nulls
 * fields. A second unbind throws because the target is already null.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class NumberPlateActivity_ViewBinding implements Unbinder {
    private NumberPlateActivity target;

    @UiThread
    public NumberPlateActivity_ViewBinding(NumberPlateActivity target) {
        // The decor view is the search root, so both ids must exist in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NumberPlateActivity_ViewBinding(NumberPlateActivity target, View source) {
        this.target = target;

        // Binding fails at once, naming the field, if either id is missing or its view has another
        // type.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        target.id_td_text = Utils.findRequiredViewAsType(source, R.id.id_td_text, "field 'id_td_text'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumberPlateActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.id_td_text = null;
    }
}
