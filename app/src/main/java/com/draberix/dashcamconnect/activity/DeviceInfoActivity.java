/*
 * Shows a one-row list of dashcam information, currently the firmware version. initView builds the
 * list of row labels and then calls initControls, which wires the title bar, the RecyclerView and
 * an adapter that fills each row's value from the shared DeviceInfoMrg object as the row is bound.
 * The title bar's left button and the system back key both leave through killActivity, which
 * passes SetActivity to startThenKill.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.recycleview.BaseAdapter;
import cn.draberix.base.basemodel.recycleview.BaseViewHolder;
import cn.draberix.base.basemodel.recycleview.SpaceItemDecoration;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import net.draberix.avapis.bean.DeviceInfoAB;
import net.draberix.avapis.bean.DeviceInfoMrg;

/**
 * 行车记录仪信息
 */
public class DeviceInfoActivity extends BaseActivity {

    private Context mContext;

    /**
     * Row labels; a label's index is its row position, which onBindViewHolder compares with the
     * position constants below.
     */
    private List<String> mList;
    /**
     * Row positions used to decide which device value goes into a bound row.
     */
    private static final int CAM_FIRMWARE_VERSION = 0;
    private static final int CAM_TOTAL_STORAGE = 1;
    private static final int CAM_AVAILABLE_STORAGE = 2;

    private LinearLayoutManager mLayoutManager;
    private BaseAdapter mBaseAdapter;

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initView() {
        // Must be set before initControls, because the layout manager, the divider and the adapter
        // are all built from it.
        mContext = DeviceInfoActivity.this;

        mList = new ArrayList<>();

        String firmwareVer = getString(R.string.cam_info_firmware_version);

        mList.add(firmwareVer);

        initControls();
    }

    private void initControls() {

        titlebar.getCenterTextView().setText(R.string.set_cam_info);
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button leaves the screen; any other title bar action is ignored.
                if (action != CommonTitleBar.ACTION_LEFT_BUTTON) {
                    return;
                }
                killActivity();
            }
        });

        mLayoutManager = new LinearLayoutManager(mContext);
        // Both this spacing decoration and the divider added below are applied to the list.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mBaseAdapter=new BaseAdapter(mContext, R.layout.item_version_layout,mList) {
            @Override
            public void convert(BaseViewHolder holder, Object o) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, mList.get(position));

                // Read on every bind, so a row that is bound again shows whatever the manager
                // holds at that moment.
                DeviceInfoAB deviceInfoAB = DeviceInfoMrg.getDeviceInfoMrg().getDeviceInfoAB();
                // Position 0 matches the firmware label added first in initView, so that row gets
                // the firmware version as its value.
                if(position == CAM_FIRMWARE_VERSION) {
                    holder.setText(R.id.id_tv_value, deviceInfoAB.getFw_ver());
                }

            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void onBackPressed() {
        killActivity();
    }

    /**
     * Both exit routes end here, so the left button and the back key leave the screen the same
     * way.
     */
    private void killActivity() {
        startThenKill(SetActivity.class);
    }
}
