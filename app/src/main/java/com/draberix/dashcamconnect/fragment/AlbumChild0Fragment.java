package com.draberix.dashcamconnect.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.draberix.dashcamconnect.activity.CamPlayerActivity;
import com.draberix.dashcamconnect.activity.VeryBigImageActivity;
import com.draberix.dashcamconnect.adapter.SDAlbumAdapter;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.data.FileListDataUnit;
import com.draberix.dashcamconnect.utils.AlbumFileUtils;
import com.draberix.dashcamconnect.utils.AlbumNoticeAction;
import com.draberix.dashcamconnect.utils.DownloadAsyncTas;
import com.draberix.dashcamconnect.utils.FileType;
import com.draberix.dashcamconnect.utils.LocalFileManagement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.DeviceInfoMrg;
import net.draberix.avapis.bean.FileCategory.FILE_FOLDER;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.interfacies.IResultsListen;

/**
 * 相机文件fragment: one tab of the camera album, category 0 videos, 1 locked videos, 2 photos.
 * NTK tabs get their first list from AlbumMain0Fragment; AMBA tabs list their folder through
 * AvApis. Edit mode and select-all arrive by the "FileEditorBroadcast"; the selected files are
 * deleted on the camera or downloaded to the phone's folder of the category.
 */
public class AlbumChild0Fragment extends BaseFragment {

    @BindView(R.id.id_head_GridView)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.id_menu_layout)
    View id_menu_layout;
    @BindView(R.id.id_tv_delete)
    TextView id_tv_delete;
    @BindView(R.id.id_tv_download)
    TextView id_tv_download;

    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_LIST = "list";
    // AMBA replies to deleteFile (msg 1281) and getListDir (msg 1282).
    private static final int AMBA_DELETE = 0x501;
    private static final int AMBA_LIST_DIR = 0x502;

    /**
     * AvApis keeps one listener and the AMBA camera answers in the order it is asked, so every tab
     * asks through this listener: each listing reply goes to the tab that asked first, each delete
     * reply to the tab that is deleting.
     */
    private static final LinkedList<AlbumChild0Fragment> LIST_WAITERS = new LinkedList<>();
    private static AlbumChild0Fragment deleting;
    private static final IResultsListen AMBA_LISTEN = new IResultsListen() {
        @Override
        public void onReadResponse(int cmd, String data, Object extra) {
            if (cmd == AMBA_LIST_DIR) {
                AlbumChild0Fragment waiter;
                synchronized (LIST_WAITERS) {
                    waiter = LIST_WAITERS.poll();
                }
                if (waiter != null) {
                    waiter.showAmbaList(data);
                }
            } else if (cmd == AMBA_DELETE) {
                AlbumChild0Fragment fragment = deleting;
                if (fragment != null) {
                    fragment.deleteNext();
                }
            }
        }
    };

    private Context mContext;
    private int category;
    private List<CameraFileBean> mList = new ArrayList<>();
    private SDAlbumAdapter mAdapter;
    private BroadCastReceive mBroadCastReceive;
    private boolean editorModel, isAllSelect;
    // AMBA files still to delete, one request per reply.
    private List<CameraFileBean> deleteQueue = new ArrayList<>();

    /**
     * list is the tab's NTK list (an ArrayList), or null for AMBA, whose tab lists its folder when
     * first shown.
     */
    public static AlbumChild0Fragment getInstance(int category, List<CameraFileBean> list) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CATEGORY, category);
        args.putSerializable(EXTRA_LIST, (Serializable) list);
        AlbumChild0Fragment fragment = new AlbumChild0Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_child0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        mContext = getContext();
        category = getArguments().getInt(EXTRA_CATEGORY, 0);
        List<CameraFileBean> list = (List<CameraFileBean>) getArguments().getSerializable(EXTRA_LIST);
        if (list != null) {
            mList = list;
        }
        mAdapter = new SDAlbumAdapter(mContext);
        mAdapter.setData(mList);
        mStickyGridHeadersGridView.setAdapter(mAdapter);
        mStickyGridHeadersGridView.setOnItemClickListener(new onItemClick());
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A refresh lists the whole folder, so there is no further page.
                smartRefreshLayout.finishLoadMore();
            }
        });
        registeredBroadCast();
    }

    @Override
    protected void lazyFetchData() {
        // AMBA tabs start empty. This may run before the views are bound.
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA && smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Lists the tab's files again; the result reaches showList on the UI thread. Safe on any
     * thread.
     */
    private void loadData() {
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            synchronized (LIST_WAITERS) {
                LIST_WAITERS.add(this);
            }
            AvApis.getOkSocketMrg().setIResultsListen(AMBA_LISTEN);
            if (!AvApis.getOkSocketMrg().getListDir(DeviceInfoMrg.getDeviceInfoMrg().getFileListPath(getFolder()))) {
                synchronized (LIST_WAITERS) {
                    LIST_WAITERS.remove(this);
                }
                showList(mList);
            }
        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    List<CameraFileBean> all = new CameraFileBean().ntkFileParsing(NTKAvApis.getNTKAvApis().getFileList());
                    List<CameraFileBean> list = ntkCategory(all);
                    LocalFileManagement.dataGroup(list);
                    showList(list);
                }
            });
        }
    }

    /**
     * The AMBA listing reply for this tab's folder (socket thread).
     */
    private void showAmbaList(String json) {
        FILE_FOLDER folder = getFolder();
        DeviceInfoMrg mrg = DeviceInfoMrg.getDeviceInfoMrg();
        List<CameraFileBean> list = new CameraFileBean().ambaFileParsing(json, category,
                mrg.getFileDownLoadPath(folder), mrg.getFileBackPlayPath(folder),
                mrg.getFileThumbPath(folder), mrg.getFileListPath(folder));
        LocalFileManagement.dataGroup(list);
        showList(list);
    }

    private void showList(final List<CameraFileBean> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time the list arrives.
                if (smartRefreshLayout == null) return;
                mList = list;
                mAdapter.setData(mList);
                changeMenuBtn();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The NTK files of this tab, as AlbumMain0Fragment.dataCategory picks them: mp4/mov with attr
     * "32" (videos) or "33" (locked), or jpg/png (photos). Each gets its FileType.
     */
    private List<CameraFileBean> ntkCategory(List<CameraFileBean> all) {
        List<CameraFileBean> list = new ArrayList<>();
        for (CameraFileBean bean : all) {
            String name = bean.name.toLowerCase();
            boolean video = name.contains("mp4") || name.contains("mov");
            if (category == 0 && video && "32".equals(bean.attr)) {
                bean.type = FileType.VIDEO;
                list.add(bean);
            } else if (category == 1 && video && "33".equals(bean.attr)) {
                bean.type = FileType.EVENT;
                list.add(bean);
            } else if (category == 2 && (name.contains("jpg") || name.contains("png"))) {
                bean.type = FileType.PIC;
                list.add(bean);
            }
        }
        return list;
    }

    @OnClick({R.id.id_tv_delete, R.id.id_tv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_delete:
                showDeleteDialog();
                break;
            case R.id.id_tv_download:
                showDownloadDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        final List<CameraFileBean> files = new ArrayList<>();
        for (CameraFileBean bean : mList) {
            if (bean.isSelect) files.add(bean);
        }
        if (files.isEmpty()) {
            showToast(getString(R.string.dialog_select_file));
            return;
        }
        confirm(R.string.dialog_delete_file, new Runnable() {
            @Override
            public void run() {
                deleteFiles(files);
            }
        });
    }

    /**
     * Asks with the message; OK runs onOk.
     */
    private void confirm(int messageId, final Runnable onOk) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(messageId))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onOk.run();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Deletes on the camera (AMBA: deleteFile one at a time, each after the last reply; NTK: cmd
     * 4003 per file), then lists again and leaves edit mode.
     */
    private void deleteFiles(final List<CameraFileBean> files) {
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            deleteQueue = new ArrayList<>(files);
            deleting = this;
            AvApis.getOkSocketMrg().setIResultsListen(AMBA_LISTEN);
            deleteNext();
        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (CameraFileBean bean : files) {
                        NTKAvApis.getNTKAvApis().deleteFile(bean.deletePath);
                    }
                    deleteComplete();
                }
            });
        }
    }

    /**
     * Sends the next AMBA delete, or ends when none is left. A send that fails ends with a toast.
     */
    private void deleteNext() {
        if (deleteQueue.isEmpty()) {
            deleting = null;
            deleteComplete();
            return;
        }
        CameraFileBean bean = deleteQueue.remove(0);
        if (!AvApis.getOkSocketMrg().deleteFile(bean.deletePath)) {
            deleteQueue.clear();
            deleting = null;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.live_operation_failure));
                }
            });
        }
    }

    private void deleteComplete() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadData();
                AlbumNoticeAction.onItemEditorCompleteAction();
            }
        });
    }

    private void showDownloadDialog() {
        final List<CameraFileBean> files = new ArrayList<>();
        for (CameraFileBean bean : mList) {
            if (bean.isSelect && !bean.isExist) files.add(bean);
        }
        if (files.isEmpty()) {
            showToast(getString(R.string.dialog_select_file));
            return;
        }
        confirm(R.string.dialog_download_file, new Runnable() {
            @Override
            public void run() {
                download(files);
            }
        });
    }

    /**
     * Downloads through the staging folder into the phone's folder of this category; on success
     * the files show as downloaded and edit mode ends.
     */
    private void download(final List<CameraFileBean> files) {
        String[] urls = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            urls[i] = files.get(i).downLoadPath;
        }
        new DownloadAsyncTas(mContext, FileUtil.getDownLoadDir(), getFilePath(), urls.length,
                new DownloadAsyncTas.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String downloadPath) {
                        for (CameraFileBean bean : files) {
                            bean.isExist = AlbumFileUtils.checkFileExist(bean.type, bean.name);
                        }
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.dialog_download_success));
                        AlbumNoticeAction.onItemEditorCompleteAction();
                    }

                    @Override
                    public void onDownloadFailed() {
                        showToast(getString(R.string.dialog_download_failure));
                    }
                }).execute(urls);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisteredBroadCast();
        synchronized (LIST_WAITERS) {
            LIST_WAITERS.remove(this);
        }
        if (deleting == this) deleting = null;
    }

    private void registeredBroadCast() {
        if (getActivity() != null && mBroadCastReceive == null) {
            mBroadCastReceive = new BroadCastReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("FileEditorBroadcast");
            getActivity().registerReceiver(mBroadCastReceive, intentFilter);
        }
    }

    private void unRegisteredBroadCast() {
        if (getActivity() != null && mBroadCastReceive != null) {
            getActivity().unregisterReceiver(mBroadCastReceive);
            mBroadCastReceive = null;
        }
    }

    /**
     * Delete is selected while any file is selected, download while a selected file is not yet
     * on the phone.
     */
    private void changeMenuBtn() {
        boolean any = false;
        for (CameraFileBean bean : mList) {
            if (bean.isSelect) any = true;
        }
        id_tv_delete.setSelected(any);
        id_tv_download.setSelected(haveChoice());
    }

    private boolean haveChoice() {
        for (CameraFileBean bean : mList) {
            if (bean.isSelect && !bean.isExist) return true;
        }
        return false;
    }

    /**
     * True only if every file is selected; an empty list gives false.
     */
    private boolean checkAll() {
        for (CameraFileBean bean : mList) {
            if (!bean.isSelect) return false;
        }
        return !mList.isEmpty();
    }

    /**
     * 0, 1 and 2 map to the phone's video, locked video and picture folders.
     */
    private String getFilePath() {
        if (category == 1) return FileUtil.getVideoLockPath();
        if (category == 2) return FileUtil.getPicPath();
        return FileUtil.getVideoPath();
    }

    private FILE_FOLDER getFolder() {
        if (category == 1) return FILE_FOLDER.VIDEO_EVENT_FOLDER;
        if (category == 2) return FILE_FOLDER.PIC_FOLDER;
        return FILE_FOLDER.VIDEO_FOLDER;
    }

    /**
     * Edit mode on and select-all are for the tab the broadcast names (AlbumMain0Fragment's current
     * tab); leaving edit mode is for every tab. Any change clears the old selection.
     */
    public class BroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"FileEditorBroadcast".equals(intent.getAction())) return;
            boolean isSelect = intent.getBooleanExtra("isSelect", false);
            boolean isEditor = intent.getBooleanExtra("isEditor", false);
            if (isEditor && intent.getIntExtra("category", 0) != category) return;
            editorModel = isEditor;
            isAllSelect = editorModel && isSelect;
            for (CameraFileBean bean : mList) {
                bean.isSelect = isAllSelect;
            }
            changeMenuBtn();
            id_menu_layout.setVisibility(editorModel ? View.VISIBLE : View.GONE);
            mAdapter.editModel(editorModel);
        }
    }

    /**
     * In edit mode a tap toggles the file's selection; otherwise a video opens in CamPlayerActivity
     * and a photo in VeryBigImageActivity.
     */
    class onItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CameraFileBean bean = mList.get(position);
            if (editorModel) {
                SDAlbumAdapter.ViewHolder holder = (SDAlbumAdapter.ViewHolder) view.getTag();
                bean.isSelect = !bean.isSelect;
                holder.id_img_select_icon.setBackgroundResource(bean.isSelect ? R.drawable.icon_item_selector : R.drawable.icon_item_normal);
                if (bean.isSelect) {
                    holder.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
                } else {
                    holder.id_img_icon.setColorFilter(null);
                }
                changeMenuBtn();
                // The select-all icon follows the taps.
                isAllSelect = checkAll();
                AlbumNoticeAction.onItemAllSelectAction(isAllSelect);
            } else if (category == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("data", (Serializable) mList);
                bundle.putBoolean("local", false);
                startActivity(VeryBigImageActivity.class, bundle);
            } else {
                // CamPlayerActivity reads the list from FileListDataUnit.
                FileListDataUnit.setCameraFileBean(mList);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("category", category);
                startActivity(CamPlayerActivity.class, bundle);
            }
        }
    }
}
