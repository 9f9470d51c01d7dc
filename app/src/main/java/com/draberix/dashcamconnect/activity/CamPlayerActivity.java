/*
 * Plays one dashcam file picked from the shared file list. It uses a copy already on local storage
 * when one exists and otherwise streams the camera's playback URL through LibVLC. VLC callbacks
 * update mPlayState, the duration label and the loading spinner on the UI thread. A polling
 * thread, started in onStart and interrupted in onStop, pushes the current position into the seek
 * bar and label every half second. The title bar's right button offers a download only while it is
 * selected, which marks that no local copy was found; a successful download clears that mark.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import cn.draberix.base.basemodel.utils.FileUtil;
import cn.draberix.base.basemodel.utils.LogUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.data.FileListDataUnit;
import com.draberix.dashcamconnect.utils.DownloadAsyncTas;
import com.draberix.dashcamconnect.utils.TimerUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;
import org.videolan.vlc.util.VLCOptions;

/**
 * 视频播放Activity
 */
public class CamPlayerActivity extends BaseActivity implements MediaListenerEvent {
    /**
     * Index into mItems of the file being shown, not a playback time; read from the intent's
     * "position" extra and defaulting to 0.
     */
    private int mPosition;//当前播放位置
    /**
     * Last playing flag reported by eventPlay; the play/pause button and the seek helpers read it
     * to decide whether to start playback first.
     */
    private boolean mPlayState;
    /**
     * Chooses which local folder getFilePath returns for both the existence check and the download
     * target.
     */
    private int category;//0:video 1:video_lock 2:picture
    //快退/快进步长
    private static final int SEEK_STEP = 2000;
    /**
     * Shared list from FileListDataUnit; only the entry at mPosition is read, for its name, date,
     * time, backPlayUrl and downLoadPath.
     */
    List<CameraFileBean> mItems;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_vlc_video_view)
    VlcVideoView vlcVideoView;
    @BindView(R.id.id_progressBar)
    ProgressBar id_progressBar;
    @BindView(R.id.id_media_controls_layout)
    LinearLayout id_media_controls_layout;
    @BindView(R.id.id_btn_left)
    ImageButton id_btn_left;
    @BindView(R.id.id_btn_play_state)
    ImageButton id_btn_play_state;
    @BindView(R.id.id_btn_right)
    ImageButton id_btn_right;
    @BindView(R.id.id_tv_position)
    TextView id_tv_position;
    @BindView(R.id.id_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.id_btn_full_screen)
    ImageButton id_btn_full_screen;
    @BindView(R.id.id_tv_duration)
    TextView id_tv_duration;

    /**
     * Polling thread; non-null only between onStart and onStop.
     */
    private videoPosition mVideoPosition;
    /**
     * True while landscape fullscreen is active; toggled by the fullscreen button and reset by
     * onBackPressed.
     */
    private boolean isFullscreen;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_camplayer;
    }

    /**
     * initData must run first because initControls and playerSrc both index mItems with
     * mPosition.
     */
    @Override
    protected void initView() {
        initData();
        initControls();
        playerSrc();
    }

    /**
     * Looks for the entry's name in the category folder. A hit plays the local path and deselects
     * the download button; a miss streams backPlayUrl and selects the button so downloading is
     * offered.
     */
    private void playerSrc() {
        String path = getFilePath();
        File file = new File(path, mItems.get(mPosition).name);
        if (file.exists()) {
            startPlay(file.toString(), true);
            titlebar.getRightImageButton().setSelected(false);
        } else {
            startPlay(mItems.get(mPosition).backPlayUrl, false);
            titlebar.getRightImageButton().setSelected(true);
        }
    }
    private void initData() {
        // mItems and category are only assigned when an intent is present, and initControls and
        // playerSrc depend on mItems.
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra("position", 0);
            mItems = FileListDataUnit.getCameraFileBean();
            category = intent.getIntExtra("category", 0);
        }
    }
    private void initControls() {
        titlebar.getLeftTextView().setText(getString(R.string.common_select_complete));
        titlebar.getCenterTextView().setText(mItems.get(mPosition).date);
        titlebar.getCenterSubTextView().setText(mItems.get(mPosition).time);
        // Left text closes the screen. The right button shows an "already exists" toast instead of
        // the dialog whenever it is not selected.
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    if (!titlebar.getRightImageButton().isSelected()) {
                        showToast(getString(R.string.sd_album_file_exists));
                        return;
                    }
                    showDownloadDialog();
                }
            }
        });
        vlcVideoView.setMediaListenerEvent(this);
        mSeekBar.setOnSeekBarChangeListener(new seekBarListener());
    }

    @OnClick({R.id.id_btn_left, R.id.id_btn_play_state, R.id.id_btn_right,R.id.id_btn_full_screen,
            R.id.id_vlc_video_view})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_left://快退
                leftPlayer();
                break;
            case R.id.id_btn_play_state://播放状态
                // mPlayState changes only when VLC calls eventPlay, so the button's selected state
                // follows asynchronously after pause or start.
                if (mPlayState) {
                    vlcVideoView.pause();
                } else {
                    vlcVideoView.start();
                }
                break;
            case R.id.id_btn_right://快进
                rightPlayer();
                break;
            case R.id.id_btn_full_screen:
                // Fullscreen adds the window flag, forces sensor landscape and hides the title bar
                // and bottom controls; leaving restores portrait and both views.
                isFullscreen = !isFullscreen;
                if (isFullscreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    titlebar.setVisibility(View.GONE);
                    findViewById(R.id.id_bottom_control).setVisibility(View.GONE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titlebar.setVisibility(View.VISIBLE);
                    findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_vlc_video_view:
                // A tap on the video toggles the bottom controls only in fullscreen; in portrait
                // it is ignored.
                if(!isFullscreen){
                    return;
                }
                if(findViewById(R.id.id_bottom_control).getVisibility() == View.GONE){
                    findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.id_bottom_control).setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopVideoPosition in onStop so polling runs only while the activity is
        // visible.
        startVideoPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well, after playerSrc has already started playback in
        // initView.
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
        // Calls the view's own onStop when the activity goes away; onPause only pauses it.
        vlcVideoView.onStop();
    }

    /**
     * Local files go straight to setPath. Remote URLs get a new LibVLC built from VLCOptions,
     * per-camera network options and hardware decoding, and are wrapped in a MediaPlayer handed to
     * the view.
     */
    private void startPlay(String path, boolean isLocal) {
        if (isLocal) {
            vlcVideoView.setPath(path);
            vlcVideoView.startPlay();
        } else {
            ArrayList<String> optionsList = VLCOptions.getLibOptions(this);
            LibVLC libVLC = new LibVLC(this,optionsList);
            Media media = new Media(libVLC, Uri.parse(path));
            // AMBA cameras get 1500 ms network caching and clock jitter plus RTSP over TCP. NTK
            // cameras keep the caching but allow only 200 ms jitter. Any other camera category
            // adds no options.
            if(GlobalData.CAM_CATEGORY == CamEnum.AMBA){
                media.addOption(":network-caching=1500");
                media.addOption(":clock-jitter=1500");
                media.addOption(":rtsp-tcp");
            }else if(GlobalData.CAM_CATEGORY == CamEnum.NTK){
                media.addOption(":network-caching=1500");
                media.addOption(":clock-jitter=200");
            }
            media.setHWDecoderEnabled(true, true);
            MediaPlayer mediaPlayer = new MediaPlayer(media);
            vlcVideoView.setMedia(mediaPlayer);
            vlcVideoView.startPlay();
        }

    }

    @Override
    public void eventPlay(boolean isPlaying) {
        // Set before posting to the UI thread so click handlers see the new state at once.
        mPlayState = isPlaying;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Duration is read again on each play event and becomes the seek bar's maximum, so
                // seek bar progress and seekTo use the same scale.
                int time = vlcVideoView.getDuration();
                setDuration(time);
                id_progressBar.setVisibility(View.GONE);
                // Selected means not playing, the inverse of isPlaying.
                id_btn_play_state.setSelected(!isPlaying);
            }
        });
    }

    @Override
    public void eventPlayInit(final boolean isInit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Spinner shown during initialisation; eventPlay or the next polling tick hides it
                // again.
                id_progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void eventError(int errorCode, boolean needFinish) {

    }

    @Override
    public void eventStop(boolean isStop) {

    }

    /**
     * Sets the label and a seek bar range of 0 to duration in the units getDuration returns.
     */
    private void setDuration(int duration) {
        id_tv_duration.setText(TimerUtils.getMSTime(duration));
        mSeekBar.setMax(duration);
    }

    private void startVideoPosition() {
        // The null check keeps a single polling thread if onStart runs twice without onStop.
        if (mVideoPosition == null) {
            mVideoPosition = new videoPosition();
            mVideoPosition.start();
        }
    }

    private void stopVideoPosition() {
        if (mVideoPosition != null) {
            // Interrupting ends the loop either at the isInterrupted check or by breaking the
            // sleep, whose exception is caught in run.
            mVideoPosition.interrupt();
            mVideoPosition = null;
        }
    }

    /**
     * 快退
     */
    private void leftPlayer() {
        // A paused player is started before seeking.
        if (!mPlayState)
            vlcVideoView.start();
        int position = vlcVideoView.getCurrentPosition() - SEEK_STEP;
        // Clamped at the start: at 1500, 1500 - 2000 = -500 becomes 0.
        if (position < 0) {
            position = 0;
        }
        vlcVideoView.seekTo(position);
    }

    /**
     * 快进
     */
    private void rightPlayer() {
        if (!mPlayState)
            vlcVideoView.start();
        int position = vlcVideoView.getCurrentPosition() + SEEK_STEP;
        // Clamped just before the end: with duration 10000 and position 9000, 11000 becomes 9999.
        if (position > vlcVideoView.getDuration()) {
            position = vlcVideoView.getDuration() - 1;
        }
        vlcVideoView.seekTo(position);
    }

    /**
     * 下载对话框
     */
    private void showDownloadDialog() {
        // Cancel only dismisses. OK pauses a running, prepared player and then starts the download
        // task.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this).setTitle(getString(R.string.dialog_prompt)).setMessage(getString(R.string.dialog_download_file)).addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                //假如正在播放
                if(vlcVideoView.isPrepare() && vlcVideoView.isPlaying()){
                    vlcVideoView.pause();
                }
                // Passes FileUtil's download directory, the category folder from getFilePath and
                // the literal 1, then executes with the entry's downLoadPath. On success the right
                // button is deselected, so a second tap only shows the "exists" toast.
                new DownloadAsyncTas(CamPlayerActivity.this, FileUtil.getDownLoadDir(), getFilePath(), 1,
                        new DownloadAsyncTas.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String path) {
                                showToast(getString(R.string.dialog_download_success));
                                titlebar.getRightImageButton().setSelected(false);
                            }

                            @Override
                            public void onDownloadFailed() {
                                showToast(getString(R.string.dialog_download_failure));
                            }
                        }).execute(mItems.get(mPosition).downLoadPath);
                dialog.dismiss();
            }
        }).create();
        // Outside taps do not dismiss, so the user must pick one of the two actions.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Category 0 gives the video folder, 1 the locked-video folder and 2 the picture folder.
     */
    private String getFilePath() {
        String path = "";
        if (category == 0) {
            path = FileUtil.getVideoPath();
        } else if (category == 1) {
            path = FileUtil.getVideoLockPath();
        } else if (category == 2) {
            path = FileUtil.getPicPath();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back first restores portrait with the title bar and controls, and only a
        // second Back finishes.
        if (!isFullscreen) {
            finish();
        } else {
            isFullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titlebar.setVisibility(View.VISIBLE);
            findViewById(R.id.id_bottom_control).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eventBuffing(int percent, float pos) {

    }

    /**
     * 播放失败
     */
    private void playError() {
        // Builds the dialog on the UI thread; its single action closes both the dialog and the
        // activity, and outside taps cannot dismiss it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("################ 1");
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(CamPlayerActivity.this).setTitle(getString(R.string.dialog_prompt)).setMessage(getString(R.string.conmon_src_err)).addAction(getString(R.string.common_know), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCanceledOnTouchOutside(false).create();
                dialog.show();
            }
        });
    }

    /**
     * 播放进度
     */
    class videoPosition extends Thread {
        /**
         * Keeps the last position read while playing, so a paused player shows the value from when
         * it stopped.
         */
        private int position = 0;

        @Override
        public void run() {
            super.run();
            try {
                // Polls every 500 ms until interrupted; only reads the position while playing but
                // posts an update on every tick.
                while (!isInterrupted()) {
                    if (vlcVideoView.isPlaying()) {
                        position = vlcVideoView.getCurrentPosition();
                    }
                    Thread.sleep(500);
                    // UI widgets are touched only through runOnUiThread because this loop runs on
                    // its own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            id_tv_position.setText(TimerUtils.getMSTime(position));
                            mSeekBar.setProgress(position);
                            // Also hides a spinner left visible, about half a second after polling
                            // begins.
                            if (id_progressBar.getVisibility() == View.VISIBLE) {
                                id_progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * seek bar拖动监听
     */
    class seekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the drag ends, so progress set by the polling thread never triggers
            // a seek; a paused player is started first.
            if (!mPlayState)
                vlcVideoView.start();
            vlcVideoView.seekTo(seekBar.getProgress());
        }
    }
}
