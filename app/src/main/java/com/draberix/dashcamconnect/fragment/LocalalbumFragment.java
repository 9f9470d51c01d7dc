/*
 * Shows the locally stored camera files in a sticky-header grid, filtered by a category picked
 * from a popup under the title, and lets the user select and delete them. A load runs on
 * ThreadPool and then, on the UI thread, replaces mList and builds a new LocalAlbumAdapter. Every
 * tap, select-all and delete step then reads and writes the isSelect flags of mList's beans. Edit
 * mode is flipped by the editor button and after a confirmed delete, and each flip clears the
 * selection and reports the new state through AlbumNoticeAction. Deletes start from EventAction's
 * common event, which this page registers for in initView.
 */
package com.draberix.dashcamconnect.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.popu.EasyPopup;
import cn.draberix.base.basemodel.recycleview.BaseAdapter;
import cn.draberix.base.basemodel.recycleview.BaseViewHolder;
import cn.draberix.base.basemodel.utils.FileUtil;
import cn.draberix.base.basemodel.utils.SettingUtil;
import cn.draberix.base.basemodel.utils.ThreadPool;
import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.PlayerActivity;
import com.draberix.dashcamconnect.activity.VeryBigImageActivity;
import com.draberix.dashcamconnect.adapter.LocalAlbumAdapter;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.utils.AlbumNoticeAction;
import com.draberix.dashcamconnect.utils.EventAction;
import com.draberix.dashcamconnect.utils.FileType;
import com.draberix.dashcamconnect.utils.LocalFileManagement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalalbumFragment extends BaseFragment implements EventAction.CommonEventListener {

    @BindView(R.id.id_album_layout)
    View id_album_layout;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_tv_editor)
    TextView id_tv_editor;
    @BindView(R.id.id_head_GridView)
    StickyGridHeadersGridView mStickyGridHeadersGridView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Files of the current category as last loaded. It is null until the first load finishes and
     * is replaced after each reload and each delete; the grid click handler treats its position
     * argument as an index into this list.
     */
    private List<CameraFileBean> mList;
    private Context mContext;
    private EasyPopup mCirclePop;

    private LocalAlbumAdapter localAlbumAdapter;

    /**
     * Category that pull-to-refresh reloads; lazyFetchData sets it to ALL and picking a popup row
     * changes it.
     */
    private FileType fileType;

    /**
     * Checked row of the category popup and the only input of getFileType, so 0 means ALL.
     */
    private int mSelectPosition = 0;

    /**
     * Popup row labels; their order must match the index mapping in getFileType.
     */
    private String[] folders;

    @BindView(R.id.id_img_select)
    ImageButton id_img_select;

    @BindView(R.id.id_no_files_layout)
    RelativeLayout id_no_files_layout;

    //进入相册管理模式 编辑或完成
    private boolean editorModel;
    //是否全选
    private boolean isAllSelect;

    public static LocalalbumFragment getInstance() {
        return new LocalalbumFragment();
    }

    @Override
    protected void initView() {
        mContext = getContext();

        // Five labels, so popup rows run from 0 to 4.
        folders = new String[]{getString(R.string.local_album_all),
                getString(R.string.local_album_video),
                getString(R.string.local_album_lock_video),
                getString(R.string.local_album_small_video),
                getString(R.string.local_album_pic)};

        initControls();

        EventAction.setCommonEventListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a dead page gets no delete event.
        EventAction.setCommonEventListener(null);
    }

    private void initControls() {
        // Only on API 23 and up, or KitKat and below, the header's top margin is set to the status
        // bar height, converted from px to dp and back to px before it is applied.
        if (Build.VERSION.SDK_INT >= 23 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    id_album_layout.getLayoutParams();
            params.setMargins(0, ScreenUtils.dp2PxInt(mContext,
                    SettingUtil.px2dip(mContext, getStatusBarHeight(mContext))), 0, 0);
            id_album_layout.setLayoutParams(params);
        }

        id_tv_title.setText(getString(R.string.local_album_media_file));

        initEasyPopup();

        // A static field of the refresh library, so this text applies to every ClassicsHeader, not
        // just this page's.
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.refresh_header_lasttime);

        //下拉刷新 上拉加载
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The pull hands loadData to the pool, and loadData posts its own pool task, so
                // the read runs one hop later; that inner task is what stops the spinner.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadData(fileType);
                    }
                });
            }
        });


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging: each load reads the whole category, so loading more just
                // ends the spinner.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // Only sets the category; the reads themselves come from refreshes.
        fileType = FileType.ALL;
    }

    /**
     * 切换页面加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible it starts the refresh animation, whose listener
            // reloads the current category.
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Reads the files on a pool thread, then swaps mList and builds a new adapter on the UI thread,
     * where the taps, select-all and delete read mList. Every reload starts with all isSelect flags
     * as the read returns them.
     */
    private void loadData(FileType fileType) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final List<CameraFileBean> list = LocalFileManagement.getLocalFile(fileType);
                // The page may have left its activity while the read ran: the result is dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    // Views may only be touched on the main thread, so the list and adapter swap
                    // and the empty-view check are posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The previous list is emptied before it is dropped, so the old
                            // adapter that holds it is left with no items.
                            if (mList != null) {
                                mList.clear();
                            }
                            mList = list;
                            localAlbumAdapter = new LocalAlbumAdapter(mContext, mList);
                            // A reload in edit mode stays in edit mode, with nothing selected.
                            localAlbumAdapter.editModel(editorModel);
                            isAllSelect = false;
                            changeSelectAllMenuBtn(false);
                            mStickyGridHeadersGridView.setAdapter(localAlbumAdapter);
                            mStickyGridHeadersGridView.setOnItemClickListener(new onItemClick());
                            showNoneFileLayout();
                        }
                    });
                }
                // Runs whether or not the result was shown, so the spinner always stops, 200 ms
                // after the read.
                smartRefreshLayout.finishRefresh(200);
            }
        });
    }

    /**
     * 初始化 弹框
     */
    private void initEasyPopup() {
        mCirclePop = EasyPopup.create()
                .setContentView(mContext, R.layout.popu_file_list_layout)
                .setAnimationStyle(R.style.TopPopAnim)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .apply();

        RecyclerView view = (RecyclerView) mCirclePop.findViewById(R.id.id_recycle_view);

        view.setLayoutManager(new LinearLayoutManager(mContext));

        // Rows are filled in onBindViewHolder instead of convert: each row takes its label from
        // folders, and only the row at mSelectPosition shows the check icon on a light grey
        // background while the rest stay white.
        BaseAdapter mBaseAdapter = new BaseAdapter<String>(mContext,
                R.layout.item_file_select_layout, Arrays.asList(folders)) {
            @Override
            public void convert(BaseViewHolder holder, String item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                holder.setText(R.id.id_tv_title, folders[position]);

                if (mSelectPosition == position) {
                    holder.setVisible(R.id.id_img_select, true);
                    holder.setBackgroundColor(R.id.id_select_layout, Color.parseColor("#f1f1f1"));
                } else {
                    holder.setVisible(R.id.id_img_select, false);
                    holder.setBackgroundColor(R.id.id_select_layout, Color.parseColor("#ffffff"));
                }
            }
        };

        view.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                // Picking the row that is already checked does nothing and leaves the popup open.
                // Otherwise the check moves, the popup closes and the new category loads. Example:
                // row 2 sets fileType to EVENT and the title to the row-2 label, while row 0
                // brings back the generic media-file title.
                if (mSelectPosition == position) return;
                mSelectPosition = position;
                mBaseAdapter.notifyData();
                mCirclePop.dismiss();
                fileType = getFileType();
                loadData(fileType);
                if (mSelectPosition == 0) {
                    id_tv_title.setText(getString(R.string.local_album_media_file));
                } else {
                    id_tv_title.setText(folders[position]);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @OnClick({R.id.id_tv_title, R.id.id_tv_editor, R.id.id_img_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_select://全选 或 取消全选

                // Flips select-all, writes the new state into every bean and tells
                // AlbumNoticeAction whether anything is selected; changeSelectAllMenuBtn then sets
                // the same icon again and keeps the button's visibility in step with edit mode.
                isAllSelect = !isAllSelect;

                if (isAllSelect) {
                    selectAll();
                    AlbumNoticeAction.onItemSelectAction(true);
                    id_img_select.setImageResource(R.drawable.icon_all_select);
                } else {
                    cancelAll();
                    AlbumNoticeAction.onItemSelectAction(false);
                    id_img_select.setImageResource(R.drawable.icon_cancel_select);
                }

                changeSelectAllMenuBtn(isAllSelect);

                // The adapter is null before the first load; otherwise the grid redraws to show
                // the new flags.
                if (localAlbumAdapter != null) {
                    localAlbumAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.id_tv_editor://编辑
                setEditorModel();
                break;

            case R.id.id_tv_title://标题
                // In edit mode a title tap is ignored, so the category popup opens only outside
                // edit mode.
                if (editorModel) {
                    return;
                }
                mCirclePop.showAtAnchorView(id_tv_title, 2, 0, 0, 1);
                break;
        }
    }

    /**
     * Grid tap handler. In edit mode it toggles the tapped file's selection; otherwise it opens
     * the file.
     */
    class onItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (editorModel) {
                // The cell is changed in place through its view holder, with no adapter refresh,
                // so the bean flag, the selection icon and the dark overlay must be updated
                // together.
                LocalAlbumAdapter.ViewHolder tag = (LocalAlbumAdapter.ViewHolder) view.getTag();

                if (mList.get(i).isSelect) {
                    tag.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_normal);
                    tag.id_img_icon.setColorFilter(null);
                    mList.get(i).isSelect = false;
                } else {
                    tag.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_selector);
                    tag.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
                    mList.get(i).isSelect = true;
                }

                // After each toggle, listeners learn whether any file is selected, and the
                // select-all button shows as checked only when every file is.
                if (!haveChoice()) {
                    AlbumNoticeAction.onItemSelectAction(false);
                } else {
                    AlbumNoticeAction.onItemSelectAction(true);
                }

                if (checkAll()) {
                    isAllSelect = true;
                    changeSelectAllMenuBtn(true);
                } else {
                    isAllSelect = false;
                    changeSelectAllMenuBtn(false);
                }

            } else {
                // Outside edit mode, the viewer gets only the files of the tapped file's type and
                // the tapped file's position within that list. Example: with mList [video A,
                // picture B, video C], tapping C passes [A, C] and position 1. Types other than
                // video, event, short video and picture open nothing.
                FileType mType = mList.get(i).type;
                List<CameraFileBean> files = filesOfType(mType);
                if (mType == FileType.VIDEO || mType == FileType.EVENT ||
                        mType == FileType.SHORTVIDEO) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", selectFileIndex(files, mList.get(i).path));
                    // filesOfType always returns an ArrayList, so this cast holds.
                    bundle.putSerializable("data", (Serializable) files);
                    startActivity(PlayerActivity.class, bundle);
                } else if (mType == FileType.PIC) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", selectFileIndex(files, mList.get(i).path));
                    bundle.putSerializable("data", (Serializable) files);
                    bundle.putBoolean("local", true);
                    startActivity(VeryBigImageActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Maps the popup row to a category: 0 ALL, 1 VIDEO, 2 EVENT, 3 SHORTVIDEO, 4 PIC, 5 AUDIO, and
     * null for any other value.
     */
    private FileType getFileType() {
        if (this.mSelectPosition == 0) {
            return FileType.ALL;
        } else if (this.mSelectPosition == 1) {
            return FileType.VIDEO;
        } else if (this.mSelectPosition == 2) {
            return FileType.EVENT;
        } else if (this.mSelectPosition == 3) {
            return FileType.SHORTVIDEO;
        } else if (this.mSelectPosition == 4) {
            return FileType.PIC;
        } else if (this.mSelectPosition == 5) {
            return FileType.AUDIO;
        }
        return null;
    }

    //判断是否有文件
    private void showNoneFileLayout() {
        // The null check covers the time before the first load.
        if (mList == null || mList.size() == 0) {
            id_no_files_layout.setVisibility(View.VISIBLE);
        } else {
            id_no_files_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有选中
     *
     * @return true
     */
    private boolean haveChoice() {
        // True as soon as one bean is selected and has isExist false; an empty list gives false,
        // so the delete event only shows the toast.
        boolean isHaveChoice = false;
        for (int index = 0; index < mList.size(); index++) {
            if (mList.get(index).isSelect && !mList.get(index).isExist) {
                isHaveChoice = true;
                break;
            } else {
                isHaveChoice = false;
            }
        }
        return isHaveChoice;
    }

    /**
     * 是否全选
     *
     * @return Boolean
     */
    private boolean checkAll() {
        // True only when every bean is selected; the first unselected bean ends the loop with
        // false, and an empty list also gives false.
        boolean isSelectAll = false;
        for (int index = 0; index < mList.size(); index++) {
            if (mList.get(index).isSelect) {
                isSelectAll = true;
            } else {
                isSelectAll = false;
                break;
            }
        }
        return isSelectAll;
    }

    /**
     * Clears every selection. It runs on each edit-mode toggle. Before the first load there is no
     * list to clear.
     */
    private void initSelect() {
        if (mList == null) return;
        for (int index = 0; index < mList.size(); index++) {
            mList.get(index).isSelect = false;
        }
    }

    /**
     * Same loop as initSelect; it runs when select-all is turned off.
     */
    private void cancelAll() {
        if (mList == null) return;
        for (int index = 0; index < mList.size(); index++) {
            mList.get(index).isSelect = false;
        }
    }

    /**
     * Marks every loaded bean; it does nothing before the first load.
     */
    private void selectAll() {
        if (mList == null) return;
        for (int index = 0; index < mList.size(); index++) {
            mList.get(index).isSelect = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_album;
    }

    //删除数据
    @Override
    public void onCommonEvent() {
        // showDeleteDialog is called only from here, so a delete can start only through
        // EventAction while this page is registered.
        showDeleteDialog();
    }

    /**
     * 弹出 提示删除的 dialog
     */
    private void showDeleteDialog() {
        // The paths are collected when OK is pressed, not when the dialog opens.
        final List<String> deleteUrls = new ArrayList<>();
        if (!haveChoice()) {
            showToast(getString(R.string.dialog_select_file));
        } else {
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(mContext)
                    .setTitle(getString(R.string.dialog_prompt))
                    .setMessage(getString(R.string.dialog_delete_file))
                    .addAction(getString(R.string.cancel), (dialog1, index) -> dialog1.dismiss())
                    .addAction(getString(R.string.dialog_ok), (dialog12, index) -> {
                        // Unlike haveChoice, this loop takes every selected bean, whatever its
                        // isExist flag.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isSelect) {
                                deleteUrls.add(mList.get(i).path);
                            }
                        }

                        for (int i = 0; i < deleteUrls.size(); i++) {
                            FileUtil.deleteFile(deleteUrls.get(i));
                        }

                        // Re-reads the current category right here on the UI thread and hands the
                        // new list to the existing adapter, rather than building a new adapter as
                        // loadData does. setEditorModel then flips edit mode and clears the
                        // selection.
                        mList = LocalFileManagement.getLocalFile(getFileType());
                        localAlbumAdapter.replaceAll(mList);

                        showNoneFileLayout();
                        setEditorModel();
                        dialog12.dismiss();
                    }).create();
            // The dialog can close only through its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 编辑按钮
     */
    private void setEditorModel() {
        // Each flip, on or off, clears the selection and resets select-all, so edit mode always
        // starts with nothing selected. Listeners then hear the new mode and that nothing is
        // selected.
        editorModel = !editorModel;
        id_tv_editor.setText(getString(editorModel ? R.string.cancel : R.string.common_editor));
        id_img_select.setVisibility(editorModel ? View.VISIBLE : View.GONE);
        initSelect();
        isAllSelect = false;
        // The adapter is null before the first load; loadData applies the edit flag when it builds
        // the adapter.
        if (localAlbumAdapter != null) {
            localAlbumAdapter.editModel(editorModel);
            localAlbumAdapter.notifyDataSetChanged();
        }

        changeSelectAllMenuBtn(false);
        AlbumNoticeAction.onItemEditrModelAction(editorModel);
        AlbumNoticeAction.onItemSelectAction(false);
    }

    /**
     * 切换全选按钮
     *
     * @param state true or false
     */
    private void changeSelectAllMenuBtn(boolean state) {
        // The button's visibility always follows edit mode, whatever state is passed.
        if (editorModel) {
            id_img_select.setVisibility(View.VISIBLE);
        } else {
            id_img_select.setVisibility(View.GONE);
        }
        if (state) {
            id_img_select.setImageResource(R.drawable.icon_all_select);
        } else {
            id_img_select.setImageResource(R.drawable.icon_cancel_select);
        }
    }

    /**
     * 分类文件
     *
     * @return data
     */
    private List<CameraFileBean> filesOfType(FileType mType) {
        // Keeps the order of mList, so selectFileIndex returns the tapped file's position within
        // this filtered list.
        List<CameraFileBean> fileBeanList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            FileType type = mList.get(i).type;
            if (mType == type) {
                fileBeanList.add(mList.get(i));
            }
        }
        return fileBeanList;
    }

    /**
     * 文件索引
     *
     * @param dataList source data
     * @param filePath file path
     * @return index
     */
    private int selectFileIndex(List<CameraFileBean> dataList, String filePath) {
        // Returns the first index whose path equals filePath, or 0 when none matches.
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).path.equals(filePath)) {
                index = i;
                break;
            }
        }
        return index;
    }


}
