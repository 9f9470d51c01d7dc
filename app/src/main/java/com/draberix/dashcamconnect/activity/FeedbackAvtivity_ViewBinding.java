/*
 * Binds FeedbackAvtivity's title bar and info TextView fields to views found by id, and nulls them
 * on unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and it names the field
 * in the error message.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class FeedbackAvtivity_ViewBinding implements Unbinder {
  private FeedbackAvtivity target;

  @UiThread
  public FeedbackAvtivity_ViewBinding(FeedbackAvtivity target) {
    // Searches the whole window, so this only works after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackAvtivity_ViewBinding(FeedbackAvtivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.id_feedback_info = Utils.findRequiredViewAsType(source, R.id.id_feedback_info, "field 'id_feedback_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAvtivity target = this.target;
    // Unbinding twice throws here, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.id_feedback_info = null;
  }
}
