/*
 * Switches the connected camera into photo mode, then plays its live stream in a VLC video view
 * and lets the user trigger a capture. The mode switch and the capture each run on ThreadPool and
 * post their result back to the UI thread. Back, the title bar's left button and a failed mode
 * switch all open LiveActivity. The video view is resumed and paused with the activity and stopped
 * on destroy.
 */
package com.draberix.dashcamconnect.activity;

import android.net.Uri;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.util.VLCOptions;

public class PhotoLiveActivity extends BaseActivity {

    @BindView(R.id.titlebar) CommonTitleBar titlebar;
    @BindView(R.id.id_vlc_video_view) VlcVideoView vlcVideoView;
    @BindView(R.id.id_btn_takephoto) Button id_btn_takephoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_live;
    }

    @Override
    protected void initView() {

        initControls();
        switchPhotoModel();
    }

    private void switchPhotoModel() {
        // The loading dialog stays shown until the mode change returns and is dismissed in both
        // the success and failure paths.
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("图片模式...")
                .create();
        tipDialog.show();
        ThreadPool.execute(new Runnable() {
            // Held as a field of the runnable so the inner UI runnable can read the result set on
            // the pool thread.
            boolean isSuccess;

            @Override
            public void run() {
                isSuccess = NTKAvApis.getNTKAvApis().changeMode(NTKAvApis.WIFI_APP_MODE_PHOTO);
                PhotoLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                        if (isSuccess) {
                            // Playback starts only after the camera reports that it switched to
                            // photo mode.
                            startPlay();
                        }
                        else {
                            showToast("切换失败");
                            startThenKill(LiveActivity.class);
                        }
                    }
                });
            }
        });
    }

    private void initControls() {
        titlebar.getLeftImageButton().setImageResource(R.drawable.back_arrow_white);
        titlebar.setBackgroundColor(getResources().getColor(R.color.colorBlack1E));
        titlebar.getButtomLine().setVisibility(View.GONE);
        titlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorWhite));
        titlebar.getCenterTextView().setText("拍照模式");
        titlebar.getRightTextView().setTextColor(getResources().getColor(R.color.colorWhite));
        // Only the left button is handled. It opens LiveActivity rather than just closing this
        // screen.
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        startThenKill(LiveActivity.class);
                        break;
                }
            }
        });
    }

    private void startPlay() {
        Uri uri = null;
        // The stream address depends on the camera family in GlobalData.CAM_CATEGORY. Any value
        // other than AMBA or NTK leaves uri null.
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            uri = Uri.parse(GlobalData.AMBA_LIVE_RTSP);
        }
        else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            uri = Uri.parse(NTKAvApis.movie_url);
        }
        // LibVLC gets its library options from VLCOptions. The media options that follow set
        // network caching and clock jitter to 200 and turn on verbose logging.
        ArrayList<String> options = VLCOptions.getLibOptions(PhotoLiveActivity.this);
        LibVLC libVLC = new LibVLC(PhotoLiveActivity.this, options);
        Media media = new Media(libVLC, uri);
        media.setHWDecoderEnabled(false,false);
        media.addOption(":network-caching=200");
        media.addOption(":clock-jitter=200");
        media.addOption(":vvv");//输出log
        media.setHWDecoderEnabled(true, true);
        MediaPlayer mediaPlayer = new MediaPlayer(media);
        // The player is handed to the video view, which owns starting it. The LibVLC and Media
        // objects are not kept in fields.
        vlcVideoView.setMedia(mediaPlayer);
        vlcVideoView.startPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // vlcVideoView.start is called on every resume, including the first one, which comes
        // before the mode switch has finished and startPlay has set any media.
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
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Teardown runs after super.onDestroy, while the bound view field is still set.
        vlcVideoView.setAddSlave(null);
        vlcVideoView.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back opens LiveActivity instead of returning to the previous screen.
        startThenKill(LiveActivity.class);
    }

    @OnClick(R.id.id_btn_takephoto)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_takephoto:
                takePhoto();
                break;
        }
    }

    private void takePhoto() {

        ThreadPool.execute(new Runnable() {
            boolean isSuccess;

            @Override
            public void run() {
                // The capture call blocks on the pool thread, so the UI stays responsive. The
                // result is shown only as a toast on the UI thread.
                isSuccess = NTKAvApis.getNTKAvApis().takePhoto();
                PhotoLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            showToast("拍照成功");
                        }
                        else {
                            showToast("拍照失败");
                        }
                    }
                });
            }
        });
    }
}
