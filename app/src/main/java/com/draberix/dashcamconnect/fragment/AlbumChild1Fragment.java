/*
 * Lists locally stored files of one category in a sticky-header grid with pull-to-refresh, and
 * lets the user delete selected files or open one in a player or image viewer. A refresh runs on
 * the first lazy fetch and each time the page becomes visible; it loads on a pool thread and
 * rebuilds the adapter on the UI thread. mList is shared by the adapter, the tap handler and the
 * delete dialog, which all index it by position. Edit mode and select-all reach the page either
 * through onFileEditorEvent or through a "FileEditorBroadcast" receiver, and both run the same
 * steps. Selection changes go back out through AlbumNoticeAction.
 */
package com.draberix.dashcamconnect.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.utils.FileUtil;
import cn.draberix.base.basemodel.utils.ThreadPool;
import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件fragment
 */
public class AlbumChild1Fragment extends BaseFragment implements EventAction.FileEditorEventListener {

    /**
     * Filled by AlbumChild1Fragment_ViewBinding and nulled by its unbind, so these fields are
     * usable only while the view exists.
     */
    @BindView(R.id.id_head_GridView)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @BindView(R.id.id_no_files_layout)
    RelativeLayout id_no_files_layout;
    @BindView(R.id.id_menu_layout)
    View id_menu_layout;
    @BindView(R.id.id_tv_delete)
    TextView id_tv_delete;
    @BindView(R.id.id_tv_download)
    TextView id_tv_download;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    /**
     * Argument key under which getInstance stores the category and initView reads it back.
     */
    private static final String EXTRA_CONTENT = "content";
    private BroadCastReceive mBroadCastReceive;
    private Context mContext;
    private LocalAlbumAdapter localAlbumAdapter;
    /**
     * The grid's current items, whose isSelect flags carry the selection. The whole list is
     * replaced on each reload and after each delete.
     */
    private List<CameraFileBean> mList;
    /**
     * editorModel is true while the menu shows and taps toggle selection. isAllSelect records the
     * last known select-all state.
     */
    private boolean editorModel, isAllSelect;
    /**
     * Values 0 to 5 map to ALL, VIDEO, EVENT, SHORTVIDEO, PIC and AUDIO. Any other value yields no
     * list and the empty layout.
     */
    private int category;

    /**
     * The category travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static AlbumChild1Fragment getInstance(int content) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CONTENT, content);
        AlbumChild1Fragment fragment = new AlbumChild1Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_child1;
    }

    @Override
    protected void initView() {
        mContext = getContext();
        // Falls back to 0, meaning all files, when the key is absent.
        category = getArguments().getInt(EXTRA_CONTENT, 0);
        // The refresh spinner keeps running until loadData's UI step calls finishRefresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }
        });
        // There is no paging, so load-more ends at once.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Paired with unRegisteredBroadCast in onDestroyView.
        registeredBroadCast();
    }

    @Override
    protected void lazyFetchData() {
        // Checked for null because this can run before the views are bound.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on every switch to this page. The null check covers a visibility hint that
        // arrives before the view is bound.
        if (isVisibleToUser) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Reads the files for the current category in the background, then swaps mList and builds a
     * new adapter on the UI thread, so taps always index the list the grid shows. Selection flags
     * do not survive a reload, because the list is replaced.
     */
    private void loadData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<CameraFileBean> list = null;
                // A category outside 0 to 5 leaves list null, so mList becomes null and
                // showNoneFileLayout shows the placeholder.
                if (category == 0) {
                    list = LocalFileManagement.getLocalFile(FileType.ALL);
                } else if (category == 1) {
                    list = LocalFileManagement.getLocalFile(FileType.VIDEO);
                } else if (category == 2) {
                    list = LocalFileManagement.getLocalFile(FileType.EVENT);
                } else if (category == 3) {
                    list = LocalFileManagement.getLocalFile(FileType.SHORTVIDEO);
                } else if (category == 4) {
                    list = LocalFileManagement.getLocalFile(FileType.PIC);
                } else if (category == 5) {
                    list = LocalFileManagement.getLocalFile(FileType.AUDIO);
                }
                final List<CameraFileBean> loaded = list;
                // The page may have left its activity while the scan ran: the result is dropped.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList = loaded;
                        localAlbumAdapter = new LocalAlbumAdapter(mContext, mList);
                        // A reload in edit mode stays in edit mode.
                        localAlbumAdapter.editModel(editorModel);
                        mStickyGridHeadersGridView.setAdapter(localAlbumAdapter);
                        mStickyGridHeadersGridView.setOnItemClickListener(new onItemClick());
                        showNoneFileLayout();
                        smartRefreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    @OnClick({R.id.id_tv_delete})
    public void onViewClicked(View view) {
        // Delete is the only id this page's binding routes here.
        switch (view.getId()) {
            case R.id.id_tv_delete:
                showDeleteDialog();
                break;
        }
    }

    private void showNoneFileLayout() {
        // A null list and an empty list both show the placeholder.
        if (mList == null || mList.size() == 0) {
            id_no_files_layout.setVisibility(View.VISIBLE);
        } else {
            id_no_files_layout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        // Paths are gathered only when OK is pressed, from the selection at that moment.
        final List<String> pathList = new ArrayList<>();
        // Requires a selected item whose isExist is false; otherwise only a toast is shown.
        if (haveChoice()) {
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(mContext)
                    .setTitle(getString(R.string.dialog_prompt))
                    .setMessage(getString(R.string.dialog_delete_file))
                    .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // Collects every path first and deletes afterwards, so the loop over
                            // mList is not disturbed by the deletions.
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isSelect) {
                                    pathList.add(mList.get(i).path);
                                }
                            }
                            for (int i = 0; i < pathList.size(); i++) {
                                FileUtil.deleteFile(pathList.get(i));
                            }
                            // Re-reads the same category from storage and reuses the existing
                            // adapter through replaceAll instead of building a new one as loadData
                            // does.
                            mList = LocalFileManagement.getLocalFile(getFileType());
                            localAlbumAdapter.replaceAll(mList);
                            showNoneFileLayout();
                            AlbumNoticeAction.onItemEditorCompleteAction();
                            dialog.dismiss();
                        }
                    })
                    .create();
            // Only the two buttons can close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            showToast(getString(R.string.dialog_select_file));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisteredBroadCast();
    }

    private void registeredBroadCast() {
        if (getActivity() != null) {
            // The null check stops a second registration of the receiver.
            if (mBroadCastReceive == null) {
                mBroadCastReceive = new BroadCastReceive();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("FileEditorBroadcast");
                getActivity().registerReceiver(mBroadCastReceive, intentFilter);
            }
        }
    }

    private void unRegisteredBroadCast() {
        if (getActivity() != null) {
            if (mBroadCastReceive != null) {
                getActivity().unregisterReceiver(mBroadCastReceive);
                // Reset to null so that a later registeredBroadCast can register again.
                mBroadCastReceive = null;
            }
        }
    }

    @Override
    public void onFileEditorEvent(boolean isSelect, boolean isEditor) {
        // Clears every flag first. Entering edit mode without select-all therefore starts with
        // nothing selected, and leaving edit mode drops the selection.
        initSelect();
        editorModel = isEditor;
        if (editorModel) {
            isAllSelect = isSelect;
            if (isAllSelect) {
                selectAll();
            } else {
                cancelAll();
            }
        }
        changeMenuBtn(isAllSelect);
        // The menu shows only in edit mode, and the download button stays hidden on this page in
        // either mode.
        int layoutVisibility = editorModel ? View.VISIBLE : View.GONE;
        id_menu_layout.setVisibility(layoutVisibility);
        id_tv_download.setVisibility(View.GONE); //隐藏下载按钮
        // The adapter is null until the first load reaches the UI step.
        if (localAlbumAdapter != null) {
            localAlbumAdapter.editModel(editorModel);
            localAlbumAdapter.notifyDataSetChanged();
        }
    }

    private void initSelect() {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = false;
        }
    }

    /**
     * Returns true only if every item is selected, stopping at the first unselected one; an empty
     * list returns false. For example, [selected, selected, unselected] breaks at the third item
     * and returns false.
     */
    private boolean checkAll() {
        boolean all = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect) {
                all = true;
            } else {
                all = false;
                break;
            }
        }
        return all;
    }

    /**
     * Returns true at the first item that is both selected and has isExist false. For example,
     * [selected with isExist true, selected with isExist false] returns true on the second item.
     */
    private boolean haveChoice() {
        boolean choice = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect && !mList.get(i).isExist) {
                choice = true;
                break;
            }
        }
        return choice;
    }

    /**
     * Clears every flag, the same work initSelect does.
     */
    private void cancelAll() {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = false;
        }
    }

    private void selectAll() {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = true;
        }
    }

    /**
     * The delete button's selected state drives how it is drawn.
     */
    private void changeMenuBtn(boolean isSelectAll) {
        id_tv_delete.setSelected(isSelectAll);
    }


    /**
     * Repeats onFileEditorEvent's steps using the intent extras. A missing isEditor extra counts
     * as false, so the page leaves edit mode.
     */
    public class BroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FileEditorBroadcast")) {
                initSelect();
                boolean isSelect = intent.getBooleanExtra("isSelect", false);
                boolean isEditor = intent.getBooleanExtra("isEditor", false);
                editorModel = isEditor;
                if (editorModel) {
                    isAllSelect = isSelect;
                    if (isAllSelect) {
                        selectAll();
                    } else {
                        cancelAll();
                    }
                }
                changeMenuBtn(isAllSelect);
                int layoutVisibility = editorModel ? View.VISIBLE : View.GONE;
                id_menu_layout.setVisibility(layoutVisibility);
                id_tv_download.setVisibility(View.GONE); //隐藏下载按钮
                if (localAlbumAdapter != null) {
                    localAlbumAdapter.editModel(editorModel);
                    localAlbumAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * In edit mode, toggles the tapped item and redraws its cell directly through the ViewHolder
     * tag, without notifying the adapter.
     */
    class onItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (editorModel) {
                LocalAlbumAdapter.ViewHolder holder = (LocalAlbumAdapter.ViewHolder) view.getTag();
                if (mList.get(position).isSelect) {
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_normal);
                    holder.id_img_icon.setColorFilter(null);
                    mList.get(position).isSelect = false;
                } else {
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_selector);
                    // A translucent black color filter dims the thumbnail of a selected item.
                    holder.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
                    mList.get(position).isSelect = true;
                }
                // The delete button is highlighted while at least one selection passes haveChoice.
                if (haveChoice()) {
                    changeMenuBtn(true);
                } else {
                    changeMenuBtn(false);
                }
                // Reports the new all-selected state on every tap, so the outer select-all control
                // follows the grid.
                if (checkAll()) {
                    isAllSelect = true;
                    AlbumNoticeAction.onItemAllSelectAction(isAllSelect);
                } else {
                    isAllSelect = false;
                    AlbumNoticeAction.onItemAllSelectAction(isAllSelect);
                }
            } else {
                // Outside edit mode, the viewer receives only the files of the tapped item's type.
                // For example, mList [PIC a, VIDEO b, VIDEO c] with c tapped gives list [b, c] and
                // position 1. AUDIO items open nothing.
                FileType fileType = mList.get(position).type;
                List<CameraFileBean> list = filesOfType(fileType);
                if (fileType == FileType.VIDEO || fileType == FileType.EVENT || fileType == FileType.SHORTVIDEO) {
                    Bundle playBundle = new Bundle();
                    playBundle.putInt("position", selectFileIndex(list, mList.get(position).path));
                    playBundle.putSerializable("data", (Serializable) list);
                    startActivity(PlayerActivity.class, playBundle);
                } else if (fileType == FileType.PIC) {
                    Bundle playBundle = new Bundle();
                    playBundle.putInt("position", selectFileIndex(list, mList.get(position).path));
                    playBundle.putSerializable("data", (Serializable) list);
                    playBundle.putBoolean("local", true);
                    startActivity(VeryBigImageActivity.class, playBundle);
                }
            }
        }
    }


    /**
     * Returns the index of the first item whose path equals path, or 0 when no item matches.
     */
    private int selectFileIndex(List<CameraFileBean> list, String path) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(path)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Keeps mList's order, so indexes line up with what selectFileIndex finds.
     */
    private List<CameraFileBean> filesOfType(FileType type) {
        List<CameraFileBean> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            FileType fileType = mList.get(i).type;
            if (type == fileType) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    /**
     * Uses the same category mapping as loadData and returns null for any value outside 0 to 5.
     */
    private FileType getFileType() {
        FileType fileType = null;
        if (category == 0) {
            fileType = FileType.ALL;
        } else if (category == 1) {
            fileType = FileType.VIDEO;
        } else if (category == 2) {
            fileType = FileType.EVENT;
        } else if (category == 3) {
            fileType = FileType.SHORTVIDEO;
        } else if (category == 4) {
            fileType = FileType.PIC;
        } else if (category == 5) {
            fileType = FileType.AUDIO;
        }
        return fileType;
    }
}
