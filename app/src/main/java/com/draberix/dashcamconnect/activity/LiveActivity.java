/*
 * Live preview screen for a Wi-Fi dashcam. It plays the camera's stream in a VLC video view and
 * lets the user start or stop recording on the camera, take photos, record short clips to the
 * phone, switch the picture-in-picture layout and move to the album or settings screens. Two
 * camera families are handled. AMBA commands go through the shared AvApis socket and their replies
 * come back later through onReadResponse; NTK calls to NTKAvApis block, so they run on ThreadPool
 * and post their results back with runOnUiThread. Most screens and actions read a handful of
 * shared fields: recordState, mSDCardSate, isLoadSuccess, isFullscreen and the single wait dialog.
 * A background thread polls recordState every 800 ms to drive the blinking record label.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.DateUtils;
import cn.draberix.base.basemodel.utils.FileUtil;
import cn.draberix.base.basemodel.utils.LogUtil;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.service.WiFiStateService;
import com.draberix.dashcamconnect.view.TakePhotoButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandAMBAMrg;
import net.draberix.avapis.command.CommandNTKMrg;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.interfacies.IResultsListen;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.RecordEvent;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;
import org.videolan.vlc.util.VLCOptions;

/**
 * Implementing IResultsListen lets this screen receive AMBA command replies in onReadResponse once
 * initView registers it on the AvApis manager.
 */
public class LiveActivity extends BaseActivity implements IResultsListen {

    /**
     * Whether the camera itself is recording. It is written by AMBA replies, by the status
     * listener, by the NTK status read on a pool thread and by NTK command results. The album and
     * settings buttons, record(), takePhoto() and the blinking thread all read it.
     */
    private boolean recordState;
    /**
     * The one wait dialog. A non-null value means one is up, and showWaitDialog will not create a
     * second until hideWaitDialog clears this.
     */
    private QMUITipDialog tipDialog;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_vlc_video_view)
    VlcVideoView vlcVideoView;
    @BindView(R.id.id_btn_video)
    Button id_btn_video;
    @BindView(R.id.id_btn_record)
    TakePhotoButton id_btn_record;
    @BindView(R.id.id_btn_full_screen_record)
    TakePhotoButton id_btn_full_screen_record;
    @BindView(R.id.id_live_progress)
    ProgressBar id_live_progress;
    @BindView(R.id.id_tv_video_tips)
    TextView id_tv_video_tips;
    @BindView(R.id.id_btn_full_screen)
    ImageButton id_btn_full_screen;
    @BindView(R.id.id_btn_exit_full_screen)
    ImageButton id_btn_exit_full_screen;
    /**
     * Shared AMBA socket manager, fetched once in initView and used to send commands.
     */
    private AvApis mAvApis;
    /**
     * Records clips and takes snapshots from the local VLC player onto the phone, separately from
     * recording on the camera.
     */
    private RecordEvent recordEvent = new RecordEvent();
    @BindView(R.id.id_img_red_label)
    ImageView id_img_red_label;
    /**
     * Null whenever the blinking thread is not running. onResume starts it and onPause stops it.
     */
    private recordLabelThread mRecordLabelThread;
    @BindView(R.id.id_btn_album)
    ImageButton id_btn_album;
    @BindView(R.id.id_btn_set)
    ImageButton id_btn_set;
    /**
     * Toggled by the title bar text and the full-screen button, and forced to false by
     * exitFullScreen. It decides what back does and whether tapping the video toggles the overlay
     * buttons.
     */
    private boolean isFullscreen;
    private int width;
    private int height;
    /**
     * Set true two seconds after onStart and false in onPause. The album button and playError do
     * nothing while it is false.
     */
    private boolean isLoadSuccess;
    @BindView(R.id.id_btn_road_F)
    ImageView id_btn_road_F;
    @BindView(R.id.id_btn_road_B)
    ImageView id_btn_road_B;
    @BindView(R.id.id_btn_road_FB)
    ImageView id_btn_road_FB;
    @BindView(R.id.id_btn_road_BF)
    ImageView id_btn_road_BF;
    /**
     * Null until the card status is first learned. For NTK it comes from getSDCardStatus in
     * initView; for AMBA it comes from type 1 replies. showSDCardToast returns false with no toast
     * for null.
     */
    private SDCardSate mSDCardSate;


    /**
     * Card states that initView maps from the numeric status NTK returns. Only Inserted, and
     * NumFull with a warning, let NTK record or snap on the camera.
     */
    private enum SDCardSate {
        CardStatus_Inserted,
        CardStatus_Removed,
        CardStatus_Locked,
        CardStatus_DiskError,
        CardStatus_UnknownFormat,
        CardStatus_Unformatted,
        CardStatus_NotInit,
        CardStatus_InitOK,
        CardStatus_NumFull,
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Setup order matters: listeners are registered and controls wired before the family-specific
     * branch sends status requests and opens the stream, so early replies find their handlers.
     */
    @Override
    protected void initView() {
        //keep screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered before appStatus runs below, so the type 1 reply to that request reaches
        // onReadResponse.
        mAvApis = AvApis.getOkSocketMrg();
        mAvApis.setIResultsListen(this);

        // The listener only updates recordState. A removal also shows a toast, and an insert
        // leaves recordState unchanged. mSDCardSate is not touched here.
        AvApis.CamStatusChangeListen camStatusChangeListen = rse -> {
            if (rse == AvApis.RecordStateEnum.START_RECORD_STATE) {
                recordState = true;
            } else if (rse == AvApis.RecordStateEnum.STOP_RECORD_STATE ) {
                recordState = false;
            } else if (rse == AvApis.RecordStateEnum.REMOVED_STATE) {
                recordState = false;
                showToast(getString(R.string.live_SD_removed));
            } else if (rse == AvApis.RecordStateEnum.INSERTED_STATE) {
                //SD Card插入状态不做判断
            }
        };
        mAvApis.setCamStatusChangeListen(camStatusChangeListen);

        // The title bar and buttons must be wired before startPlay, because initControls installs
        // the media listener on the video view.
        initControls();
        // AMBA asks for status and plays at once on the UI thread. NTK does all its work on a pool
        // thread because each NTKAvApis call blocks. HISILICON_CDV04 does nothing, so no stream
        // opens.
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            appStatus();
            startPlay();
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The camera is put in movie mode and its live-view format is read before the
                    // status is read and the stream URL is played.
                    NTKAvApis.getNTKAvApis().changeMode(NTKAvApis.WIFI_APP_MODE_MOVIE);
                    NTKAvApis.getNTKAvApis().get_liveView_FMT();
                    int sdCardStatus = NTKAvApis.getNTKAvApis().getSDCardStatus();
                    // recordState becomes true only when the status map holds exactly "1" under
                    // the key "2016". A missing key, an empty value or any other value gives
                    // false.
                    String videoStatus = NTKAvApis.getNTKAvApis().getAllSetStatus().get("2016");
                    if(!TextUtils.isEmpty(videoStatus) && videoStatus.equals("1")) {
                        recordState = true;
                    } else {
                        recordState = false;
                    }
                    // Each known code picks one card state; for example 3029 gives NumFull and 0
                    // gives Removed. A code not listed leaves mSDCardSate unchanged, which on
                    // first entry means null.
                    if (sdCardStatus == 1) {
                        mSDCardSate = SDCardSate.CardStatus_Inserted;
                    } else if (sdCardStatus == 0) {
                        mSDCardSate = SDCardSate.CardStatus_Removed;
                    } else if (sdCardStatus == 2) {
                        mSDCardSate = SDCardSate.CardStatus_Locked;
                    } else if (sdCardStatus == 3024) {
                        mSDCardSate = SDCardSate.CardStatus_DiskError;
                    } else if (sdCardStatus == 3025) {
                        mSDCardSate = SDCardSate.CardStatus_UnknownFormat;
                    } else if (sdCardStatus == 3026) {
                        mSDCardSate = SDCardSate.CardStatus_Unformatted;
                    } else if (sdCardStatus == 3027) {
                        mSDCardSate = SDCardSate.CardStatus_NotInit;
                    } else if (sdCardStatus == 3028) {
                        mSDCardSate = SDCardSate.CardStatus_InitOK;
                    } else if (sdCardStatus == 3029) {
                        mSDCardSate = SDCardSate.CardStatus_NumFull;
                    }
                    // The toast is posted to the UI thread. Only the toast matters here; the
                    // boolean showSDCardToast returns is ignored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSDCardToast();
                        }
                    });
                    // Runs on the worker thread after the status reads, so the NTK stream opens
                    // only after status has been fetched.
                    startPlay();
                }
            });
        } else if (GlobalData.CAM_CATEGORY == CamEnum.HISILICON_CDV04) {

        }
    }

    /**
     * init titlebar
     */
    private void initControls() {
        // The title bar shows a white back arrow on a dark background with no bottom line. The
        // right text acts as a second full-screen toggle.
        titlebar.getLeftImageButton().setImageResource(R.drawable.back_arrow_white);
        titlebar.setBackgroundColor(getResources().getColor(R.color.colorBlack1E));
        titlebar.getButtomLine().setVisibility(View.GONE);

        titlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorWhite));
        titlebar.getCenterTextView().setText(getString(R.string.live_preview));

        titlebar.getRightTextView().setTextColor(getResources().getColor(R.color.colorWhite));
        titlebar.getRightTextView().setText(getString(R.string.live_full_screen));

        // The right-text branch repeats the full-screen toggle in onViewClicked, and its off half
        // matches exitFullScreen. If any of the three changes, the others must change with it.
        titlebar.setListener((View v, int action, String extra) -> {
            //右侧点击事件
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                isFullscreen = !isFullscreen;
                if (isFullscreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Sensor landscape allows either landscape direction while in full screen.
                    // Leaving full screen pins the screen back to portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    titlebar.setVisibility(View.GONE);
                    findViewById(R.id.id_bottom_menu_layout).setVisibility(View.GONE);

                    // The bottom menu is hidden in full screen, so the overlay record button and
                    // the exit button take its place.
                    id_btn_full_screen_record.setVisibility(View.VISIBLE);
                    id_btn_exit_full_screen.setVisibility(View.VISIBLE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titlebar.setVisibility(View.VISIBLE);
                    findViewById(R.id.id_bottom_menu_layout).setVisibility(View.VISIBLE);

                    id_btn_full_screen_record.setVisibility(View.GONE);
                    id_btn_exit_full_screen.setVisibility(View.GONE);
                }
            } else if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                //返回
                exitLive();
            }
        });

        // Each record button gets its own listener instance with the same behaviour: a tap takes a
        // photo and a long press records a clip to the phone.
        id_btn_record.setOnProgressTouchListener(new takePhotoProgressTouchListener());
        id_btn_full_screen_record.setOnProgressTouchListener(new takePhotoProgressTouchListener());
        // The media listener shows and hides the loading spinner as playback stops and starts.
        vlcVideoView.setMediaListenerEvent(new vlcMediaListenerEvent());
        // The camera-switch row appears only for NTK, since switchCamera talks only to NTKAvApis.
        if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            findViewById(R.id.cam_switch_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听AMBA 设置返回
     */
    @Override
    public void onReadResponse(int type, String data, Object extra) {
        // Type 1 reports the current mode. "vf" means not recording and "record" means recording,
        // and both imply a card is present. "No Card" clears both. Other data values change
        // nothing.
        switch (type) {
            case 1:
                if (data.equals("vf")) {
                    recordState = false;
                    mSDCardSate = SDCardSate.CardStatus_Inserted;
                } else if (data.equals("record")) {
                    recordState = true;
                    mSDCardSate = SDCardSate.CardStatus_Inserted;
                } else if (data.equals("No Card")) {
                    recordState = false;
                    mSDCardSate = SDCardSate.CardStatus_Removed;
                }
                break;
            //视频录像
            // stop recording result
            case 514:
                // Only the exact text "0" counts as success. An empty reply or any other text
                // shows the failure toast and calls appStatus, whose type 1 reply then corrects
                // recordState from the camera's real mode.
                if (!TextUtils.isEmpty(data) && data.equals("0")) {
                    // The blinking thread rewrites this text every 800 ms from recordState, so
                    // setting recordState is what keeps the label right.
                    id_btn_video.setText(getText(R.string.live_startrecord));
                    recordState = false;
                } else {
                    showToast(getString(R.string.common_set_failure));
                    appStatus();
                }
                //关闭进度条
                hideWaitDialog();
                break;
            // start recording result
            case 513:
                // Same rule as the stop reply: "0" means recording started, and anything else
                // reports a failure and re-reads the status.
                if (!TextUtils.isEmpty(data) && data.equals("0")) {
                    id_btn_video.setText(getText(R.string.live_stoprecord));
                    recordState = true;
                } else {
                    showToast(getString(R.string.common_set_failure));
                    appStatus();
                }
                //关闭进度条
                hideWaitDialog();
                break;
            // capture result
            case 769:
                // Success means the reply names a JPG in any letter case; for example "photo.jpg"
                // passes once upper-cased. Either way the capture wait dialog closes.
                if (!TextUtils.isEmpty(data) && data.toUpperCase().contains("JPG")) {
                    showToast(getString(R.string.live_snap_success));
                } else {
                    showToast(getString(R.string.live_snap_failure));
                }
                //关闭进度条
                hideWaitDialog();
                break;
            // Type 7 carries notifications. Any text containing "record" sets recordState, and a
            // file added or removed notice closes the wait dialog left open by a capture or record
            // command.
            case 7:
                // Only sets the flag to true. Clearing it is left to type 1 and 514 replies.
                if (data.contains("record")) {
                    recordState = true;
                }
                if (data.contains("File_Reovmed")) {
                    hideWaitDialog();
                } else if (data.contains("File_Added")) {
                    hideWaitDialog();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Two seconds after each start the preview counts as loaded: the tip text hides, and the
        // album button and playError start to respond.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoadSuccess = true;
                        id_tv_video_tips.setVisibility(View.GONE);
                    }
                });
            }
        }, 2000);
    }

    private void getNTKDeviceStatus() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video view that onStop paused.
        vlcVideoView.start();
        getNTKDeviceStatus();
        // Starting here and stopping in onPause keeps the blink thread running only while the
        // screen is in the foreground.
        startRecordLabelThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped first so no further blink updates get posted while the screen is paused.
        stopRecordLabelThread();
        // Cleared so the album button and playError stay inactive until the next onStart delay
        // passes.
        isLoadSuccess = false;
        // Any open wait dialog closes when the screen leaves the foreground, so it is never left
        // behind.
        hideWaitDialog();
    }

    @Override
    protected void onStop() {
        // Only pauses the video view, so onResume's start plays it again; the player is torn
        // down with the screen.
        vlcVideoView.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The view is released here in three steps (slave cleared, stopped, destroyed), all before
        // super.onDestroy.
        vlcVideoView.setAddSlave(null);
        vlcVideoView.onStop();
        vlcVideoView.onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves full screen when it is on; otherwise it asks whether to quit the
        // preview.
        if (!isFullscreen) {
            exitLive();
        } else {
            exitFullScreen();
        }
    }

    @OnClick({R.id.id_btn_video, R.id.id_btn_album, R.id.id_btn_full_screen, R.id.id_vlc_video_view, R.id.id_btn_set,
            R.id.id_btn_exit_full_screen, R.id.id_btn_road_F, R.id.id_btn_road_FB, R.id.id_btn_road_B, R.id.id_btn_road_BF})
    public void onViewClicked(View view) {
        // One click handler serves every bound view, and it branches on the view id.
        switch (view.getId()) {
            case R.id.id_btn_road_B:
            case R.id.id_btn_road_BF:
            case R.id.id_btn_road_F:
            case R.id.id_btn_road_FB:
                // The four road buttons share switchCamera, which turns the id into a PIP style.
                switchCamera(view.getId());
                break;
            case R.id.id_btn_video:
                record();
                break;
            case R.id.id_btn_full_screen:
                // Same toggle as the title bar's right text: flip the flag, then show either the
                // full-screen layout or the portrait layout.
                isFullscreen = !isFullscreen;
                if (isFullscreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    titlebar.setVisibility(View.GONE);
                    findViewById(R.id.id_bottom_menu_layout).setVisibility(View.GONE);

                    id_btn_full_screen_record.setVisibility(View.VISIBLE);
                    id_btn_exit_full_screen.setVisibility(View.VISIBLE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titlebar.setVisibility(View.VISIBLE);
                    findViewById(R.id.id_bottom_menu_layout).setVisibility(View.VISIBLE);

                    id_btn_full_screen_record.setVisibility(View.GONE);
                    id_btn_exit_full_screen.setVisibility(View.GONE);
                }
                break;
            case R.id.id_btn_album:
                // Ignored until the preview counts as loaded, so an early tap does nothing.
                if (!isLoadSuccess) {
                    return;
                }
                // In both families, recording blocks the jump and asks the user to stop first. NTK
                // also needs the card state to be exactly Inserted; null, NumFull or any other
                // state shows the install-card toast.
                if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
                    if (recordState) {
                        stopRecordPrompt(CameraAlbumActivity.class);
                        return;
                    }
                    startThenKill(CameraAlbumActivity.class);
                } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
                    if(mSDCardSate != SDCardSate.CardStatus_Inserted) {
                        showToast(getString(R.string.live_pls_install_card));
                        return;
                    }
                    if (recordState) {
                        stopRecordPrompt(CameraAlbumActivity.class);
                        return;
                    }
                    startThenKill(CameraAlbumActivity.class);
                }
                break;
            case R.id.id_btn_set:
                if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
                    if (recordState) {
                        stopRecordPrompt(SetActivity.class);
                        return;
                    }
                    // Camera responses stop reaching this screen once it leaves.
                    mAvApis.setIResultsListen(null);
                    startThenKill(SetActivity.class);
                } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
                    // Unlike the AMBA branch, the NTK branch leaves the result listener set when
                    // it opens settings.
                    if(recordState) {
                        stopRecordPrompt(SetNTKActivity.class);
                        return;
                    }
                    startThenKill(SetNTKActivity.class);
                }
                break;
            case R.id.id_btn_exit_full_screen:
                exitFullScreen();
                break;
            case R.id.id_vlc_video_view:
                // Tapping the video only matters in full screen. There it shows or hides the
                // overlay record and exit buttons together, based on the record button's current
                // visibility.
                if (!isFullscreen) {
                    return;
                }
                if (findViewById(R.id.id_btn_full_screen_record).getVisibility() == View.GONE) {
                    findViewById(R.id.id_btn_full_screen_record).setVisibility(View.VISIBLE);
                    id_btn_exit_full_screen.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.id_btn_full_screen_record).setVisibility(View.GONE);
                    id_btn_exit_full_screen.setVisibility(View.GONE);
                }
                break;
        }
    }



    /**
     * Sets the camera's PIP style according to the clicked button.
     */
    private void switchCamera(int viewId) {
        // Runs on a pool thread because setUpPipStyle blocks. The toast is posted back to the UI
        // thread with the result.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Maps the four road buttons to PIP style 0 to 3. The value goes to NTKAvApis and
                // the toast, after the call returns, tells whether the camera took it.
                int pipStyle = 0;
                switch (viewId) {
                    case R.id.id_btn_road_B:
                        pipStyle = 1;
                        break;
                    case R.id.id_btn_road_BF:
                        pipStyle = 3;
                        break;
                    case R.id.id_btn_road_F:
                        pipStyle = 0;
                        break;
                    case R.id.id_btn_road_FB:
                        pipStyle = 2;
                        break;
                }
                boolean result = NTKAvApis.getNTKAvApis().setUpPipStyle(pipStyle);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(result ? R.string.live_switch_success : R.string.live_operation_failure));
                    }
                });
            }
        });
    }

    /**
     * 停止录像提示
     */
    private void stopRecordPrompt(Class<?> cls) {
        // Cancel only closes the dialog. OK stops recording and then opens the target screen.
        // Outside touches are disabled, so the user must pick one of the two buttons.
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.live_pls_stop_record))

                .addAction(getString(R.string.cancel), (QMUIDialog dialog, int index) -> {
                    dialog.dismiss();
                })
                .addAction(getString(R.string.dialog_ok), (QMUIDialog dialog, int index) -> {
                    stopRecordJump(cls);
                    dialog.dismiss();
                })
                .create();
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }

    /**
     * Builds a new LibVLC, Media and MediaPlayer for the family's stream URL and hands the player
     * to the video view. For NTK this runs on a pool thread rather than the UI thread.
     */
    private void startPlay() {
        Uri uri = null;
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            uri = Uri.parse(GlobalData.AMBA_LIVE_RTSP);
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            uri = Uri.parse(NTKAvApis.movie_url);
        } else if (GlobalData.CAM_CATEGORY == CamEnum.HISILICON_CDV04) {

        }
        // HISILICON_CDV04 or any other family leaves the URI null, so nothing is built or played.
        if (uri == null) {
            return;
        }
        // A fresh LibVLC instance is created from VLCOptions on every call.
        ArrayList<String> options  = VLCOptions.getLibOptions(this);
        LibVLC libVLC = new LibVLC(this,options);
        Media media = new Media(libVLC, uri);
        media.setHWDecoderEnabled(false, false);
        if(GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // Both families get 200 ms of network caching and clock jitter, which keeps the live
            // delay small.
            media.addOption(":network-caching=200");
            media.addOption(":clock-jitter=200");
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            media.addOption(":network-caching=200");
            media.addOption(":clock-jitter=200");
        }
        // ":vvv" turns on VLC's most verbose logging for this media.
        media.addOption(":vvv");
        media.setHWDecoderEnabled(true, true);
        MediaPlayer mediaPlayer = new MediaPlayer(media);
        // The player goes to the view, which starts playback. Spinner state then follows eventStop
        // and eventPlay.
        vlcVideoView.setMedia(mediaPlayer);
        vlcVideoView.startPlay();
    }

    /**
     * 停止录像并跳转
     */
    private void stopRecordJump(Class<?> cls) {
        // Does nothing when the camera is not recording, so the OK button in the prompt then just
        // closes the dialog.
        if (recordState) {
            showWaitDialog(getString(R.string.live_record_stop));
            // AMBA sends stop, waits 500 ms on the calling thread, closes the dialog, detaches the
            // listener and opens the target. It does not wait for the 514 reply, which therefore
            // never reaches this screen.
            if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
                if (recordState) {
                    mAvApis.stopRecord();
                }
                SystemClock.sleep(500);
                hideWaitDialog();
                mAvApis.setIResultsListen(null);
                startThenKill(cls);
            } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
                // NTK sends record value 0 on a pool thread. Only on success does it flip
                // recordState, to false, and open the target; on failure it shows a toast and
                // stays.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitDialog();
                                if (result) {
                                    recordState = !recordState;
                                    startThenKill(cls);
                                } else {
                                    showToast(getString(R.string.live_operation_failure));
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 显示等待提示
     */
    private void showWaitDialog(String prompt) {
        // If a dialog is already up, the new prompt is dropped. For example, pressing record while
        // the capture dialog is up keeps the capture text.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(prompt)
                    .create();
            tipDialog.show();
        }
    }

    /**
     * 关闭进程框
     */
    private void hideWaitDialog() {
        // The field is cleared whether or not the dialog is still showing, so a dialog the user
        // cancelled with back does not keep later showWaitDialog calls from showing theirs.
        if (tipDialog != null) {
            // A dialog that is no longer showing is skipped but still released below.
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
                tipDialog.hide();
            }
            tipDialog = null;
        }
    }

    /**
     * 开始录像或停止录像
     * video
     */
    private void record() {
        // The prompt comes from the current state: while recording it reads as stop, otherwise as
        // start.
        if (recordState) {
            showWaitDialog(getString(R.string.live_stoprecord));
        } else {
            showWaitDialog(getString(R.string.live_startrecord));
        }
        // AMBA only sends the command. The dialog and the button text are updated later, when the
        // 513 or 514 reply reaches onReadResponse.
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            if (recordState) {
                mAvApis.stopRecord();
            } else {
                mAvApis.startRecord();
            }
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            // When the card check fails the dialog closes at once. The check itself has already
            // shown a toast, except when the state is Locked or null.
            if (!showSDCardToast()) {
                hideWaitDialog();
                return;
            }
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Value 0 stops and 1 starts, chosen from recordState as read on the worker
                    // thread. recordState flips only after the camera accepts the command.
                    boolean result = NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, recordState ? 0 : 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                            if (result) {
                                recordState = !recordState;
                            } else {
                                showToast(getString(R.string.common_set_failure));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 拍照
     * takePhoto
     */
    private void takePhoto() {
        // AMBA closes the dialog right away only if takePhoto reports a send failure. Otherwise a
        // 769 reply or a file-added or removed notice closes it.
        showWaitDialog(getString(R.string.live_snap_captured));
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            if (!mAvApis.takePhoto()) {
                hideWaitDialog();
                showToast(getString(R.string.live_snap_failure));
            }
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            // Without a usable card, NTK falls back to a snapshot from the stream, which is saved
            // on the phone instead of the camera.
            if (!showSDCardToast()) {
                vlcStreamPhoto();
                hideWaitDialog();
                return;
            }
            // While recording, the camera takes the photo with snapPhoto. Its result is not
            // checked, and only the dialog is closed afterwards.
            if(recordState) {
                //录像状态使用接口拍照
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        NTKAvApis.getNTKAvApis().snapPhoto();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitDialog();
                            }
                        });
                    }
                });
            } else {
                //直播状态使用流拍照
                hideWaitDialog();
                // When not recording, the dialog closes first and the snapshot is taken from the
                // stream on the UI thread.
                vlcStreamPhoto();
            }
        }
    }


    private void vlcStreamPhoto() {
        // A snapshot needs a prepared player that has a video track. The toast follows what
        // takeSnapshot returns.
        if (vlcVideoView.isPrepare()) {
            if (vlcVideoView.getVideoTrack() == null) {
                showToast(getString(R.string.live_snap_failure));
            } else {
                // The snapshot is written as a PNG under the phone's picture directory at the path
                // from getSnapPath.
                boolean result = recordEvent.takeSnapshot(vlcVideoView.getMediaPlayer(),getSnapPath(),0,0);
                LogUtil.d("result:"+result);
                showToast(getString(result ? R.string.live_snap_success_sava_phone : R.string.live_snap_failure));
            }
        } else {
            showToast(getString(R.string.live_snap_failure));
        }
    }

    /**
     * Builds the path as the picture directory, then "/", then the current timestamp from
     * DateUtils, then ".png".
     */
    private String getSnapPath() {
        String fileName = DateUtils.getYMDHMSTime() + ".png";
        return FileUtil.getPicPath() + "/" + fileName;
    }

    /**
     * 退出直播
     */
    private void exitLive() {
        // OK tears down the session and closes the screen. Cancel leaves everything as it was, and
        // outside touches are ignored.
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.live_quit_preview))
                .addAction(getString(R.string.cancel), (QMUIDialog dialog, int index) -> {
                    dialog.dismiss();
                })
                .addAction(getString(R.string.dialog_ok), (QMUIDialog dialog, int index) -> {
                    closeSession();
                    dialog.dismiss();
                })
                .create();
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }

    private void appStatus() {
        // Asks the AMBA camera for its status. The reply comes back as type 1 in onReadResponse.
        AvApis.getOkSocketMrg().appStatus();
    }

    /**
     * 关闭通道
     */
    private void closeSession() {
        //退出关闭通道
        AvApis.getOkSocketMrg().sendMsg(CommandAMBAMrg.stopSession());
        // The stop-session message is sent before the socket is disconnected, so it can still go
        // out. Then the Wi-Fi state service stops and the screen finishes.
        AvApis.getOkSocketMrg().disconnect();
        stopService(new Intent(this, WiFiStateService.class));
        finish();
    }

    /**
     * 退出全屏模式
     */
    private void exitFullScreen() {
        // Unlike the toggles, this sets isFullscreen to false outright, so calling it when full
        // screen is already off leaves the state unchanged.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titlebar.setVisibility(View.VISIBLE);
        findViewById(R.id.id_bottom_menu_layout).setVisibility(View.VISIBLE);

        id_btn_full_screen_record.setVisibility(View.GONE);
        id_btn_exit_full_screen.setVisibility(View.GONE);
        isFullscreen = false;
    }

    /**
     * 录像标签闪动线程
     */
    class recordLabelThread extends Thread {
        /**
         * Every 800 ms this posts one UI update. While recording it flips the red label between
         * visible and gone, which makes it blink, and keeps the button text at stop; otherwise it
         * hides the label and shows start.
         */
        @Override
        public void run() {
            try {
                // The loop ends either when the flag check sees the interrupt or when sleep throws
                // InterruptedException, which the catch absorbs.
                while (!isInterrupted()) {
                    runOnUiThread(() -> {
                        if (recordState) {
                            if (id_img_red_label.getVisibility() == View.GONE) {
                                id_img_red_label.setVisibility(View.VISIBLE);
                            } else {
                                id_img_red_label.setVisibility(View.GONE);
                            }
                            id_btn_video.setText(getString(R.string.live_stoprecord));
                        } else {
                            id_img_red_label.setVisibility(View.GONE);
                            id_btn_video.setText(getString(R.string.live_startrecord));
                        }
                    });
                    Thread.sleep(800);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始录像标签线程
     */
    private void startRecordLabelThread() {
        // The null check stops a second thread from starting if onResume runs again while one is
        // alive.
        if (mRecordLabelThread == null) {
            mRecordLabelThread = new recordLabelThread();
            mRecordLabelThread.start();
        }
    }

    /**
     * 停止录像标签线程
     */
    private void stopRecordLabelThread() {
        if (mRecordLabelThread != null) {
            // A Thread cannot be restarted, so the field is cleared here and the next onResume
            // creates a new one.
            mRecordLabelThread.interrupt();
            mRecordLabelThread = null;
        }
    }

    private void sdCardRemovedDialog() {
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.live_SD_removed))
                .addAction(getString(R.string.cancel), (QMUIDialog dialog, int index) -> {
                    dialog.dismiss();
                })
                .addAction(getString(R.string.dialog_ok), (QMUIDialog dialog, int index) -> {
                    closeSession();
                    dialog.dismiss();
                })
                .create();
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }

    /**
     * 拍照 录像监听
     */
    class takePhotoProgressTouchListener implements TakePhotoButton.OnProgressTouchListener {

        /**
         * A tap takes a photo through takePhoto, which picks camera capture or a stream snapshot
         * depending on family and state.
         */
        @Override
        public void onClick(TakePhotoButton takePhotoButton) {
            //拍照
            takePhoto();
        }

        /**
         * A long press starts the button's progress display and records an MP4 from the stream
         * into the small-video directory, named by timestamp. The camera's own recording is not
         * affected.
         */
        @Override
        public void onLongClick(TakePhotoButton takePhotoButton) {
            //录像
            takePhotoButton.start();
            String fileName = DateUtils.getYMDHMSTime() + ".mp4";
            // If the player is not prepared no recording starts, the failure toast is shown, and
            // onFinish runs and shows its own toast.
            boolean failed = true;
            if (vlcVideoView.isPrepare()) {
                failed = !recordEvent.startRecord(vlcVideoView.getMediaPlayer(), FileUtil.getSmallVideoPath(), fileName);
            }
            if (failed) {
                showToast(getString(R.string.live_record_failure));
                onFinish();
            }
        }

        /**
         * Releasing the long press stops the clip through onFinish, which reports complete or
         * failed.
         */
        @Override
        public void onLongClickUp(TakePhotoButton takePhotoButton) {
            //录像结束
            onFinish();
        }

        @Override
        public void onFinish() {
            // An unprepared player, or a stopRecord that returns false, shows the record failure
            // toast.
            boolean failed = true;
            if (vlcVideoView.isPrepare()) {
                failed = !recordEvent.stopRecord(vlcVideoView.getMediaPlayer());
            }
            if (failed) {
                showToast(getString(R.string.live_record_failure));
            } else {
                showToast(getString(R.string.live_record_complete));
            }
        }
    }

    /**
     * 播放错误
     */
    private void playError() {
        // Ignored until the preview counts as loaded. Once shown, the dialog's single button
        // closes the screen.
        if (!isLoadSuccess) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new QMUIDialog.MessageDialogBuilder(LiveActivity.this)
                        .setTitle(getString(R.string.dialog_prompt))
                        .setMessage(getString(R.string.conmon_src_err))
                        .addAction(getString(R.string.common_know), new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
            }
        });
    }

    //录像提示
    private boolean showSDCardToast() {
        // Returns whether an NTK camera action may go ahead. Inserted passes silently. NumFull
        // shows a full-card toast but still passes. Removed shows its own toast, and the other
        // listed states show the install-card toast. Locked, null and any non-NTK family return
        // false with no toast.
        if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            if(mSDCardSate == SDCardSate.CardStatus_Inserted) {
                return true;
            } else if (mSDCardSate == SDCardSate.CardStatus_Removed) {
                showToast(getString(R.string.live_SD_removed));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_DiskError) {
                showToast(getString(R.string.live_pls_install_card));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_UnknownFormat) {
                showToast(getString(R.string.live_pls_install_card));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_Unformatted) {
                showToast(getString(R.string.live_pls_install_card));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_NotInit) {
                showToast(getString(R.string.live_pls_install_card));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_InitOK) {
                showToast(getString(R.string.live_pls_install_card));
                return false;
            } else if (mSDCardSate == SDCardSate.CardStatus_NumFull) {
                showToast(getString(R.string.live_sd_full));
                return true;
            }
        }
        return false;
    }

    /**
     * Only stop and play events change the UI, by showing or hiding the loading spinner. Error,
     * init and buffering events are ignored.
     */
    class vlcMediaListenerEvent implements MediaListenerEvent {

        @Override
        public void eventError(int what, boolean isStopping) {

        }

        @Override
        public void eventPlayInit(boolean isInit) {

        }

        /**
         * Each stop brings the spinner back on the UI thread, so the user sees the stream is
         * reloading.
         */
        @Override
        public void eventStop(boolean isStopping) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (id_live_progress.getVisibility() == View.GONE) {
                        id_live_progress.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Only a true isPlaying changes anything. A false value leaves the spinner as it is.
         */
        @Override
        public void eventPlay(boolean isPlaying) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying) {
                        // Passes 3 to App.setErrorCode each time playback starts, then hides the
                        // spinner if it is showing.
                        App.setErrorCode(3);
                        if (id_live_progress.getVisibility() == View.VISIBLE) {
                            id_live_progress.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @Override
        public void eventBuffing(int progress, float duration) {

        }
    }
}
