/*
 * Shows the camera's settings as one grouped list and sends changes back to the camera. initView
 * starts a ThreadPool task that reads every setting and its current status through NTKAvApis.
 * parseNTKData turns these into SetBean rows in four groups, and notifyData then attaches the
 * adapter on the UI thread. A switch row sends its command at once. An option row opens
 * SetNTKCommonActivity with that row's options and position, and that screen hands the position
 * back so this list can scroll to it again. Format and system reset each ask for confirmation
 * first, then run on a pool thread behind a loading tip.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.recycleview.SpaceItemDecoration;
import cn.draberix.base.basemodel.utils.AppManager;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.adapter.SetHeadNTKAdapter;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.bean.SetBean;
import com.draberix.dashcamconnect.service.WiFiStateService;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.NTKOption;
import net.draberix.avapis.bean.NTKSetBean;
import net.draberix.avapis.command.GlobalData;

public class SetNTKActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;
    private SetHeadNTKAdapter mSetHeadAdapter;
    /**
     * The flat list the adapter shows. It is category 0 to 3 joined in that order, each group led
     * by its header row, so an index here is the same as an adapter position.
     */
    private List<SetBean> mData = new ArrayList<>();
    /**
     * The four group buffers are only ever appended to and never cleared, so parseNTKData must run
     * once per instance or every row would appear twice.
     */
    private List<SetBean> mCategory0List = new ArrayList<>();
    private List<SetBean> mCategory1List = new ArrayList<>();
    private List<SetBean> mCategory2List = new ArrayList<>();
    private List<SetBean> mCategory3List = new ArrayList<>();

    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position to scroll to once the list exists. It comes from the "position" extra,
     * which SetNTKCommonActivity sets when it returns; without the extra it is 0, the top.
     */
    private int mPosition;
    private String freeSpace;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra("position", 0);
        }
        initControls();

        // Both NTKAvApis reads and the parsing run on a pool thread. The adapter is built only
        // afterwards, through runOnUiThread, so it never sees mData while it is half filled.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<NTKSetBean> mBeanList = NTKAvApis.getNTKAvApis().getAllSet();
                HashMap<String, String> mMap = NTKAvApis.getNTKAvApis().getAllSetStatus();
                parseNTKData(mBeanList, mMap);
                App.setErrorCode(4);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyData();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back and the title bar's back action both go to LiveActivity through startThenKill.
        startThenKill(LiveActivity.class);
    }


    /**
     * Sets only the title bar and layout manager; the adapter is attached later by notifyData,
     * once the data has arrived.
     */
    private void initControls() {
        //设置Title
        titlebar.getCenterTextView().setText(getString(R.string.set_cam_title));
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    startThenKill(LiveActivity.class);
                }
            }
        });

        // 使用一个空格区分
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * Builds a new adapter over the finished mData and wires both listeners. The scroll lands on
     * mPosition, so coming back from the picker shows the same row.
     */
    private void notifyData() {
        mSetHeadAdapter = new SetHeadNTKAdapter(this, mData, 2);
        mSetHeadAdapter.setCommandSwitchListener(new commandSwitchListener());
        mSetHeadAdapter.setOnItemClickLitener(new onItemClickListener());
        mRecyclerView.setAdapter(mSetHeadAdapter);
        mRecyclerView.scrollToPosition(mPosition);
    }

    /**
     * 解析所有的命令指令
     */
    private void parseNTKData(List<NTKSetBean> mBeanList, HashMap<String, String> mMap) {
        for (int i = 0; i < mBeanList.size(); i++) {
            String key = mBeanList.get(i).name;
            String mCmd = mBeanList.get(i).cmd;
            List<NTKOption> mOptions = mBeanList.get(i).options;
            HashMap<String, String[]> hashMap = key2TitleCategory(key);
            if (hashMap != null) {
                String[] category = hashMap.get(key);
                int group = Integer.parseInt(category[0]);
                String title = category[1];
                String mCurValue = "";

                String optionIndex = getNTKOptionIndex(mMap, mCmd);
                if (optionIndex != null && !optionIndex.equals("") && Integer.parseInt(optionIndex) < mOptions.size()) {
                    mCurValue = mOptions.get(Integer.parseInt(optionIndex)).id;
                    mOptions.get(Integer.parseInt(optionIndex)).cmd = Integer.parseInt(mCmd);
                }

                if (group == 0) {
                    mCategory0List.add(new SetBean(mCmd, title, key, mCurValue, false, mOptions));
                } else if (group == 1) {
                    mCategory1List.add(new SetBean(mCmd, title, key, mCurValue, false, mOptions));
                } else if (group == 2) {
                    mCategory2List.add(new SetBean(mCmd, title, key, mCurValue, false, mOptions));
                } else if (group == 3) {
                    mCategory3List.add(new SetBean(mCmd, title, key, mCurValue, false, mOptions));
                }
            }
        }
        // 特殊处理
        mCategory1List.add(new SetBean("", getString(R.string.set_cam_format), "", "", false, null));
        mCategory1List.add(new SetBean("", getString(R.string.set_cam_sys_reset), "", "", false, null));
        mCategory2List.add(new SetBean("", getString(R.string.set_cam_wifi_connect_pwd), "", "", false, null));
        mCategory3List.add(new SetBean("", getString(R.string.set_cam_title), "", GlobalData.NTK_CAM_VERSION, false, null));

        // 设置组名
        mCategory0List.add(0, new SetBean(getString(R.string.set_cam_video), "", "", true));
        mCategory1List.add(0, new SetBean(getString(R.string.set_cam_function), "", "", true));
        mCategory2List.add(0, new SetBean(getString(R.string.set_cam_privacy), "", "", true));
        mCategory3List.add(0, new SetBean(getString(R.string.set_cam_version), "", "", true));
        // 添加到最后显示的列表数据
        mData.addAll(mCategory0List);
        mData.addAll(mCategory1List);
        mData.addAll(mCategory2List);
        mData.addAll(mCategory3List);
    }

    /**
     * Scans the keys for one equal to cmd and returns its value, or "" when there is none;
     * parseNTKData treats "" as no current value.
     */
    private String getNTKOptionIndex(HashMap<String, String> mMap, String cmd) {
        String optionIndex = "";
        for (String key : mMap.keySet()) {
            if (key.equals(cmd)) {
                optionIndex = mMap.get(key);
                break;
            }
        }
        return optionIndex;
    }

    /**
     * par is a field of this listener, so it is reused by every switch on the list.
     */
    class commandSwitchListener implements SetHeadNTKAdapter.CommandSwitchListener {
        int par = 0;

        @Override
        public void OnCommand(final String cmd, String value, String title, String key, boolean isOpen, List<NTKOption> details) {
            // par is 0 when the new state ("On" or "Off") matches the first option's id ignoring
            // case, and 1 otherwise. For example, if the first id is "OFF", turning the switch off
            // gives "off" equal to "off", so par is 0, and turning it on gives 1. details needs at
            // least one option.
            String valueSwitch = (isOpen) ? "On" : "Off";
            if (valueSwitch.toLowerCase().equals(details.get(0).id.toLowerCase())) {
                par = 0;
            } else {
                par = 1;
            }
            // Each command keeps its own value, even if another switch changes par before it runs.
            final int cmdPar = par;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // cmd arrives as a string and is parsed here. Only a failure is reported, as a
                    // toast; a success shows nothing.
                    final boolean isSuccess = NTKAvApis.getNTKAvApis().setCommonCmd(Integer.parseInt(cmd), cmdPar);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSuccess) {
                                showToast(getString(R.string.common_set_failure));
                            }
                        }
                    });
                }
            });
        }
    }

    class onItemClickListener implements SetHeadNTKAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, String key, String value, String title, SetHeadNTKAdapter.ViewHolder viewHolder) {
            if (title.equals(getString(R.string.set_cam_format))) {
                formatDialog();
            } else if(title.equals(getString(R.string.set_cam_sys_reset))){
                sysResetDialog();
            }else if(title.equals(getString(R.string.set_cam_wifi_connect_pwd))){
                // The Wi-Fi password screen opens with startActivity and gets only the title.
                // Unlike the picker, it is not started through startThenKill.
                Bundle mBundle = new Bundle();
                mBundle.putString("title", title);
                startActivity(WiFiMrgActivity.class, mBundle);
            } else {
                // value is passed on as the one to pre-select in the picker.
                openOptionPicker(position, value);
            }
        }

        @Override
        public void onItemLongClick(int position) {
        }
    }

    /**
     * The dialog can't be closed by tapping outside it, so only Cancel or OK end it. OK starts the
     * format before it dismisses the dialog.
     */
    private void formatDialog() {
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.set_cam_whether_format))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        format();
                        dialog.dismiss();
                    }
                })
                .create();
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }

    /**
     * Same confirmation flow as formatDialog, but OK calls sysReset.
     */
    private void sysResetDialog() {
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.set_cam_sys_whethe_reset))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        sysReset();
                        dialog.dismiss();
                    }
                })
                .create();
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }

    /**
     * The loading tip is shown on the UI thread before the pool task starts. It is dismissed in
     * the UI callback, and the toast then tells success from failure.
     */
    private void format() {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.set_cam_formating))
                .create();
        tipDialog.show();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = NTKAvApis.getNTKAvApis().formatTFCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                        showToast(isSuccess ? getString(R.string.set_cam_format_success) : getString(R.string.set_cam_format_failure));
                    }
                });
            }
        });
    }

    /**
     * Shows a loading tip while NTKAvApis.systemReset runs on a pool thread, then reports the
     * result.
     */
    private void sysReset() {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.set_cam_sys_reseting))
                .create();
        tipDialog.show();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = NTKAvApis.getNTKAvApis().systemReset();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                        showToast(isSuccess ? getString(R.string.common_set_success) : getString(R.string.common_set_failure));
                        // Only after a successful reset does this close this screen and
                        // LiveActivity through AppManager and stop WiFiStateService. After a
                        // failure everything stays open.
                        if (isSuccess) {
                            // 重新销毁相应的界面
                            AppManager.instance.finishActivity(SetNTKActivity.class);
                            AppManager.instance.finishActivity(LiveActivity.class);
                            stopService(new Intent(SetNTKActivity.this, WiFiStateService.class));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads title and options from mData, so position must be an index into mData. Headers and the
     * fixed action rows have null options and open nothing. The options travel as a Serializable
     * extra, and the position goes with them so SetNTKCommonActivity can return it.
     */
    private void openOptionPicker(int position, String curValue) {
        String title = mData.get(position).title;
        List<NTKOption> mOptionList = mData.get(position).options;
        if (mOptionList == null) return;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("options", (Serializable) mOptionList);
        mBundle.putString("title", title);
        mBundle.putString("value", curValue);
        mBundle.putInt("position", position);
        startThenKill(SetNTKCommonActivity.class, mBundle);
    }

    /**
     * Maps five setting names to their string-array resources and returns 0 for any other name.
     */
    private int key2ArrayCategory(String key) {
        int mValue = 0;
        if (key.equals("PHOTO_SIZE")) {
            mValue = R.array.NTK_PHOTO_SIZE;
        } else if (key.equals("MOVIE_CYCLIC_REC")) {
            mValue = R.array.NTK_MOVIE_CYCLIC_REC;
        } else if (key.equals("GSENSOR")) {
            mValue = R.array.NTK_GSENSOR;
        } else if (key.equals("LANGUAGE")) {
            mValue = R.array.NTK_LANGUAGE;
        } else if (key.equals("EV")) {
            mValue = R.array.NTK_EV;
        }
        return mValue;
    }

    /**
     * Returns a one-entry map from key to [group as a decimal string, title]. For example, "GMT"
     * gives {"GMT": ["1", time-zone title]}, and parseNTKData parses "1" back into group 1. Every
     * name handled here maps to group 0 or 1.
     */
    private HashMap<String, String[]> key2TitleCategory(String key) {
        int category = 0;
        String title = "";
        String[] array = new String[2];
        // 防止出现未出现的信息, 直接不显示
        if (key.equals("PHOTO_SIZE")) {
            category = 0;
            title = getString(R.string.set_cam_img_quality);
        } else if (key.equals("MOVIE_CYCLIC_REC")) {
            category = 0;
            title = getString(R.string.set_cam_img_cyclic_rec);
        } else if (key.equals("GMT")) {
            category = 1;
            title = getString(R.string.set_cam_time_zero);
        } else if (key.equals("MOVIE_WDR")) {
            category = 1;
            title = getString(R.string.set_cam_wdr);
        } else if (key.equals("EV")) {
            category = 1;
            title = getString(R.string.set_cam_exposure);
        } else if (key.equals("MOVIE_MOTION_DET")) {
            category = 1;
            title = getString(R.string.set_cam_motion);
        } else if (key.equals("MOVIE_AUDIO")) {
            category = 1;
            title = getString(R.string.set_cam_audio);
        } else if (key.equals("MOVIE_DATEIMPRINT")) {
            category = 1;
            title = getString(R.string.set_cam_osd);
        } else if (key.equals("GSENSOR")) {
            category = 1;
            title = getString(R.string.set_cam_g_sensor);
        } else if (key.equals("WIFI_AUTO_RECORDING")) {
            category = 1;
            title = "自动录像";
        } else if (key.equals("AUTO_POWER_OFF")) {
            category = 1;
            title = getString(R.string.set_cam_delayon);
        } else if (key.equals("LANGUAGE")) {
            category = 1;
            title = getString(R.string.set_cam_language);
        } else if (key.equals("TV_MODE")) {
            category = 1;
            title = "TV";
        }
        // An empty title is what marks an unknown key, so every mapping must set a non-empty title
        // or its setting disappears.
        if (!title.equals("")) {
            HashMap<String, String[]> hashMap = new HashMap<>();
            array[0] = String.valueOf(category);
            array[1] = title;
            hashMap.put(key, array);
            return hashMap;
        }
        return null;
    }
}
