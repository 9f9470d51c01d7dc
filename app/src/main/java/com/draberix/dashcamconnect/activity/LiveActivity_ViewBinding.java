/*
 * Connects a LiveActivity to the views of its layout through ButterKnife. The constructor looks up
 * sixteen views by id and stores each in the matching activity field. Ten of those views also get
 * a debounced click listener that forwards to the activity's onViewClicked(View), and each of the
 * ten is kept in a field of its own so unbind can detach the listener later. unbind may be called
 * only once; it nulls every activity field and every kept view and removes the listeners.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.view.TakePhotoButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.videolan.vlc.VlcVideoView;

/**
 * Implements Unbinder so the owner can release every binding with one call; an instance is
 * single-use because unbind clears target.
 */
public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is non-null from construction until unbind, and unbind treats a
     * null value here as a second call.
     */
    private LiveActivity target;

    /**
     * Keeps the video view after binding so unbind can remove its click listener; each view field
     * below does the same for one clickable view, and all stay non-null until unbind.
     */
    private View view2131296474;

    private View view2131296400;

    private View view2131296393;

    private View view2131296413;

    private View view2131296415;

    private View view2131296399;

    private View view2131296408;

    private View view2131296410;

    private View view2131296409;

    private View view2131296411;

    /**
     * Uses the window's decor view as the search root, so every id must exist in the activity's
     * inflated content; call only after the content view is set.
     */
    @UiThread
    public LiveActivity_ViewBinding(LiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view. Each required lookup throws IllegalStateException
     * naming the field when the id is missing or the view has the wrong type, so a layout change
     * that drops or retypes a view fails here instead of leaving a null field.
     */
    @UiThread
    public LiveActivity_ViewBinding(final LiveActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        // The video surface is both a field and a click target, so it is looked up once as a plain
        // View and then cast, letting the same instance receive the listener.
        view = Utils.findRequiredView(source, R.id.id_vlc_video_view, "field 'vlcVideoView' and method 'onViewClicked'");
        target.vlcVideoView = Utils.castView(view, R.id.id_vlc_video_view, "field 'vlcVideoView'", VlcVideoView.class);
        view2131296474 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so a rapid double tap reaches onViewClicked once; the activity can tell
        // the views apart only by the id of the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.id_live_progress = Utils.findRequiredViewAsType(source, R.id.id_live_progress, "field 'id_live_progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.id_btn_full_screen, "field 'id_btn_full_screen' and method 'onViewClicked'");
        target.id_btn_full_screen = Utils.castView(view, R.id.id_btn_full_screen, "field 'id_btn_full_screen'", ImageButton.class);
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_album, "field 'id_btn_album' and method 'onViewClicked'");
        target.id_btn_album = Utils.castView(view, R.id.id_btn_album, "field 'id_btn_album'", ImageButton.class);
        view2131296393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two record buttons are bound as fields only; no click listener is attached to them
        // here.
        target.id_btn_record = Utils.findRequiredViewAsType(source, R.id.id_btn_record, "field 'id_btn_record'", TakePhotoButton.class);
        target.id_btn_full_screen_record = Utils.findRequiredViewAsType(source, R.id.id_btn_full_screen_record, "field 'id_btn_full_screen_record'", TakePhotoButton.class);
        view = Utils.findRequiredView(source, R.id.id_btn_set, "field 'id_btn_set' and method 'onViewClicked'");
        target.id_btn_set = Utils.castView(view, R.id.id_btn_set, "field 'id_btn_set'", ImageButton.class);
        view2131296413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.id_tv_video_tips = Utils.findRequiredViewAsType(source, R.id.id_tv_video_tips, "field 'id_tv_video_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_btn_video, "field 'id_btn_video' and method 'onViewClicked'");
        target.id_btn_video = Utils.castView(view, R.id.id_btn_video, "field 'id_btn_video'", Button.class);
        view2131296415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_exit_full_screen, "field 'id_btn_exit_full_screen' and method 'onViewClicked'");
        target.id_btn_exit_full_screen = Utils.castView(view, R.id.id_btn_exit_full_screen, "field 'id_btn_exit_full_screen'", ImageButton.class);
        view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.id_img_red_label = Utils.findRequiredViewAsType(source, R.id.id_img_red_label, "field 'id_img_red_label'", ImageView.class);
        // The four road views feed the same onViewClicked entry point as the other buttons, so a
        // new clickable view needs its own id handled there.
        view = Utils.findRequiredView(source, R.id.id_btn_road_B, "field 'id_btn_road_B' and method 'onViewClicked'");
        target.id_btn_road_B = Utils.castView(view, R.id.id_btn_road_B, "field 'id_btn_road_B'", ImageView.class);
        view2131296408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_road_F, "field 'id_btn_road_F' and method 'onViewClicked'");
        target.id_btn_road_F = Utils.castView(view, R.id.id_btn_road_F, "field 'id_btn_road_F'", ImageView.class);
        view2131296410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_road_BF, "field 'id_btn_road_BF' and method 'onViewClicked'");
        target.id_btn_road_BF = Utils.castView(view, R.id.id_btn_road_BF, "field 'id_btn_road_BF'", ImageView.class);
        view2131296409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_road_FB, "field 'id_btn_road_FB' and method 'onViewClicked'");
        target.id_btn_road_FB = Utils.castView(view, R.id.id_btn_road_FB, "field 'id_btn_road_FB'", ImageView.class);
        view2131296411 = view;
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
        LiveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so a repeated call fails at the check above even if
        // a later step throws.
        this.target = null;

        // After these assignments any LiveActivity code that runs later sees null in these fields
        // and has to check for it.
        target.titlebar = null;
        target.vlcVideoView = null;
        target.id_live_progress = null;
        target.id_btn_full_screen = null;
        target.id_btn_album = null;
        target.id_btn_record = null;
        target.id_btn_full_screen_record = null;
        target.id_btn_set = null;
        target.id_tv_video_tips = null;
        target.id_btn_video = null;
        target.id_btn_exit_full_screen = null;
        target.id_img_red_label = null;
        target.id_btn_road_B = null;
        target.id_btn_road_F = null;
        target.id_btn_road_BF = null;
        target.id_btn_road_FB = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous listener, which captured target; the kept view is then dropped as well.
        view2131296474.setOnClickListener(null);
        view2131296474 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131296408.setOnClickListener(null);
        view2131296408 = null;
        view2131296410.setOnClickListener(null);
        view2131296410 = null;
        view2131296409.setOnClickListener(null);
        view2131296409 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
