/*
 * Lets the user pick one value for a single camera setting from a list of options that SetActivity
 * passes in. initView reads the title, options, current value, setting key and return position
 * from the intent. The row matching the current value is marked, and tapping another row sends
 * that choice with setSetting; the mark moves only if the send succeeds. Leaving by the back key
 * or the title bar hands the position back to SetActivity.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.recycleview.BaseAdapter;
import cn.draberix.base.basemodel.recycleview.BaseViewHolder;
import cn.draberix.base.basemodel.recycleview.SpaceItemDecoration;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import net.draberix.avapis.AvApis;

public class SetCommonActivity extends BaseActivity {
    private Context mContext;

    private String mTitle;
    private String mValue;
    /**
     * Setting key to write, taken from the "param" field of the options reply.
     */
    private String mType;
    /**
     * Index in titleArray of the row that shows the selection mark.
     */
    private int mIndex;
    private List<String> titleArray;
    private BaseAdapter mBaseAdapter;
    /**
     * Position of the edited row in SetActivity's list. It is kept only so it can be sent back.
     */
    private int mPosition;

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_common;
    }

    @Override
    protected void initView() {
        mContext = this;
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        titleArray = intent.getStringArrayListExtra("array");
        mValue = intent.getStringExtra("value");
        mType = intent.getStringExtra("type");
        mPosition = intent.getIntExtra("position", 0);
        initControls();
    }

    /**
     * 初始化控件
     */
    private void initControls() {
        titlebar.getCenterTextView().setText(mTitle);
        titlebar.setListener((view, action, extra) -> {
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                killActivity();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mIndex = array2index(mValue);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        mBaseAdapter = new BaseAdapter(mContext, R.layout.item_set_common_layout, titleArray) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.id_tv_title, titleArray.get(position));
                // Only the row at mIndex shows the check image; the else branch hides the image on
                // recycled views.
                if (position == mIndex) {
                    holder.setVisible(R.id.id_img_select, true);
                } else {
                    holder.setVisible(R.id.id_img_select, false);
                }
            }

            @Override
            public void convert(BaseViewHolder holder, Object o) {
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new onItemClick());
    }

    class onItemClick implements BaseAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, BaseViewHolder holder) {
            // Tapping the value that is already selected sends nothing.
            if (mIndex == position) {
                return;
            }
            sendCmd(position, titleArray.get(position));
        }

        @Override
        public void onItemLongClick(int position) {
        }
    }


    /**
     * Returns the index of the first option equal to val, or 0 when none matches, in which case
     * the first option is marked. Example: options ["1min","3min","5min"] and value "3min" give 1.
     */
    private int array2index(String val) {
        for (int i = 0; i < titleArray.size(); i++) {
            if (val.equals(titleArray.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private void sendCmd(int position, String val) {
        // The mark moves only when setSetting reports success; otherwise the old row stays marked
        // and a failure message is shown.
        if (AvApis.getOkSocketMrg().setSetting(mType, val)) {
            mIndex = position;
            mBaseAdapter.notifyData();
        } else {
            showToast(getString(R.string.common_set_failure));
        }
    }

    /**
     * Hands the position back so that SetActivity scrolls to the row just edited.
     */
    private void killActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPosition);
        startThenKill(SetActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        killActivity();
    }
}
