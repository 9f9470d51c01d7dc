/*
 * Shows the photos returned by AlbumFileUtils.getAlbumFile(AlbumFileUtils.PIC_FILE) in a grid with
 * sticky headers, grouped by each CameraFileBean's date field. initView adjusts the top margin,
 * sets the title and calls loadFile, which sorts the list, gives each bean a section number per
 * distinct date and hands the list to an SDAlbumAdapter. A tap toggles selection while editor mode
 * is on and otherwise opens VeryBigImageActivity at that position; the editor button flips the
 * mode and swaps the header controls.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.adapter.SDAlbumAdapter;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.utils.AlbumFileUtils;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地图片界面
 */
public class LocalPicActivity extends BaseActivity {

    @BindView(R.id.id_album_layout)
    View id_album_layout;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_btn_back)
    ImageButton id_btn_back;
    @BindView(R.id.id_tv_all_select)
    TextView id_tv_all_select;
    @BindView(R.id.id_tv_editor)
    TextView id_tv_editor;
    @BindView(R.id.id_head_GridView)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @BindView(R.id.id_menu_layout)
    View id_menu_layout;

    /**
     * Shared by the adapter and the click handler; grid positions are used directly as indexes
     * into this list, so it must keep the order the adapter received.
     */
    private List<CameraFileBean> mList;
    private Context mContext;
    private SDAlbumAdapter mAdapter;

    /**
     * Next section number to hand out; it is static, so its value carries over between instances
     * of this activity in the same process.
     */
    private static int section = 1;
    /**
     * Maps each date string already seen to the section number it received, so beans with equal
     * dates share one header.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();

    /**
     * False by default; while true, grid taps toggle selection instead of opening the viewer.
     */
    private boolean editorModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_pic;
    }

    @Override
    protected void initView() {
        mContext = this;

        // On API 19 and above the album layout is pushed down by 20 dp; the cast requires that
        // layout's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) id_album_layout.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dp2PxInt(this, 20), 0, 0);
            id_album_layout.setLayoutParams(lp);
        }

        id_tv_title.setText("本地图片");

        loadFile();
    }

    private void loadFile() {
        mList = new ArrayList<>();
        mList = AlbumFileUtils.getAlbumFile(AlbumFileUtils.PIC_FILE);
        // Sorted with the comparator CameraFileBean provides, so section numbers below are handed
        // out in that sorted order.
        Collections.sort(mList, new CameraFileBean());

        // Example: with section at 1 and sorted dates X, X, Y, the first X gets 1 and the counter
        // moves to 2, the second X reuses 1 from the map, and Y gets 2, leaving the counter at 3.
        for (CameraFileBean bean : mList) {
            String date = bean.date;
            if (!sectionMap.containsKey(date)) {
                bean.section = section;
                sectionMap.put(date, section);
                section++;
            } else {
                bean.section = sectionMap.get(date);
            }
        }

        mAdapter = new SDAlbumAdapter(mContext);
        mAdapter.setData(mList);
        mStickyGridHeadersGridView.setAdapter(mAdapter);
        mStickyGridHeadersGridView.setOnItemClickListener(new onItemClick());
    }

    class onItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag is cast straight to SDAlbumAdapter.ViewHolder; the bean's isSelect
            // flag and the holder's icons are changed together so the row shows the new state
            // without refreshing the adapter.
            if (editorModel) {
                SDAlbumAdapter.ViewHolder holder = (SDAlbumAdapter.ViewHolder) view.getTag();
                if (mList.get(position).isSelect) {
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_normal);
                    holder.id_img_icon.setColorFilter(null);
                    mList.get(position).isSelect = false;
                } else {
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_selector);
                    // An alpha of 0x77 over black dims the thumbnail to about 47 percent to mark
                    // it selected; clearing the filter in the other branch restores it.
                    holder.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
                    mList.get(position).isSelect = true;
                }

                haveChoice();
            } else {
                // The whole list goes into the bundle along with the tapped index so the viewer
                // can page through every photo; the cast to Serializable holds only if the list
                // implementation is serializable.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("data", (Serializable) mList);
                startActivity(VeryBigImageActivity.class, bundle);
            }
        }
    }

    @OnClick({R.id.id_btn_back, R.id.id_tv_all_select, R.id.id_tv_editor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_back:
                finish();
                break;
            case R.id.id_tv_all_select:
                break;
            case R.id.id_tv_editor:
                // Toggling also shows or hides the bottom menu; isSelect flags set on beans stay
                // as they are when editor mode is turned off.
                editorModel = !editorModel;
                setEditorTextView();
                id_menu_layout.setVisibility(editorModel ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private void setEditorTextView() {
        id_tv_editor.setText(editorModel ? "取消" : "编辑");
        id_btn_back.setVisibility(editorModel ? View.GONE : View.VISIBLE);
        id_tv_all_select.setVisibility(editorModel ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true as soon as one bean is selected and not marked isExist; an empty list, or a
     * list with no such bean, yields false.
     */
    private boolean haveChoice() {
        boolean isChoice = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect && !mList.get(i).isExist) {
                isChoice = true;
                break;
            }
        }
        return isChoice;
    }
}
