/*
 * Binds a PhotoLiveActivity's title bar, VLC video view and take-photo button from its view tree,
 * and sends debounced taps on that button to the activity's onViewClicked. unbind later nulls
 * those fields and detaches the listener.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.videolan.vlc.VlcVideoView;

public class PhotoLiveActivity_ViewBinding implements Unbinder {
  private PhotoLiveActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View idBtnTakephotoClickable;

  @UiThread
  public PhotoLiveActivity_ViewBinding(PhotoLiveActivity target) {
    // With no explicit root, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoLiveActivity_ViewBinding(final PhotoLiveActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.vlcVideoView = Utils.findRequiredViewAsType(source, R.id.id_vlc_video_view, "field 'vlcVideoView'", VlcVideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_btn_takephoto, "field 'id_btn_takephoto' and method 'onViewClicked'");
    // The view is fetched once and then cast, so a wrong view type fails with this field's
    // description in the message.
    target.id_btn_takephoto = Utils.castView(view, R.id.id_btn_takephoto, "field 'id_btn_takephoto'", Button.class);
    idBtnTakephotoClickable = view;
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
    PhotoLiveActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.vlcVideoView = null;
    target.id_btn_takephoto = null;

    idBtnTakephotoClickable.setOnClickListener(null);
    idBtnTakephotoClickable = null;
  }
}
