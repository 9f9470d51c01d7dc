/*
 * Plays a list of camera recordings one at a time in a VLC video view, starting at the index and
 * list passed in the launching Intent. Every button tap arrives at onViewClick, which steps
 * through the list, seeks, toggles pause, switches full screen, takes a snapshot or opens
 * VideoEditActivity. The player reports its state through MediaListenerEvent callbacks, which
 * record mPlayState and push the duration into the seek bar. A background thread, started in
 * onStart and interrupted in onStop, polls the playback position every 500 ms and posts it to the
 * position text and seek bar.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.DateUtils;
import cn.draberix.base.basemodel.utils.FileUtil;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.utils.TimerUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import org.videolan.vlc.RecordEvent;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

public class PlayerActivity extends BaseActivity implements MediaListenerEvent {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_vlc_video_view)
    VlcVideoView vlcVideoView;
    @BindView(R.id.id_progressBar)
    ProgressBar id_progressBar;
    @BindView(R.id.id_media_controls_layout)
    LinearLayout id_media_controls_layout;
    @BindView(R.id.id_btn_last)
    ImageButton id_btn_last;
    @BindView(R.id.id_btn_left)
    ImageButton id_btn_left;
    @BindView(R.id.id_btn_play_state)
    ImageButton id_btn_play_state;
    @BindView(R.id.id_btn_right)
    ImageButton id_btn_right;
    @BindView(R.id.id_btn_next)
    ImageButton id_btn_next;

    //进度条
    @BindView(R.id.id_tv_position)
    TextView id_tv_position;
    @BindView(R.id.id_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.id_btn_full_screen)
    ImageButton id_btn_full_screen;
    @BindView(R.id.id_tv_duration)
    TextView id_tv_duration;

    //全屏状态
    private boolean isFullscreen = false;
    /**
     * Set only from eventPlay, so it reflects what the player last reported rather than the last
     * button pressed.
     */
    private boolean mPlayState = false;
    //当前播放的条目
    private int mPosition;
    private int category;
    private videoPosition mVideoPosition;
    /**
     * Amount added to or subtracted from getCurrentPosition, in the player's own position units.
     */
    private static final int SEEK_STEP = 3000;
    //录屏事件
    private RecordEvent recordEvent = new RecordEvent();
    //截屏，视频剪辑
    @BindView(R.id.id_video_screenshots)
    ImageButton icon_video_screenshots;
    @BindView(R.id.id_video_clip)
    ImageButton id_video_clip;
    //数据
    List<CameraFileBean> mItems;


    @OnClick({R.id.id_btn_last, R.id.id_btn_left, R.id.id_btn_play_state,
            R.id.id_btn_right, R.id.id_btn_next, R.id.id_btn_full_screen,
            R.id.id_vlc_video_view, R.id.id_video_screenshots, R.id.id_video_clip})
    public void onViewClick(View view) {
        // Handles each id in the @OnClick list; any other id falls through the switch with no
        // effect.
        switch (view.getId()) {
            case R.id.id_vlc_video_view:
                //全屏状态，控制层显示与隐藏
                if (!isFullscreen) {
                    // Outside full screen a tap on the video does nothing, because the bottom
                    // controls stay visible in portrait.
                    return;
                }
                // The bottom control bar is looked up by id on each use rather than held in a
                // bound field.
                if (findViewById(R.id.id_bottom_control).getVisibility() == View.GONE) {
                    findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.id_bottom_control).setVisibility(View.GONE);
                }
                break;
            case R.id.id_btn_full_screen:        //全屏图标
                // Flipped first, so the branch below applies the new state: entering full screen
                // hides the status bar, title bar and bottom controls and asks for sensor
                // landscape.
                isFullscreen = !isFullscreen;
                if (isFullscreen) {
                    //隐藏状态栏和底部控制栏，横屏
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    titlebar.setVisibility(View.GONE);
                    findViewById(R.id.id_bottom_control).setVisibility(View.GONE);
                } else {
                    //显示状态栏和底部控制栏，竖屏
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titlebar.setVisibility(View.VISIBLE);
                    findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_btn_last:  //上一个
                // At the first file the index stays put and a toast is shown; otherwise the index
                // moves back, that file starts, and the title bar shows its date and time.
                if (mPosition == 0) {
                    showToast(getString(R.string.album_first_file));
                    return;
                }
                mPosition--;
                startPlay(mItems.get(mPosition).backPlayUrl);
                //更新titlebar时间
                titlebar.getCenterTextView().setText(mItems.get(mPosition).date);
                titlebar.getCenterSubTextView().setText(mItems.get(mPosition).time);
                break;
            case R.id.id_btn_left: //快退
                leftPlayer();
                break;
            case R.id.id_btn_play_state:        //暂停或者开始播放
                // Pauses when the last callback reported playing, otherwise resumes; the button's
                // selected look changes only when eventPlay fires back.
                if (mPlayState) {
                    vlcVideoView.pause();
                } else {
                    vlcVideoView.start();
                }
                break;
            case R.id.id_btn_right:     //快进
                rightPlayer();
                break;
            case R.id.id_btn_next:      //下一个
                // The upper-end twin of the previous-file case: with three files, index 2 shows
                // the toast and stays at 2.
                if (mPosition == mItems.size() - 1) {
                    showToast(getString(R.string.album_last_file));
                    return;
                }
                mPosition++;
                startPlay(mItems.get(mPosition).backPlayUrl);
                //更新titlebar时间
                titlebar.getCenterTextView().setText(mItems.get(mPosition).date);
                titlebar.getCenterSubTextView().setText(mItems.get(mPosition).time);
                break;
            //视频截取
            case R.id.id_video_clip:
                // Before the player is prepared the tap is ignored; afterwards the editor gets the
                // current file's path and the player's total duration.
                if (vlcVideoView.isPrepare()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", mItems.get(mPosition).backPlayUrl);
                    bundle.putInt("duration", vlcVideoView.getDuration());
                    startActivity(VideoEditActivity.class, bundle);
                }
                break;
            //视频截屏
            case R.id.id_video_screenshots:
                takePhoto();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        // initData fills mItems and mPosition, which initControls and startPlay both index into,
        // so this order must hold.
        initData();
        initControls();
        startPlay(mItems.get(mPosition).backPlayUrl);
    }

    private void startPlay(String path) {
        // Sets the source and starts playback; previous and next reuse the same view for each new
        // file.
        vlcVideoView.setPath(path);
        vlcVideoView.startPlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The polling thread runs only while the activity is started; startVideoPosition ignores a
        // call while a thread already exists.
        startVideoPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the activity returns to the foreground, matching the pause in
        // onPause.
        vlcVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        vlcVideoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopVideoPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the slave setting, stops playback, then releases the player, in that order.
        vlcVideoView.setAddSlave(null);
        vlcVideoView.onStop();
        vlcVideoView.onDestory();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "position" extra playback starts at index 0; "data" must hold the
            // serialized CameraFileBean list.
            mPosition = intent.getIntExtra("position", 0);
            mItems = (List<CameraFileBean>) intent.getSerializableExtra("data");
        }

    }

    public void initControls() {
        // Labels the left text and shows the current file's date and time as title and subtitle.
        titlebar.getLeftTextView().setText(getString(R.string.common_select_complete));
        titlebar.getCenterTextView().setText(mItems.get(mPosition).date);
        titlebar.getCenterSubTextView().setText(mItems.get(mPosition).time);
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the title bar's left text closes the screen; other actions are ignored.
                if (action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    finish();
                }
            }
        });
        // Registers this activity for the player callbacks below, which drive mPlayState and the
        // duration display.
        vlcVideoView.setMediaListenerEvent(this);
        //进度条监听事件
        mSeekBar.setOnSeekBarChangeListener(new seekBarListener());
    }

    /************************************************
     * desc: 播放回调的事件
     ************************************************/
    @Override
    public void eventPlay(boolean isPlaying) {
        // Stored before posting, so a play/pause tap sees the new state at once; the view changes
        // themselves are posted to the UI thread.
        mPlayState = isPlaying;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Duration is read on every play-state change, so the seek bar maximum follows the
                // current file after previous or next.
                int duration = vlcVideoView.getDuration();
                setDuration(duration);
                id_progressBar.setVisibility(View.GONE);
                id_btn_play_state.setSelected(isPlaying);
            }
        });
    }

    @Override
    public void eventStop(boolean isStopped) {

    }

    @Override
    public void eventError(int error_code, boolean isError) {

    }

    @Override
    public void eventBuffing(int buffering, float percent) {

    }

    @Override
    public void eventPlayInit(boolean playInit) {
        // Shows the loading indicator while the player initialises; eventPlay or the polling
        // thread hides it again.
        id_progressBar.setVisibility(View.VISIBLE);
    }

    /************************************************
     * desc: 进度条拖动
     ************************************************/
    class seekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 重写拖动监听
         *
         * @param seekBar
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // After a drag a paused player is resumed, then moved to the bar's progress, which is
            // in player position units because setDuration made the duration the bar's maximum.
            if (!mPlayState) {
                vlcVideoView.start();
            }
            vlcVideoView.seekTo(seekBar.getProgress());
        }
    }


    private void startVideoPosition() {
        // The null check prevents a second polling thread; stopVideoPosition resets the field so
        // the next onStart creates a fresh one.
        if (mVideoPosition == null) {
            mVideoPosition = new videoPosition();
            mVideoPosition.start();
        }
    }

    private void stopVideoPosition() {
        if (mVideoPosition != null) {
            // The interrupt ends the thread either at the loop check or by making sleep throw,
            // which the catch in run absorbs.
            mVideoPosition.interrupt();
            mVideoPosition = null;
        }
    }

    /**
     * Rewinds by SEEK_STEP and never goes below 0. A paused player is started first.
     */
    private void leftPlayer() {
        if (!mPlayState) {
            vlcVideoView.start();
        }
        //视频停止播放，开始播放
        int position = vlcVideoView.getCurrentPosition();
        // For example, at position 2000 the target becomes -1000, which is clamped to 0.
        position -= SEEK_STEP;
        if (position < 0) {
            position = 0;
        }
        vlcVideoView.seekTo(position);
    }

    /**
     * Fast-forwards by SEEK_STEP, starting a paused player first. Past the end it lands one
     * unit short: duration 60000 at position 59000 seeks to 59999.
     */
    private void rightPlayer() {
        if (!mPlayState) {
            vlcVideoView.start();
        }
        int position = vlcVideoView.getCurrentPosition();
        position += SEEK_STEP;
        //不超过视频时长
        if (position > vlcVideoView.getDuration()) {
            // Only a target strictly past the duration is clamped; a target exactly equal to the
            // duration is passed through unchanged.
            position = vlcVideoView.getDuration() - 1;
        }
        vlcVideoView.seekTo(position);
    }

    private void setDuration(int duration) {
        // The bar's maximum is the raw duration, so seekTo and setProgress use positions directly
        // without scaling.
        id_tv_duration.setText(TimerUtils.getMSTime(duration));
        mSeekBar.setMax(duration);
    }

    class videoPosition extends Thread {
        /**
         * Last position read while playing; while paused it keeps the previous value, so the
         * display holds still instead of resetting.
         */
        int position = 0;

        @Override
        public void run() {
            super.run();
            try {
                while (!isInterrupted()) {
                    // Read only while playing, so a paused or loading player does not overwrite
                    // the last known position.
                    if (vlcVideoView.isPlaying()) {
                        position = vlcVideoView.getCurrentPosition();
                    }
                    // Sleeping before posting means the first update arrives about 500 ms after
                    // the thread starts, then one follows every 500 ms.
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when the runnable runs on the UI thread, so it may
                            // already hold a newer value than the one read in this pass.
                            id_tv_position.setText(TimerUtils.getMSTime(position));
                            mSeekBar.setProgress(position);

                            //加载进度仍在显示时隐藏
                            if (id_progressBar.getVisibility() == View.VISIBLE) {
                                // Hides the indicator that eventPlayInit showed once position
                                // updates are flowing, even if eventPlay has not run.
                                id_progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An interrupt during sleep lands here and ends the thread; this is the normal
                // exit after stopVideoPosition.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen, with the same steps as the full-screen
        // button's exit branch; outside full screen it closes the activity.
        if (!isFullscreen) {
            finish();
        } else {
            isFullscreen = false;
            //显示状态栏和底部控制栏，竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titlebar.setVisibility(View.VISIBLE);
            findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
        }
    }


    private void takePhoto() {
        // Does nothing before the player is prepared; afterwards success needs both a video track
        // and a snapshot written to getSnapPath, otherwise a failure toast is shown.
        if (vlcVideoView.isPrepare()) {
            if (vlcVideoView.getVideoTrack() != null
                    && recordEvent.takeSnapshot(vlcVideoView.getMediaPlayer(), getSnapPath(), 0, 0)) {
                showToast("已保存");
            } else {
                showToast(getString(R.string.live_snap_failure));
            }
        }
    }

    private String getSnapPath() {
        // The file name is the DateUtils timestamp plus .png, placed under the picture folder from
        // FileUtil.
        String fileName = DateUtils.getYMDHMSTime() + ".png";
        return FileUtil.getPicPath() + "/" + fileName;
    }

}
