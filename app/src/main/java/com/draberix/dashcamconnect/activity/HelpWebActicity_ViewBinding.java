/*
 * Binds HelpWebActicity's title bar and WebView fields to views found by id, and nulls them on
 * unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType throws if either view is missing or has the wrong type.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class HelpWebActicity_ViewBinding implements Unbinder {
  private HelpWebActicity target;

  @UiThread
  public HelpWebActicity_ViewBinding(HelpWebActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpWebActicity_ViewBinding(HelpWebActicity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    // Fails right away with the field name if the layout has no WebView under this id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.id_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpWebActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later unbind call hits the check above and throws.
    this.target = null;

    target.titlebar = null;
    target.webView = null;
  }
}
