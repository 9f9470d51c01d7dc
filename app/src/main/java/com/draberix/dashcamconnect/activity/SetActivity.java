/*
 * Shows the dash cam's settings as one sectioned list and sends changes back through the AvApis
 * socket manager. initView registers this activity as the result listener and asks for the device
 * settings. The reply reaches onReadResponse, where parseABData sorts each known key into one of
 * four category lists and adds fixed rows and section headers; notifyData then hands the merged
 * list to SetHeadAdapter. Switch rows send "On" or "Off" at once. Other rows open a dialog or
 * screen, or request the setting's options, and that reply opens SetCommonActivity with the stored
 * title, value and position.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.recycleview.SpaceItemDecoration;
import cn.draberix.base.basemodel.utils.AppManager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.adapter.SetHeadAdapter;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.bean.SetBean;
import com.draberix.dashcamconnect.utils.DVRConfig;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.command.JsonMrg;
import net.draberix.avapis.interfacies.IResultsListen;

import org.json.JSONException;

public class SetActivity extends BaseActivity implements IResultsListen {
    private Context mContext;

    /**
     * Row to scroll to once the list is built. It comes from the "position" extra, which
     * SetCommonActivity sends back so the list reopens at the row that was edited.
     */
    private int mIndex;
    /**
     * Flattened rows given to the adapter: each category's header followed by its rows, with the
     * categories in order 0 to 3.
     */
    private List<SetBean> mData = new ArrayList<>();

    private SetHeadAdapter mSetHeadAdapter;
    private LinearLayoutManager mLayoutManager;
    private DVRConfig mDVRConfig;

    /**
     * Per-category buffers filled by parseABData; the suffixes 0 to 3 match the category numbers
     * returned by key2TitleCategory.
     */
    private List<SetBean> mCategory0List = new ArrayList<>();
    private List<SetBean> mCategory1List = new ArrayList<>();
    private List<SetBean> mCategory2List = new ArrayList<>();
    private List<SetBean> mCategory3List = new ArrayList<>();

    /**
     * Loading dialog. It is null whenever none is showing, and showWaitDialog and hideWaitDialog
     * both rely on that.
     */
    private QMUITipDialog tipDialog;

    /**
     * Title, current value and list position of the row whose options were last requested.
     * skipCommonSet sets them, and the options reply in onReadResponse reads them, because that
     * reply carries only the options and the key.
     */
    private String title;
    private String value;
    private int position;

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        mContext = this;
        mDVRConfig = new DVRConfig(this);
        // The listener is registered before getDevSet is sent, so the settings reply is delivered
        // to onReadResponse.
        AvApis.getOkSocketMrg().setIResultsListen(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0, the first header, when no position is passed.
            mIndex = intent.getIntExtra("position", 0);
        }
        initControls();
        // 发送获取命令
        AvApis.getOkSocketMrg().getDevSet();
    }

    /**
     * 初始化控件
     */
    private void initControls() {
        titlebar.getCenterTextView().setText(R.string.set_cam_title);
        titlebar.setListener((view, action, extra) -> {
            // Only the title bar's left button is handled. It leaves the same way as the back key.
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                startThenKill(LiveActivity.class);
            }
        });
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Builds a new adapter over mData rather than refreshing an existing one, wires both listeners
     * and scrolls to mIndex. It touches views, so onReadResponse posts it to the UI thread.
     */
    private void notifyData() {
        // 初始化数据
        mSetHeadAdapter = new SetHeadAdapter(this, mData, 2);
        mSetHeadAdapter.setCommandSwitchListener(new commandSwitchListener());
        mSetHeadAdapter.setOnItemClickLitener(new onItemClickListener());
        mRecyclerView.setAdapter(mSetHeadAdapter);
        mRecyclerView.scrollToPosition(mIndex);
    }

    /**
     * @param list 传入分析后的设置选项数据
     */
    private void parseABData(List list) {
        // Each element's toString is expected to be "{key=value}": the braces are stripped and the
        // text is split at "=". Example: "{gps=on}" gives key "gps" and value "on", and "{gps=}"
        // an empty value. An element with no "=" throws on index 1, and anything after a second
        // "=" is dropped.
        String[] titleCategory;
        // Keys are collected in a HashMap, so a key repeated in the list keeps its last value.
        // Rows within a category come out in the map's iteration order, not the device's order.
        HashMap<String, String> headHM = new HashMap<String, String>();
        if (list == null || list.size() == 0)
            return;
        // 合并指令
        for (int i = 0; i < list.size(); i++) {
            titleCategory = list.get(i).toString().replace("{", "")
                    .replace("}", "").split("=", -1);
            headHM.put(titleCategory[0], titleCategory[1]);
        }

        Set<String> set = headHM.keySet();
        HashMap<String, String[]> mMap = null;

        // key2TitleCategory returns null for keys it does not know, and those keys are skipped, so
        // unsupported settings never get a row.
        for (String key : set) {
            int category;
            String title;
            mMap = key2TitleCategory(key);
            if (mMap == null)
                continue;
            titleCategory = mMap.get(key);
            category = Integer.parseInt(titleCategory[0]);
            title = titleCategory[1];
            // No key maps to category 2 in key2TitleCategory, so that section holds only the fixed
            // row added by addOldSetParameter.
            if (category == 0) {
                mCategory0List.add(new SetBean(title, key, headHM.get(key), false));
            } else if (category == 1) {
                mCategory1List.add(new SetBean(title, key, headHM.get(key), false));
            } else if (category == 2) {
                mCategory2List.add(new SetBean(title, key, headHM.get(key), false));
            } else if (category == 3) {
                mCategory3List.add(new SetBean(title, key, headHM.get(key), false));
            }
        }

        // Fixed rows are appended after the device rows and before the headers are inserted at
        // index 0, so each header stays first in its section.
        addOldSetParameter();

        // Example: a reply holding only gps and video_resolution gives mData as the video header
        // and resolution row; the function header, gps row and format row; the privacy header and
        // WiFi password row; then the system header, reset row and info row.
        mCategory0List.add(0, new SetBean(getString(R.string.set_cam_video), "", "", true));
        mCategory1List.add(0, new SetBean(getString(R.string.set_cam_function), "", "", true));
        mCategory2List.add(0, new SetBean(getString(R.string.set_cam_privacy), "", "", true));
        mCategory3List.add(0, new SetBean(getString(R.string.set_cam_sys_set), "", "", true));

        // 合并数据
        mData.addAll(mCategory0List);
        mData.addAll(mCategory1List);
        mData.addAll(mCategory2List);
        mData.addAll(mCategory3List);
    }

    /**
     * These fixed rows have empty keys, so onSettingClicked recognizes them by title only.
     */
    private void addOldSetParameter() {
        mCategory2List.add(new SetBean(getString(R.string.set_cam_wifi_connect_pwd), "", "", false));
        mCategory3List.add(new SetBean(getString(R.string.set_cam_sys_reset), "", "", false));
        mCategory3List.add(new SetBean(getString(R.string.set_cam_info), "", "", false));
        mCategory1List.add(new SetBean(getString(R.string.set_cam_format), "", "", false));
    }

    @Override
    public void onReadResponse(int cmd, String data, Object extend) {
        // Dispatches on the reply's command code; codes not listed here are ignored.
        switch (cmd) {
            // Hides any loading dialog and closes this screen, then asks AppManager to close the
            // SetActivity and LiveActivity instances too.
            case 2:
                hideWaitDialog();
                finish();
                AppManager.instance.finishActivity(SetActivity.class);
                AppManager.instance.finishActivity(LiveActivity.class);
                break;
            case 3:
                App.setErrorCode(4);
                Map<String, Object> abSetMap = null;
                try {
                    // The reply is JSON whose "param" entry is the list of key=value settings. A
                    // parse failure is only logged; notifyData is then never called, so no adapter
                    // is set and the list stays blank.
                    abSetMap = JsonMrg.parseJSON2Map(data);
                    List listAB = (List) abSetMap.get("param");
                    parseABData(listAB);
                    // parseABData runs on whatever thread delivered the reply, and only the view
                    // work is posted to the UI thread.
                    runOnUiThread(() -> {
                        notifyData();
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Shows the format success message and closes the loading dialog that formatTFCard
            // opened.
            case 4:
                showToast(getString(R.string.set_cam_format_success));
                // 结束等待框
                hideWaitDialog();
                break;
            case 9:
                Map<String, Object> abOptionMap = null;
                try {
                    // The options reply carries "options", the choices for the next screen, and
                    // "param", the setting key, which SetCommonActivity later passes to
                    // setSetting.
                    abOptionMap = JsonMrg.parseJSON2Map(data);
                    List listOption = (List) abOptionMap.get("options");
                    String type = (String) abOptionMap.get("param");
                    // A missing or empty option list is reported as a failure instead of opening
                    // an empty picker.
                    if (listOption == null || listOption.size() == 0) {
                        showToast(getString(R.string.common_set_failure));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("array", (ArrayList) listOption);
                        bundle.putString("title", title);
                        bundle.putString("value", value);
                        bundle.putString("type", type);
                        bundle.putInt("position", position);
                        startThenKill(SetCommonActivity.class, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.common_set_failure));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据点击的设置项，打开对应页面或对话框
     */
    private void onSettingClicked(int position, String title, String key, String val) {

        // Number_Plate is tested first, and by key. The remaining branches compare titles, and any
        // row not matched goes to the generic options request in skipCommonSet.
        if (key.equals("Number_Plate")) {
            startActivity(NumberPlateActivity.class);
        } else if (title.equals(getString(R.string.set_cam_card_info))) {
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.dialog_prompt))
                    .setMessage(getString(R.string.set_cam_card_info))
                    .addAction(getString(R.string.common_know), (dialog1, index) -> {
                        dialog1.dismiss();
                        finish();
                    }).setCanceledOnTouchOutside(false).create();
            dialog.show();
        } else if (title.equals(getString(R.string.set_cam_format))) {
            // Formatting starts only after the user confirms, and tapping outside the dialog does
            // not dismiss it.
            QMUIDialog qmSetDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.dialog_prompt))
                    .setMessage(getString(R.string.set_cam_whether_format))
                    .addAction(getString(R.string.cancel), (dialog, index) -> dialog.dismiss())
                    .addAction(getString(R.string.dialog_ok), (dialog, index) -> {
                        // 发送格式化命令
                        formatTFCard("C:");
                        dialog.dismiss();
                    }).create();
            qmSetDialog.setCanceledOnTouchOutside(false);
            qmSetDialog.show();
        } else if (title.equals(getString(R.string.set_cam_wifi_connect_pwd))) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            startActivity(WiFiMrgActivity.class, bundle);

        } else if (title.equals(getString(R.string.set_cam_sys_reset))) {

            // The reset is sent only from the confirm action, and this dialog also ignores taps
            // outside it.
            QMUIDialog qmSysResDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.dialog_prompt))
                    .setMessage(getString(R.string.set_cam_sys_whethe_reset))
                    .addAction(getString(R.string.cancel), (dialog, index) -> dialog.dismiss())
                    .addAction(getString(R.string.dialog_ok), (dialog, index) -> {
                        restoreDefault();
                        dialog.dismiss();
                    }).create();
            qmSysResDialog.setCanceledOnTouchOutside(false);
            qmSysResDialog.show();
        } else if (title.equals(getString(R.string.set_cam_info))) {
            startActivity(DeviceInfoActivity.class);
        } else {
            skipCommonSet(position, title, key, val);
        }
    }

    private void skipCommonSet(int position, String title, String key, String val) {
        // The options request is sent only for AMBA cameras; for other camera categories, tapping
        // a generic row does nothing.
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // These are stored before the request goes out because the case 9 reply in
            // onReadResponse needs them to fill the SetCommonActivity extras.
            this.title = title;
            this.value = val;
            this.position = position;
            // A false return is shown as a failure at once; a true return leaves the next step to
            // the reply.
            if (!AvApis.getOkSocketMrg().getSettingOptions(key)) {
                showToast(getString(R.string.common_set_failure));
            }
        }
    }

    /**
     * 格式化命令
     */
    private void formatTFCard(String drive) {
        // The wait dialog stays up until a reply calls hideWaitDialog.
        showWaitDialog(getString(R.string.set_cam_formating));
        AvApis.getOkSocketMrg().formatSD(drive);
    }

    /**
     * 恢复默认设置
     */
    private void restoreDefault() {
        // Sends default_setting with lowercase "on" as an ordinary setting write. The loading
        // dialog stays shown until a reply hides it.
        showWaitDialog(getString(R.string.set_cam_sys_reseting));
        // 发送恢复默认命令
        AvApis.getOkSocketMrg().setSetting("default_setting", "on");
    }

    /**
     * 显示等待框
     */
    private void showWaitDialog(String tips) {// 加载中
        // If a dialog is already showing, nothing happens and the new tip text is dropped.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(SetActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(tips)
                    .create();
            tipDialog.show();
        }
    }

    /**
     * 隐藏等待框
     */
    private void hideWaitDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Reset to null so that the next showWaitDialog builds a fresh dialog with its own
            // text.
            tipDialog = null;
        }
    }

    /**
     * 通过功能键，返回标题名称和分类
     */
    private HashMap<String, String[]> key2TitleCategory(String key) {
        // Returns a one-entry map from the key to {category as text, localized title}, or null for
        // an unknown key. Some pairs of keys, such as clip_duration and Video_Length, share one
        // title, so both naming styles produce the same kind of row. Example: "gps" gives {"gps":
        // ["1", gps title]}, which parseABData turns into a category 1 row.
        String mTitle = "";
        int category = 0;
        String[] titleAndCategory = new String[2];
        HashMap<String, String[]> mMap = null;
        if (key.equals("video_resolution")) {
            category = 0;
            mTitle = getString(R.string.set_cam_record_resolution);
        } else if (key.equals("clip_duration") || key.equals("Video_Length")) {
            category = 0;
            mTitle = getString(R.string.set_cam_img_cyclic_rec);
        } else if (key.equals("Exposure")) {
            category = 0;
            mTitle = getString(R.string.set_cam_exposure);
        } else if (key.equals("event_sensitivity") || key.equals("G_Sensor")) {
            category = 1;
            mTitle = getString(R.string.set_cam_g_sensor);
        } else if (key.equals("rotate_display")) {
            category = 0;
            mTitle = getString(R.string.set_cam_rotate_display);
        } else if (key.equals("parking_monitor") || key.equals("Parking_Mode")) {
            category = 1;
            mTitle = getString(R.string.set_cam_park_model);
        } else if (key.equals("gps")) {
            category = 1;
            mTitle = getString(R.string.set_cam_gps);
        } else if (key.equals("speed_unit") || key.equals("Speed_Units")) {
            category = 1;
            mTitle = getString(R.string.set_cam_speed_unit);
        } else if (key.equals("adas")) {
            category = 1;
            mTitle = getString(R.string.set_cam_adas);
        } else if (key.equals("logo_stamp")) {
            category = 1;
            mTitle = getString(R.string.set_cam_logo_stamp);
        } else if (key.equals("time_stamp") || key.equals("Time_Stamp")) {
            category = 1;
            mTitle = getString(R.string.set_cam_time_stamp);
        } else if (key.equals("Speed_Stamp")) {
            category = 1;
            mTitle = getString(R.string.set_cam_speed_stamp);
        } else if (key.equals("gps_stamp") || key.equals("GPS_Stamp")) {
            category = 1;
            mTitle = getString(R.string.set_cam_gps_stamp);
        } else if (key.equals("micphone") || key.equals("Audio")) {
            category = 1;
            mTitle = getString(R.string.set_cam_audio);
        } else if (key.equals("Time_Lapse")) {
            category = 1;
            mTitle = getString(R.string.set_cam_time_lapse);
        } else if (key.equals("Number_Plate")) {
            category = 1;
            mTitle = getString(R.string.set_cam_plate);
        } else if (key.equals("Screen_Saver")) {
            category = 1;
            mTitle = getString(R.string.set_cam_time_screen_saver);
        } else if (key.equals("Screen_Dimming")) {
            category = 1;
            mTitle = getString(R.string.set_cam_screen_dimming);
        } else if (key.equals("Language")) {
            category = 1;
            mTitle = getString(R.string.set_cam_language);
        } else if (key.equals("Country")) {
            category = 1;
            mTitle = getString(R.string.set_cam_city);
        } else if (key.equals("Time_Zones")) {
            category = 1;
            mTitle = getString(R.string.set_cam_time_zero);
        } else if (key.equals("Time_Format")) {
            category = 1;
            mTitle = getString(R.string.set_cam_time_format);
        } else if (key.equals("Device_Sounds")) {
            category = 1;
            mTitle = getString(R.string.set_cam_dev_audio);
        } else if (key.equals("Auto_Power_Off")) {
            category = 1;
            mTitle = getString(R.string.set_cam_auto_power_off);
        } else if (key.equals("Keep_User_Settings")) {
            category = 3;
            mTitle = getString(R.string.set_cam_sava_user);
        } else {
            return mMap;
        }
        // If a title resource is empty, the key is treated like an unknown key and null is
        // returned.
        if (!mTitle.equals("")) {
            mMap = new HashMap<String, String[]>();
            titleAndCategory[0] = String.valueOf(category);
            titleAndCategory[1] = mTitle;
            mMap.put(key, titleAndCategory);
        }
        return mMap;
    }

    @Override
    public void onBackPressed() {
        // Back goes to LiveActivity through startThenKill, the same as the title bar's left
        // button.
        startThenKill(LiveActivity.class);
    }

    class commandSwitchListener implements SetHeadAdapter.CommandSwitchListener {
        @Override
        public void OnCommand(String title, String key, String value, boolean isOn) {
            // Switch rows send the row's key with "On" or "Off" straight away; no reply is awaited
            // and no wait dialog is shown.
            String status;
            if (isOn)
                status = "On";
            else
                status = "Off";
            AvApis.getOkSocketMrg().setSetting(key, status);
        }
    }

    class onItemClickListener implements SetHeadAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, String key, String value, String title, SetHeadAdapter.ViewHolder holder) {
            // value carries the row's current value and is passed on as val.
            onSettingClicked(position, title, key, value);
        }

        /**
         * Long presses do nothing.
         */
        @Override
        public void onItemLongClick(int position) {
        }
    }
}
