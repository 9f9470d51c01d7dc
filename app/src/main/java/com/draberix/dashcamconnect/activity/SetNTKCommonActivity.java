/*
 * A picker that lists the options of one camera setting, handed over by SetNTKActivity, and marks
 * the current one. A tap on another option sends its command and index through NTKAvApis on a pool
 * thread. The mark moves only when the camera accepts the change. Back and the title bar's left
 * button both return to SetNTKActivity with the original position, so that list scrolls back to
 * the same row.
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
import cn.draberix.base.basemodel.recycleview.BaseAdapter;
import cn.draberix.base.basemodel.recycleview.BaseViewHolder;
import cn.draberix.base.basemodel.recycleview.SpaceItemDecoration;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.utils.CamLanguageUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.NTKOption;

public class SetNTKCommonActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;
    private String mTitle;
    private int mArrayID;
    private Context mContext;
    private List<String> mList;
    private int mIndex;
    private BaseAdapter mBaseAdapter;
    private String mValue;
    private int mPosition;
    private String mType;
    private List<NTKOption> mOption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_common;
    }

    @Override
    protected void initView() {
        mContext = this;
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mValue = intent.getStringExtra("value");
        mType = intent.getStringExtra("type");
        mPosition = intent.getIntExtra("position", 0);

        // Without an "options" extra this is null, and array2index then returns -1, so no row is
        // marked.
        mOption = (List<NTKOption>) intent.getSerializableExtra("options");
        initControls();
    }

    private void initControls() {
        titlebar.getCenterTextView().setText(mTitle);
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    killActivity();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // mIndex has to be set before the adapter binds rows, because onBindViewHolder compares
        // each position with it.
        mIndex = array2index(mValue);

        // 使用一个空格区分
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));

        if (mArrayID != 0) {
            mList = Arrays.asList(getResources().getStringArray(mArrayID));
        }

        // Each row shows its option id formatted by CamLanguageUtil, with the check image visible
        // only at mIndex. convert is left empty because all binding happens in onBindViewHolder.
        mBaseAdapter = new BaseAdapter(mContext, R.layout.item_set_common_layout, mOption) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, CamLanguageUtil.showValueFormat(mContext, mOption.get(position).id));
                if (position == mIndex) {
                    holder.setVisible(R.id.id_img_select, true);
                } else {
                    holder.setVisible(R.id.id_img_select, false);
                }
            }

            @Override
            public void convert(BaseViewHolder holder, Object object) {

            }
        };

        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new onItemClick());
    }

    /**
     * Returns -1 with no options, otherwise the index of the first option whose id equals value.
     * When nothing matches it returns 0, so an empty current value marks the first row.
     */
    private int array2index(String value) {
        int index = 0;
        if (mOption == null) return -1;
        for (int i = 0; i < mOption.size(); i++) {
            if (value.equals(mOption.get(i).id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    class onItemClick implements BaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position, BaseViewHolder viewHolder) {
            // Tapping the row that is already marked sends nothing.
            if (mIndex == position) return;
            // par is the option's own index field parsed as an int, not its list position; cmd
            // comes from the option too.
            sendNTKCmd(position, mOption.get(position).cmd, Integer.parseInt(mOption.get(position).index));
        }

        @Override
        public void onItemLongClick(int position) {

        }
    }

    /**
     * mIndex changes only on success and only on the UI thread, so the check mark always shows a
     * value the camera accepted. After a failure the old mark stays and a toast is shown.
     */
    private void sendNTKCmd(final int position, final int cmd, final int par) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = NTKAvApis.getNTKAvApis().setCommonCmd(cmd, par);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            mIndex = position;
                            mBaseAdapter.notifyData();
                        }else{
                            showToast(getString(R.string.common_set_failure));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends back the position SetNTKActivity gave, which that screen reads in initView to scroll
     * to the row it came from.
     */
    private void killActivity() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", mPosition);
        startThenKill(SetNTKActivity.class, mBundle);
    }

    @Override
    public void onBackPressed() {
        killActivity();
    }
}
